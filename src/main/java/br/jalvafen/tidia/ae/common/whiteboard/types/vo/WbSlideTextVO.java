/*
 * Holds a slide's text as a serializable value object. It keeps a back reference to its WbSlideVO
 * and raw collections of sentences and annotations. Each accessor stores or returns the reference
 * as given, with no copy and no check.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

import java.util.Collection;

/**
	* WbSlideText.
	*
*/
public class WbSlideTextVO extends ObjectVO {
	public WbSlideVO getWbSlide() {
		return wbSlide;
	}

	public void setWbSlide(WbSlideVO wbSlide) {
		this.wbSlide = wbSlide;
	}

	public Collection getWbSentences() {
		return wbSentences;
	}

	public void setWbSentences(Collection wbSentences) {
		this.wbSentences = wbSentences;
	}

	public Collection getWbAnnotations() {
		return wbAnnotations;
	}

	public void setWbAnnotations(Collection wbAnnotations) {
		this.wbAnnotations = wbAnnotations;
	}

	private static final long serialVersionUID = -8015810437713188547L;

  private WbSlideVO wbSlide;
  private Collection wbSentences;
  private Collection wbAnnotations;
}
