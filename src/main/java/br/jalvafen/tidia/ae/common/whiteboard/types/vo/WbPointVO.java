/*
 * Serializable x, y coordinate with back-references to a WbShapeVO, a WbObjectTextVO and a
 * WbObjectFileVO; any of the three may be set, and nothing limits the point to one of them.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

public class WbPointVO extends ObjectVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4136167415291031832L;

	/**
	 * Attribute Definition
	 */
	private int x;

	/**
	 * Attribute Definition
	 */
	private int y;

	/**
	 * Association Definition
	 */
	private WbShapeVO wbShape;

	/**
	 * Association Definition
	 */
	private WbObjectTextVO wbObjectText;

  /**
   * Association Definition
   */
  private WbObjectFileVO wbObjectFile;

	/**
	 * Attribute Definition getter/setter
	 */

  public int getX()
  {
    return x;
  }

  /**
   * Coordinates are ints with no bounds check, so negative values or values outside the board's
   * width and height are stored as given.
   */
  public void setX( int x)
  {
  	this.x = x;
  }

  /**
   * Attribute Definition getter/setter
   */

  public int getY()
  {
    return y;
  }

  public void setY( int y)
  {
  	this.y = y;
  }

  /**
   * Association Definition getter/setter
   */

  public WbShapeVO getWbShape()
  {
    return wbShape;
  }

  /**
   * Only this field is assigned; nothing on the WbShapeVO is changed.
   */
  public void setWbShape( WbShapeVO wbShape)
  {
  	this.wbShape = wbShape;
  }

  /**
   * Association Definition getter/setter
   */

  public WbObjectTextVO getWbObjectText()
  {
    return wbObjectText;
  }

  public void setWbObjectText( WbObjectTextVO wbObjectText)
  {
  	this.wbObjectText = wbObjectText;
  }

  /**
   * Association Definition getter/setter
   */
  public WbObjectFileVO getWbObjectFile() {
    return wbObjectFile;
  }

  public void setWbObjectFile( WbObjectFileVO wbObjectFile)
  {
  	this.wbObjectFile = wbObjectFile;
  }

}
