/*
 * Abstract toolbar that redeclares action-event handling as its only member.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import java.awt.event.ActionEvent;

public abstract class ITBInkteractor extends IWBToolBar {

	public abstract void actionPerformed(ActionEvent event);
}
