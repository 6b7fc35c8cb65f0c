package br.jalvafen.tidia.ae.wac.app;

import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl.Screen;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.gui.VideoChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import standin.ChatRelay;

/**
 * The steps the tests share to start the program on this machine, as FullCWaCTool.init builds it,
 * and to drive its window from the Swing thread.
 */
public class ProgramFixture {

	/**
	 * Points user.home and the preferences at a new temporary folder, with no YouTube service: its
	 * sign-in and comments fail at once. Returns the folder.
	 */
	public static File temporaryHome() throws Exception {
		File home = Files.createTempDirectory("cwac-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
		System.setProperty("cwac.youtube.url", "http://127.0.0.1:1");
		return home;
	}

	/** Starts the relay stand-in on a free loopback port and points the program at it. */
	public static ChatRelay relay() throws Exception {
		ChatRelay relay = new ChatRelay(0);
		relay.start();
		System.setProperty("cwac.relay.host", "127.0.0.1");
		System.setProperty("cwac.relay.port", "" + relay.getPort());
		return relay;
	}

	/** Stores a video, with its thumbnail and an empty file, in the working folder before the start. */
	public static void storeVideo(FullCWaCTool cwac, String title, String description, String id, long duration)
			throws Exception {
		VideoObject vo = new VideoObject(title, description, id, "file:x", new ArrayList<String>(),
				new ArrayList<String>(), 0, duration);
		vo.setThumb(new ImageIcon(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB)));
		VideoChooser chooser = new VideoChooser(cwac);
		vo.setVideoPath(chooser.getVideoStreamPath(id));
		new File(vo.getVideoPath()).createNewFile();
		chooser.saveVideoDetails(vo);
	}

	/** Builds the main window on the Swing thread and returns it. */
	public static JFrame init(FullCWaCTool cwac) throws Exception {
		SwingUtilities.invokeAndWait(() -> cwac.init());
		return (JFrame) SwingUtilities.getWindowAncestor(cwac.getBottomPanel());
	}

	/**
	 * Puts the board in the frame as FullCWaCTool places it, with a draw panel of 1440x1080, twice
	 * the 720x540 board, and returns the draw panel. Runs on the Swing thread.
	 */
	public static JPanel showBoard(JFrame frame, Screen screen) {
		frame.getContentPane().setLayout(null);
		frame.getContentPane().add(screen);
		BorderLayout layout = (BorderLayout) screen.getLayout();
		int toolbars = layout.getLayoutComponent(BorderLayout.SOUTH).getPreferredSize().height;
		screen.setBounds(0, 0, 1440, 1080 + toolbars);
		frame.setSize(1500, 1200 + toolbars);
		frame.setVisible(true);
		screen.validate();
		JPanel drawPanel = (JPanel) layout.getLayoutComponent(BorderLayout.CENTER);
		screen.resizeScreen(1440, 1080 + toolbars);
		return drawPanel;
	}

	public static void on(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits up to fifteen seconds for the condition, checked on the Swing thread. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		boolean[] met = new boolean[1];
		for (int i = 0; i < 300 && !met[0]; i++) {
			on(() -> met[0] = condition.getAsBoolean());
			if (!met[0])
				Thread.sleep(50);
		}
		assertTrue("condition not met in time", met[0]);
	}

	/** Waits for a dialog's option pane to show and returns it. */
	public static JOptionPane optionPane() throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (pane[0] = find(w, JOptionPane.class, null)) != null)
					return true;
			return false;
		});
		return pane[0];
	}

	public static <T extends Component> T find(Container c, Class<T> type) {
		return find(c, type, null);
	}

	/**
	 * The first component of the type under c, depth first, that shows the text, if one is given: a
	 * button's text or tooltip, a label's text, or a combo box's first entry.
	 */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(child instanceof JLabel ? ((JLabel) child).getText()
					: child instanceof JComboBox ? ((JComboBox) child).getItemAt(0) : ((AbstractButton) child).getText())
					|| child instanceof AbstractButton && text.equals(((AbstractButton) child).getToolTipText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
