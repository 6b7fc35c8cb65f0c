/*
 * Links a whiteboard object's text holder to a shared text value as a serializable value object.
 * It has two plain references and no logic, and either one is null until its setter runs.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;
import br.jalvafen.tidia.ae.common.shared.types.vo.ShTextVO;

/**
	* WbText.
	*
*/
public class WbTextVO extends ObjectVO {
	private static final long serialVersionUID = -1482085595256053092L;
	private WbObjectTextVO wbObjectText;
	private ShTextVO shText;
	
	public WbObjectTextVO getWbObjectText() {
		return wbObjectText;
	}
	
	public void setWbObjectText(WbObjectTextVO wbObjectText) {
		this.wbObjectText = wbObjectText;
	}

	public ShTextVO getShText() {
		return shText;
	}

	public void setShText(ShTextVO text) {
		this.shText = text;
	}
}
