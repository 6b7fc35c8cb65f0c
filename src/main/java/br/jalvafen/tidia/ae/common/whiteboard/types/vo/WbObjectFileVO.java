/*
 * Whiteboard object placed as a file: it adds a WbFileVO and a WbPointVO position to the fields it
 * inherits from WbObjectVO.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

public class WbObjectFileVO extends WbObjectVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2782368335008869353L;

  /**
   * Association Definition
   */
  private WbFileVO wbFile;

  /**
   * Association Definition
   */
  private WbPointVO position;

  /**
   * Association Definition getter/setter
   */
  public WbFileVO getWbFile()
	{
  	return wbFile;
  }

  public void setWbFile( WbFileVO wbFile)
  {
  	this.wbFile = wbFile;
  }

  /**
   * Association Definition getter/setter
   */
  public WbPointVO getPosition()
  {
  	return position;
  }

  /**
   * This setter does not set the WbPointVO's own wbObjectFile back-link.
   */
  public void setPosition( WbPointVO position)
  {
  	this.position = position;
  }

}
