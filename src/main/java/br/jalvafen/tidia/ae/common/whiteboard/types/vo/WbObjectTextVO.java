/*
 * Whiteboard object that carries text: it adds a WbTextVO and a WbPointVO position to the timing,
 * type and owner fields of WbObjectVO.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

public class WbObjectTextVO extends WbObjectVO
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -215069441159977753L;

  /**
   * Association Definition
   */
  private WbTextVO wbText;

	/**
	 * Association Definition
	 */
	private WbPointVO position;

  /**
   * Association Definition getter/setter
   */

  public WbTextVO getWbText()
  {
    return wbText;
  }

  public void setWbText( WbTextVO wbText)
  {
  	this.wbText = wbText;
  }

  /**
   * Association Definition getter/setter
   */

  public WbPointVO getPosition()
  {
    return position;
  }

  /**
   * Only this reference changes; the point's wbObjectText field is not updated here.
   */
  public void setPosition( WbPointVO position)
  {
  	this.position = position;
  }

}
