package br.jalvafen.tidia.ae.system.whiteboard.data;

import java.util.Collection;
import java.util.HashSet;

/**
 * This class represents information on visits
 * made by participants in a session; it
 * includes information about the slide viewing
 * time and the participant's id.
 */
public class WbVisit{

	private static final long serialVersionUID = -4714540747186099861L;

	private Long		visitId;
	private Long		timeOffsetEnd;
	private Long		timeOffset;
	private Long 		participantId;
	private Long		slideId;
	/**
	 * Starts as an empty set so both constructors yield a non-null collection; a set keeps no
	 * duplicate objects.
	 */
	private Collection	wbObjects = new HashSet();
	
	/**
	 * Leaves the end offset null, whereas the four-argument constructor sets it to -1.
	 */
	public WbVisit(){}

	public WbVisit(
		Long id,
		Long slideId,
		Long participantId,
		Long timeOffset) {
		this.setId(id);
		this.setSlideId(slideId);
		this.setParticipantId(participantId);
		this.setTimeOffset(timeOffset);
		// -1 stands as the end offset until a real end is set.
		this.setTimeOffsetEnd(new Long("-1"));
	}

	/**
	 * @return Wb_Visit Information id
	 */
	public Long getId() {
		return visitId;
	}

	public void setId(Long id) {
		visitId = id;
	}

	public Long getTimeOffsetEnd() {
		return timeOffsetEnd;
	}

	public void setTimeOffsetEnd(Long timeOffsetEnd) {
		this.timeOffsetEnd = timeOffsetEnd;
	}

	/**
	 * @return Participant id
	 */
	public Long getParticipantId() {
		return participantId;
	}

	public void setParticipantId(Long participantId) {
		this.participantId = participantId;
	}

	/**
	 * @return Time when the visit began
	 */
	public Long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(Long timeOffset) {
		this.timeOffset = timeOffset;
	}

	/**
	 * @return Slide visited by the participant
	 */
	public Long getSlideId() {
		return slideId;
	}

	public void setSlideId(Long slideId) {
		this.slideId = slideId;
	}

	/**
	 * @return Collection of WB_OBJECTs 
	 */
	public Collection getWbObjects() {
		return wbObjects;
	}
	
	/**
	 * @param wbObjects Collection of WB_OBJECTs 
	 */
	public void setWbObjects(Collection wbObjects) {
		// Replaces the whole collection with the one given, null included.
		this.wbObjects = wbObjects;
	}	
}
