package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

import java.util.Collection;
import java.util.HashSet;

/**
	* WbSlide.
	*
*/
public class WbSlideVO extends ObjectVO {
	public WbSlideVO() {        
  }
  
	/**
	 * Sets slideId, not an identifier inherited from ObjectVO; board, slide text and final slide
	 * stay null until set.
	 */
	public WbSlideVO(Long id, String title, WbFileVO slideBackground) {
		setSlideId(id);
		setTitle(title);
		setBackground(slideBackground);
  }
  
	private static final long serialVersionUID = -7176339440300080601L;
	
  private Long slideId;
  private String title;
  /**
   * Boxed Long, so null means no value has been set yet.
   */
  private Long deletionTimeOffset;
  private WbBoardVO wbBoard;  
  /**
   * Raw collection; like WbVisitVO's object set, it starts empty, so the visits made on the slide
   * can be added to it.
   */
  private Collection wbVisits = new HashSet();
  private WbSlideTextVO wbSlideText;
  private WbFileVO background;
  private WbFileVO finalSlide;
  
	public Long getSlideId() {
		return slideId;
	}
	
	public void setSlideId(Long slideId) {
		this.slideId = slideId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getDeletionTimeOffset() {
		return deletionTimeOffset;
	}

	public void setDeletionTimeOffset(Long deletionTimeOffset) {
		this.deletionTimeOffset = deletionTimeOffset;
	}
  
	public WbBoardVO getWbBoard() {
		return wbBoard;
	}

	public void setWbBoard(WbBoardVO wbBoard) {
		this.wbBoard = wbBoard;
	}

	public WbSlideTextVO getWbSlideText() {
		return wbSlideText;
	}

	public void setWbSlideText(WbSlideTextVO wbSlideText) {
		this.wbSlideText = wbSlideText;
	}

	public Collection getWbVisits() {
		return wbVisits;
	}

	public void setWbVisits(Collection wbVisits) {
		this.wbVisits = wbVisits;
	}

	public WbFileVO getBackground() {
		return background;
	}

	public void setBackground(WbFileVO background) {
		this.background = background;
	}

	public WbFileVO getFinalSlide() {
		return finalSlide;
	}

	public void setFinalSlide(WbFileVO finalSlide) {
		this.finalSlide = finalSlide;
	}
}
