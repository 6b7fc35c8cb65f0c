/*
 * Records one participant's visit to a board or slide: an int visit number, a duration, a start
 * timestamp, and the objects involved. The two-argument constructor starts a visit. compareTo
 * orders visits by visit number, so sorted collections and Collections.sort list them by that
 * number.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
	* WbVisit.
	*
*/
public class WbVisitVO extends ObjectVO implements Comparable {
	private static final long serialVersionUID = -4714540747186099861L;

  private int visitId;
  private Long duration;
  private Long timeOffset;
  private Long participantId;
  private WbBoardVO wbBoard;
  private WbSlideVO wbSlide;
  /**
   * Starts as an empty HashSet so objects can be added at once without a null check; setWbObjects
   * replaces the whole set.
   */
  private Collection wbObjects = new HashSet();
  
	public WbVisitVO() {  
  }
  
	public WbVisitVO(int id, Long participantId) {  
    this.setVisitId(id);
    // Duration starts at -1 rather than null and keeps that value until a caller sets it.
    this.setDuration(new Long("-1"));
    // timeOffset holds the wall-clock milliseconds since the epoch at the moment of construction.
    this.setTimeOffset(new Long(new Date().getTime()));
    this.setParticipantId(participantId);
  }
  
	public int getVisitId() {
		return visitId;
	}
	
	public void setVisitId(int visitId) {
		this.visitId = visitId;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}
  
	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

	public Long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(Long timeOffset) {
		this.timeOffset = timeOffset;
	}

	public int compareTo(Object visitObj) {
		// A non-WbVisitVO argument throws ClassCastException and null throws NullPointerException.
		// Equal ids compare as 0; for example, ids 3 and 7 give a negative result, so 3 sorts
		// first.
		WbVisitVO v = (WbVisitVO)visitObj;
		return (new Integer(this.getVisitId()).compareTo(new Integer(v.getVisitId())));
	}

	public WbBoardVO getWbBoard() {
		return wbBoard;
	}

	public void setWbBoard(WbBoardVO wbBoard) {
		this.wbBoard = wbBoard;
	}

	public WbSlideVO getWbSlide() {
		return wbSlide;
	}

	public void setWbSlide(WbSlideVO wbSlide) {
		this.wbSlide = wbSlide;
	}

	public Collection getWbObjects() {
		return wbObjects;
	}

	public void setWbObjects(Collection wbObjects) {
		this.wbObjects = wbObjects;
	}
}
