/*
 * Builds text wrappers and the text toolbar in the same way as the image factory: one wrapper
 * class, tagged with this factory's key.
 */
package br.jalvafen.tidia.ae.presentation.whiteboard.board.factory;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.IWBToolBar;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.TBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.TextWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

public class WBTextFactory implements WBFactory {

	private static final String KEY = "textFactory";

	/**
	 * Always returns a new TextWrapper; the key is not checked and only recorded via setType, so
	 * unknown keys still produce text objects.
	 */
	public final WBObjectWrapper createWBObject(String key) {
		WBObjectWrapper objetoBarraFerramentas = null;
		
		objetoBarraFerramentas = new TextWrapper();
                objetoBarraFerramentas.setFactoryType(KEY);
		objetoBarraFerramentas.setType(key);
		
		return objetoBarraFerramentas;
	}

        public final IWBToolBar createWBToolBar(IScreen screen) {
		return TBFactory.getInstance().makeTBText(screen);
		
	}
	public static final String getKey() {
		return KEY;
	}



}
