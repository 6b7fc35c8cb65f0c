/*
 * Contract for whiteboard factories: build a wrapped object from a string key, and build a toolbar
 * bound to a given screen.
 */
package br.jalvafen.tidia.ae.presentation.whiteboard.board.factory;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.IWBToolBar;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

public interface WBFactory {

	public WBObjectWrapper createWBObject(String key);
	public IWBToolBar createWBToolBar(IScreen screen);
}
