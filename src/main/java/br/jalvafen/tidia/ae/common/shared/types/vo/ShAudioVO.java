/*
 * Serializable audio description that extends ShFileVO with a duration, a channel count, three
 * titles, an availability date and a collection of channel objects. Accessors only read or assign
 * fields; they do no checks or conversions.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

import java.util.Collection;
import java.util.Date;

public class ShAudioVO extends ShFileVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 879411840255745269L;

	/**
	 * Attribute Definition
	 */
	private Long duration;

  /**
   * Attribute Definition
   */
  private int audioChannels;

  /**
   * Attribute Definition
   */
  private Date avaliabilityPeriod;

  /**
   * Attribute Definition
   */
  private String titleAlternate;

  /**
   * Attribute Definition
   */
  private String titleMain;

  /**
   * Attribute Definition
   */
  private String titleAbstract;

  /**
   * Association Definition
   */
  private Collection audioChannelCollection;

  /**
   * Attribute Definition getter/setter
   */

  public int getAudioChannels() {
    return audioChannels;
  }

  public void setAudioChannels( int audioChannels)
  {
  	this.audioChannels = audioChannels;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Date getAvaliabilityPeriod() {
    return avaliabilityPeriod;
  }

  /**
   * The Date reference is kept as passed, so later changes to the caller's Date object show up
   * through the getter.
   */
  public void setAvaliabilityPeriod( Date avaliabilityPeriod) {
    this.avaliabilityPeriod = avaliabilityPeriod;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Long getDuration()
  {
    return duration;
  }

  /**
   * duration is a Long and may be null, unlike audioChannels, which is an int that defaults to 0.
   */
  public void setDuration( Long duration)
  {
  	this.duration = duration;
  }
  /**
   * Attribute Definition getter/setter
   */

  public String getTitleAbstract() {
    return titleAbstract;
  }

  public void setTitleAbstract( String titleAbstract) {
    this.titleAbstract = titleAbstract;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getTitleAlternate() {
    return titleAlternate;
  }

  public void setTitleAlternate( String titleAlternate) {
    this.titleAlternate = titleAlternate;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getTitleMain() {
    return titleMain;
  }

  public void setTitleMain( String titleMain) {
    this.titleMain = titleMain;
  }

  /**
   * Association Definition getter/setter
   */

  public Collection getAudioChannelCollection() {
    // Returns null until setAudioChannelCollection is called, because no default empty collection
    // is created here, unlike the sets in WbBoardVO.
    return audioChannelCollection;
  }

  /**
   * Stores the caller's raw Collection itself, so both hold one shared instance; element types are
   * not checked.
   */
  public void setAudioChannelCollection( Collection collection) {
    this.audioChannelCollection = collection;
  }

}
