/*
 * Abstract toolbar that requires only a refresh and action-event handling from subclasses.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import java.awt.event.ActionEvent;

public abstract class ITBDefault1 extends	IWBToolBar {

	public abstract void refresh();

	public abstract void actionPerformed(ActionEvent event);
}
