/*
 * Maps five shape names to new wrapper instances, tags each with this factory's key and the
 * requested name, and delegates toolbar creation to the shared TBFactory instance.
 */
package br.jalvafen.tidia.ae.presentation.whiteboard.board.factory;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.IWBToolBar;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.TBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.EllipseWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.LineWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.PolygonWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.RectangleWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.StrokeWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

public class WBShapeFactory implements WBFactory {
	private static final String KEY = "shapeFactory";

	/**
	 * Matching is exact and case-sensitive via String.equals, and a null key throws
	 * NullPointerException at the first comparison. For example, "line" yields a LineWrapper typed
	 * "line", while "Line" yields null.
	 */
	public final WBObjectWrapper createWBObject(String key) {
		WBObjectWrapper objetoBarraFerramentas = null;
		if (key.equals("ellipse")) {
			objetoBarraFerramentas = new EllipseWrapper();
		} else if (key.equals("rectangle")) {
			objetoBarraFerramentas = new RectangleWrapper();
		} else if (key.equals("line")) {
			objetoBarraFerramentas = new LineWrapper();
		} else if (key.equals("polygon")) {
			objetoBarraFerramentas = new PolygonWrapper();
		} else if (key.equals("stroke")) {
			objetoBarraFerramentas = new StrokeWrapper();
		}

		// Unknown names leave the variable null, so tagging is skipped and callers receive null
		// and must check for it.
		if (objetoBarraFerramentas != null) {
                        objetoBarraFerramentas.setFactoryType(KEY);
			objetoBarraFerramentas.setType(key);

		}
		return objetoBarraFerramentas;
	}

        public final IWBToolBar createWBToolBar(IScreen quadro) {
            return TBFactory.getInstance().makeTBShape(quadro);
        }

	public static final String getKey() {
		return KEY;
	}
}
