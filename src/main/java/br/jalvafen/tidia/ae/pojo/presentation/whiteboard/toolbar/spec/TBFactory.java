/*
 * Abstract factory for whiteboard toolbars whose concrete subclass is picked at run time from a
 * resource bundle. Callers get the single instance through getInstance, then call its make
 * methods, each taking the screen and, for most, a parent frame.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public abstract class TBFactory {

	private static final String FACTORY_PROPERTIES = TBFactory.class.getName();
	/**
	 * Loaded once at class initialization from a bundle named after this class's fully qualified
	 * name for the default locale; if it is missing, getBundle throws MissingResourceException and
	 * class initialization fails.
	 */
	private static final ResourceBundle FACTORY_BUNDLE = ResourceBundle.getBundle(FACTORY_PROPERTIES, Locale.getDefault());
	private static final String TOOLBAR_FACTORY = "toolbar.factory";
	private static TBFactory singleton;

	// Lazily instantiates the concrete factory class named in the resource bundle.
	public static TBFactory getInstance (){
		if (TBFactory.singleton == null){
			try	{
				// The bundle value must be a fully qualified class name; a missing key throws
				// MissingResourceException, which is not caught here.
				Class<?> factoryClass = Class.forName(FACTORY_BUNDLE.getString(TOOLBAR_FACTORY));
				// This needs an accessible no-argument constructor; a class that is not a
				// TBFactory throws ClassCastException, which also propagates.
				TBFactory.singleton = (TBFactory) factoryClass.newInstance();
			} catch (InstantiationException exception) {
				exception.printStackTrace() ;
			} catch (IllegalAccessException exception) {
				exception.printStackTrace() ;
			} catch (ClassNotFoundException exception) {
				exception.printStackTrace() ;
			}
		}

		// This is null if creation failed, and the next call retries because singleton is still
		// null.
		return TBFactory.singleton;
	}

	public abstract ITBText makeTBText(IScreen screen);
	public abstract ITBShape makeTBShape(IScreen screen);
	public abstract ITBImage makeTBImage(IScreen screen);
	public abstract ITBParticipants makeTBParticipants(IScreen screen, JFrame parent);
	public abstract ITBInkteractor makeTBInkteractor(IScreen screen, JFrame parent);
	public abstract ITBWaC makeTBWaC(IScreen screen, JFrame parent);
	public abstract ITBDefault1 makeTBDefault1(IScreen screen, int numSlideMax, JFrame parent);
	public abstract ITBDefault2 makeTBDefault2(IScreen screen, JFrame parent);
	public abstract ITBDefault3 makeTBDefault3(IScreen screen, JFrame parent);
	public abstract ITBUPnP makeTBUpNP(IScreen screen, JFrame parent);
}
