package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.spec;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * <p>
 * This abstract class provides an instance factory for Boards.
 * 
 * <p>
 * This class must be overridden in order to use a different Board
 * implementation. Obtain instances of this class through its static method
 * {@link #getInstance}.
 * 
 * 
 */
public abstract class BoardFactory {
	/**
	 * The name of the property file.
	 */
	private static final String FACTORY_PROPERTIES = BoardFactory.class
			.getName();

	/**
	 * The property bundle of the property file.
	 */
	private static final ResourceBundle FACTORY_BUNDLE = ResourceBundle
			.getBundle(FACTORY_PROPERTIES, Locale.getDefault());

	/**
	 * The name of the property containing the name of the factory
	 * implementation class.
	 */
	private static final String BOARD_FACTORY = "board.factory";

	/**
	 * The factory instance.
	 */
	private static BoardFactory singleton;

	/**
	 * Create and return an instance of a class derived from BoardFactory.
	 * 
	 * @return an instance.
	 */
	public static BoardFactory getInstance() {
		// Lazily created on the first call: the class named by the board.factory key is loaded and
		// must have an accessible no-argument constructor and extend BoardFactory. If one of the
		// caught exceptions occurs, its trace is printed and null is returned. The field stays
		// null, so the next call tries again.
		if (singleton == null) {
			try {
				singleton = (BoardFactory) Class.forName(
						FACTORY_BUNDLE.getString(BOARD_FACTORY)).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return singleton;
	}

	/**
	 * Factory method.
	 */
	public abstract IScreen makeScreen(Long resourceId, Vector slides, Vector classes, Vector participants, 
			String title, Long width, Long height, Long col, String background, JFrame mainFrame, Long sessionId, CWaCTool tool);
	
	public abstract IScreen makeScreen(JFrame mainFrame, CWaCTool tool);
}
