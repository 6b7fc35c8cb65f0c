/*
 * Serializable base for whiteboard objects, extended by WbObjectTextVO and WbObjectFileVO. It
 * holds an objectId distinct from the inherited id, a type string, start, end and deletion time
 * offsets, a participant id, and the WbVisitVO the object belongs to. All fields are nullable
 * wrappers or references, and the accessors only read or assign them.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

public class WbObjectVO extends ObjectVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -96007293628550876L;

  /**
   * Attribute Definition
   */
  private Long objectId;

  /**
   * Attribute Definition
   */
  private String type;

  /**
   * Attribute Definition
   */
  private Long timeOffset;

  /**
   * Attribute Definition
   */
  private Long timeOffsetEnd;

  /**
   * Attribute Definition
   */
  private Long deletionTimeOffset;

  /**
   * Attribute Definition
   */
  private Long participantId;

  /**
   * Association Definition
   */
  private WbVisitVO wbVisit;

  /**
   * Attribute Definition getter/setter
   */

  public Long getObjectId()
  {
    return objectId;
  }

  /**
   * objectId is separate from the inherited id, so setting one does not change the other.
   */
  public void setObjectId( Long objectId)
  {
  	this.objectId = objectId;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Long getDeletionTimeOffset()
  {
    return deletionTimeOffset;
  }

  /**
   * Stored independently of timeOffset and timeOffsetEnd; no check keeps the three offsets in
   * order, and null is accepted.
   */
  public void setDeletionTimeOffset( Long deletionTimeOffset)
  {
  	this.deletionTimeOffset = deletionTimeOffset;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Long getParticipantId() {
    return participantId;
  }

  public void setParticipantId( Long participantId)
  {
  	this.participantId = participantId;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Long getTimeOffset() {
    return timeOffset;
  }

  public void setTimeOffset( Long timeOffset)
  {
  	this.timeOffset = timeOffset;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Long getTimeOffsetEnd()
  {
    return timeOffsetEnd;
  }

  public void setTimeOffsetEnd( Long timeOffsetEnd)
  {
  	this.timeOffsetEnd = timeOffsetEnd;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getType()
  {
    return type;
  }

  /**
   * type is free text, with no validation against a fixed set of values.
   */
  public void setType( String type)
  {
  	this.type = type;
  }

  /**
   * Association Definition getter/setter
   */

  public WbVisitVO getWbVisit()
  {
    return wbVisit;
  }

  public void setWbVisit( WbVisitVO wbVisit)
  {
  	this.wbVisit = wbVisit;
  }

}
