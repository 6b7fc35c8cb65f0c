/*
 * Builds image wrappers and the image toolbar; every call to createWBObject yields a new
 * ImageWrapper tagged with this factory's key.
 */
package br.jalvafen.tidia.ae.presentation.whiteboard.board.factory;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.IWBToolBar;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.TBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ImageWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

public class WBImageFactory implements WBFactory{
	private static final String KEY = "imageFactory";

	/**
	 * The key does not choose the class and is only stored as the wrapper's type, so any string,
	 * even an unknown one, gives an image.
	 */
	public final WBObjectWrapper createWBObject(String key) {
		WBObjectWrapper objetoBarraFerramentas = null;
		objetoBarraFerramentas = new ImageWrapper();
                objetoBarraFerramentas.setFactoryType(KEY);
		objetoBarraFerramentas.setType(key);
		
		return objetoBarraFerramentas;
	}

        public final IWBToolBar createWBToolBar(IScreen screen) {
		return TBFactory.getInstance().makeTBImage(screen);
		
	}
	public static final String getKey() {
		return KEY;
	}
}
