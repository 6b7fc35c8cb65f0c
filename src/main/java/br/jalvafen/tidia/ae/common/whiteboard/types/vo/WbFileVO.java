/*
 * Serializable bean that ties a whiteboard file to a ShFileVO, a WbSessionVO, a WbObjectFileVO, a
 * final WbSlideVO and a set of slides that use it as background. Only wbSlidesBackground starts
 * non-null, as an empty HashSet; the single references stay null until they are set.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;
import br.jalvafen.tidia.ae.common.shared.types.vo.ShFileVO;

import java.util.Collection;
import java.util.HashSet;

public class WbFileVO extends ObjectVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2257063523725803699L;

	/**
	 * Association Definition
	 */
	private Collection wbSlidesBackground = new HashSet();

	/**
	 * Association Definition
	 */
	private WbSlideVO wbSlideFinal;

	/**
	 * Association Definition
	 */
	private WbObjectFileVO wbObjectFile;

	/**
	 * Association Definition
	 */
	private WbSessionVO wbSession;

  /**
   * Association Definition
   */
  private ShFileVO shFile;

  /**
   * Association Definition getter/setter
   */

  public Collection getWbSlidesBackground()
  {
    return wbSlidesBackground;
  }

  /**
   * Replacing the set discards the default HashSet, and passing null makes getWbSlidesBackground
   * return null.
   */
  public void setWbSlidesBackground( Collection wbSlidesBackground)
  {
  	this.wbSlidesBackground = wbSlidesBackground;
  }

  /**
   * Association Definition getter/setter
   */

  public WbSlideVO getWbSlideFinal()
  {
    return wbSlideFinal;
  }

  public void setWbSlideFinal( WbSlideVO wbSlideFinal)
  {
  	this.wbSlideFinal = wbSlideFinal;
  }

  /**
   * Association Definition getter/setter
   */

  public WbObjectFileVO getWbObjectFile()
  {
    return wbObjectFile;
  }

  /**
   * Sets only this side of the link; the WbObjectFileVO's own wbFile field is left unchanged, so
   * callers must link both ends.
   */
  public void setWbObjectFile( WbObjectFileVO wbObjectFile)
  {
  	this.wbObjectFile = wbObjectFile;
  }

  /**
   * Association Definition getter/setter
   */

  public WbSessionVO getWbSession()
  {
    return wbSession;
  }

  /**
   * Independent of WbSessionVO.slidesBackgroundFile; neither setter updates the other.
   */
  public void setWbSession( WbSessionVO wbSession)
  {
  	this.wbSession = wbSession;
  }

  /**
   * Association Definition getter/setter
   */

  public ShFileVO getShFile()
  {
    return shFile;
  }

  public void setShFile( ShFileVO shFile)
  {
  	this.shFile = shFile;
  }

}
