/*
 * Abstract toolbar requiring undo/redo, copy, paste and cut state updates plus action-event
 * handling.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import java.awt.event.ActionEvent;

public abstract class ITBDefault2 extends IWBToolBar {

	public abstract void refreshUndoRedo(boolean enableUndo, boolean enableRedo);
	public abstract void refreshCopy(boolean canCopy);
	public abstract void refreshPaste(boolean canPaste);
	public abstract void refreshCut(boolean canCut);
	public abstract void actionPerformed(ActionEvent event);
	/**
	 * This overloads the inherited no-argument enableToolbar rather than replacing it, so
	 * subclasses must implement both forms.
	 */
	public abstract void enableToolbar(boolean enableUndo, boolean enableRedo);
}
