/*
 * Abstract toolbar whose only added requirement is handling action events.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import java.awt.event.ActionEvent;

public abstract class ITBDefault3 extends IWBToolBar {

	public abstract void actionPerformed(ActionEvent event);
}
