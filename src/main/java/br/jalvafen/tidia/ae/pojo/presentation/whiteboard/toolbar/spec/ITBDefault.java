/*
 * Abstract toolbar that requires subclasses to supply a refresh, boolean-driven updates for
 * undo/redo, copy, paste and cut state, and action-event handling.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import java.awt.event.ActionEvent;

public abstract class ITBDefault extends IWBToolBar {

	public abstract void refresh();
	public abstract void refreshUndoRedo(boolean canUndo, boolean canRedo);
	public abstract void refreshCopy(boolean canCopy);
	public abstract void refreshPaste(boolean canPaste);
	public abstract void refreshCut(boolean canCut);

	public abstract void actionPerformed(ActionEvent event);
}
