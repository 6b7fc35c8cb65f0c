/*
 * Serializable image description that extends ShFileVO with frame width, height and aspect ratio,
 * pixel resolution, pixelBitPer, three titles and an availability date. Each accessor reads or
 * assigns one field directly, with no validation or computed values.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

import java.util.Date;

public class ShImageVO extends ShFileVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7126136358084214180L;

	/**
	 * Attribute Definition
	 */
	private int frameWidth;

	/**
	 * Attribute Definition
	 */
	private int pixelResolution;

	/**
	 * Attribute Definition
	 */
	private String frameAspectRatio;

	/**
	 * Attribute Definition
	 */
	private int frameHeight;

	/**
	 * Attribute Definition
	 */
	private String titleAlternative;

	/**
	 * Attribute Definition
	 */
	private String titleMain;

	/**
	 * Attribute Definition
	 */
	private Date avaliabilityPeriod;

	/**
	 * Attribute Definition
	 */
	private String titleAbstract;

	/**
	 * Attribute Definition
	 */
	private int pixelBitPer;

  /**
   * Attribute Definition getter/setter
   */

  public Date getAvaliabilityPeriod()
  {
    return avaliabilityPeriod;
  }

  /**
   * The Date reference is kept as passed, so a caller that mutates it later changes this object's
   * value too.
   */
  public void setAvaliabilityPeriod( Date avaliabilityPeriod)
  {
  	this.avaliabilityPeriod = avaliabilityPeriod;
  }

  /**
   * Attribute Definition getter/setter
   */

  public String getFrameAspectRatio()
  {
    return frameAspectRatio;
  }

  /**
   * The aspect ratio is free text and is neither derived from nor checked against frameWidth and
   * frameHeight; for example, a 640 by 480 frame may be stored with any ratio string.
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

  /**
   * The int dimensions default to 0 until set, and zero or negative values are accepted as given.
   */
  public void setFrameHeight( int frameHeight)
  {
  	this.frameHeight = frameHeight;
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

  public int getPixelBitPer()
  {
    return pixelBitPer;
  }

  /**
   * pixelBitPer and pixelResolution are independent ints; neither is computed from the other or
   * from the frame size.
   */
  public void setPixelBitPer( int pixelBitPer)
  {
  	this.pixelBitPer = pixelBitPer;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getPixelResolution()
  {
    return pixelResolution;
  }

  public void setPixelResolution( int pixelResolution)
  {
  	this.pixelResolution = pixelResolution;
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

  /**
   * Named titleAlternative here, while ShAudioVO uses titleAlternate, so code copying titles
   * between the two must call the matching accessor.
   */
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

}
