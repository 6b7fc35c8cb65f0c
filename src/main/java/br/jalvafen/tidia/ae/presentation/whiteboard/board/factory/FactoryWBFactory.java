package br.jalvafen.tidia.ae.presentation.whiteboard.board.factory;

public class FactoryWBFactory {

	/**
	 * Cria um WBFactory de acordo com a KEY
	 * 
	 * @param key
	 * @return Retorna uma WBFactory
	 */
	public final WBFactory createWBFactory(String key) {

		// Exact, case-sensitive match; a null key throws NullPointerException, and an unknown key
		// yields null.
		if (key.equals(WBShapeFactory.getKey())) {
			return new WBShapeFactory();
		} else if (key.equals(WBImageFactory.getKey())) {
			return new WBImageFactory();
		} else if (key.equals(WBTextFactory.getKey())) {
			return new WBTextFactory();
		}
		return null;
	}
}
