/*
 * Abstract toolbar requiring a method to show participants and a refresh.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

public abstract class ITBParticipants extends IWBToolBar {

	public abstract void showParticipants();
	public abstract void refresh();
}
