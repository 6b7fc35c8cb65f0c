/*
 * Serializable video description that extends ShFileVO with a duration, frame size, aspect ratio
 * and frame rate, three bitrate figures, an audio channel count, pixelBitPer, three titles, an
 * availability date and a collection of audio channel objects. Its fields overlap those of
 * ShImageVO and ShAudioVO but are declared here separately, not inherited from them. Every
 * accessor reads or assigns a single field, with no checks and no derived values.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

import java.util.Collection;
import java.util.Date;

public class ShVideoVO extends ShFileVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5588482621678949317L;

	/**
	 * Attribute Definition
	 */
	private Long duration;

  /**
   * Attribute Definition
   */
  private int frameHeight;

  /**
   * Attribute Definition
   */
  private int frameWidth;

  /**
   * Attribute Definition
   */
  private String frameAspectRatio;

  /**
   * Attribute Definition
   */
  private int frameRate;

  /**
   * Attribute Definition
   */
  private int bitrateMinimum;

  /**
   * Attribute Definition
   */
  private int bitrateAverage;

  /**
   * Attribute Definition
   */
  private int bitrateMaximum;

  /**
   * Attribute Definition
   */
  private int audioChannels;

  /**
   * Attribute Definition
   */
  private String titleMain;

  /**
   * Attribute Definition
   */
  private String titleAlternative;

  /**
   * Attribute Definition
   */
  private String titleAbstract;

  /**
   * Attribute Definition
   */
  private Date avaliabilityPeriod;

  /**
   * Attribute Definition
   */
  private int pixelBitPer;

  /**
   * Association Definition
   */
  private Collection audioChannelCollection;

  /**
   * Attribute Definition getter/setter
   */

  public int getAudioChannels()
  {
  	return audioChannels;
  }

  /**
   * audioChannels is a plain count that is not kept in step with audioChannelCollection; for
   * example, a count of 2 can sit beside an empty or null collection.
   */
  public void setAudioChannels( int audioChannels)
  {
  	this.audioChannels = audioChannels;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Date getAvaliabilityPeriod()
  {
    return avaliabilityPeriod;
  }

  /**
   * The Date reference is stored as passed, so later mutation of the caller's Date is visible
   * here.
   */
  public void setAvaliabilityPeriod( Date avaliabilityPeriod)
  {
  	this.avaliabilityPeriod = avaliabilityPeriod;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getBitrateAverage()
  {
  	return bitrateAverage;
  }

  /**
   * The three bitrates are stored independently, and no check keeps minimum <= average <= maximum.
   */
  public void setBitrateAverage( int bitrateAverage)
  {
  	this.bitrateAverage = bitrateAverage;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getBitrateMaximum()
  {
  	return bitrateMaximum;
  }

  public void setBitrateMaximum( int bitrateMaximum)
  {
  	this.bitrateMaximum = bitrateMaximum;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getBitrateMinimum()
  {
  	return bitrateMinimum;
  }

  public void setBitrateMinimum( int bitrateMinimum)
  {
  	this.bitrateMinimum = bitrateMinimum;
  }

  /**
   * Attribute Definition getter/setter
   */

  public Long getDuration()
  {
    return duration;
  }

  /**
   * duration is a Long, so it can be null, while the int fields in this class default to 0.
   */
  public void setDuration( Long duration)
  {
  	this.duration = duration;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getFrameAspectRatio()
  {
  	return frameAspectRatio;
  }

  /**
   * The aspect ratio is free text, not derived from frameWidth and frameHeight; for example, 1280
   * by 720 is not turned into any ratio string here.
   */
  public void setFrameAspectRatio( String frameAspectRatio)
  {
  	this.frameAspectRatio = frameAspectRatio;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getFrameHeight()
  {
  	return frameHeight;
  }

  public void setFrameHeight( int frameHeight)
  {
  	this.frameHeight = frameHeight;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getFrameRate()
  {
  	return frameRate;
  }

  /**
   * frameRate is an int, so a value such as 29.97 must be truncated or rounded by the caller
   * before it is stored.
   */
  public void setFrameRate( int frameRate)
  {
  	this.frameRate = frameRate;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getFrameWidth()
  {
  	return frameWidth;
  }

  public void setFrameWidth( int frameWidth)
  {
  	this.frameWidth = frameWidth;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getPixelBitPer() {
    return pixelBitPer;
  }

  /**
   * pixelBitPer is stored without range checks; 0 is both its default and a storable value.
   */
  public void setPixelBitPer( int pixelBitPer)
  {
  	this.pixelBitPer = pixelBitPer;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getTitleAbstract()
  {
  	return titleAbstract;
  }

  public void setTitleAbstract( String titleAbstract)
  {
  	this.titleAbstract = titleAbstract;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getTitleAlternative()
  {
  	return titleAlternative;
  }

  public void setTitleAlternative( String titleAlternative)
  {
  	this.titleAlternative = titleAlternative;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getTitleMain()
  {
  	return titleMain;
  }

  public void setTitleMain( String titleMain)
  {
  	this.titleMain = titleMain;
  }

  /**
   * Association Definition getter/setter
   */

  public Collection getAudioChannelCollection () {
    // Returns null until the collection is set, because no empty collection is created by default.
    return audioChannelCollection;
  }

  /**
   * Keeps the caller's Collection instance, so later additions made by the caller are visible
   * through the getter.
   */
  public void setAudioChannelCollection (Collection audioChannelCollection) {
    this.audioChannelCollection = audioChannelCollection;
  }

}
