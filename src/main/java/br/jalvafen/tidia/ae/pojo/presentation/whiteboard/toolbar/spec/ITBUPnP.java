/*
 * Abstract toolbar requiring separate methods to enable and disable a grab button.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

public abstract class ITBUPnP extends IWBToolBar {

	public abstract void enableGrabButton();
	public abstract void disableGrabButton();
}
