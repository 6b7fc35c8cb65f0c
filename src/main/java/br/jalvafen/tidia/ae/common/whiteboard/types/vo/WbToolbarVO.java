/*
 * Carries a toolbar's name and a raw collection of its sessions as a serializable value object.
 * The collection is null until it is set, and the getter returns the same reference that was
 * stored.
 */
package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ObjectVO;

import java.util.Collection;

/**
	* WbToolbar.
	*
*/
public class WbToolbarVO extends ObjectVO {
	private static final long serialVersionUID = -9019908367240154905L;
  private String name;
  private Collection wbSessions;
  
  public String getName() {
    return name;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public Collection getWbSessions() {
    return wbSessions;
  }
  
  public void setWbSessions(Collection wbSessions) {
    this.wbSessions = wbSessions;
  }
}
