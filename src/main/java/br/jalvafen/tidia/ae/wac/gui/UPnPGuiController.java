package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBUPnP;

import javax.swing.SwingUtilities;

/**
 * Keeps the whiteboard's UPnP toolbar in step with the control point: the grab button is enabled
 * while a CWaC device is held. The control point calls this from its network threads, so the
 * button is changed on the Swing thread.
 */
public class UPnPGuiController {

	private ITBUPnP tBUpnp;

	public UPnPGuiController(ITBUPnP tBUpnp) {
		this.tBUpnp = tBUpnp;
	}

	public void deviceAdded() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tBUpnp.enableGrabButton();
			}
		});
	}

	public void deviceRemoved() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tBUpnp.disableGrabButton();
			}
		});
	}
}
