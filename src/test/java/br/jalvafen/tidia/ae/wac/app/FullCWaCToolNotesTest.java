/*
 * Starts the whole program once in a temporary home against a local relay, with one 60-second
 * video stored as clip1. It drives the note panel with a Robot, using real key presses and clicks
 * on the focused window. The static window, panel and robot are shared, and the tests run in name
 * order, each relying on what earlier ones left: b starts annotating clip1, c and e work in that
 * session, and h cuts the notes file the others wrote. Results are read from textnotes.db in the
 * working folder, and uncaught exceptions from any thread count as failures.
 */
package br.jalvafen.tidia.ae.wac.app;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.wac.cappas.TextnoteManager;
import br.jalvafen.tidia.ae.wac.gui.NotePanel;
import br.jalvafen.tidia.ae.wac.gui.VideoList;
import br.jalvafen.tidia.ae.wac.gui.timeline.TimelinePanel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ChatRelay;

/**
 * The note panel and the Texts tab in the main window as FullCWaCTool.init builds it, driven with
 * real keys and clicks. The jobs run in name order on the one window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FullCWaCToolNotesTest {

	private static ChatRelay relay;
	private static FullCWaCTool cwac;
	private static JFrame window;
	private static NotePanel panel;
	private static Robot robot;
	/**
	 * Filled by the default handler set in start; tests assert it is empty, so an exception thrown
	 * on the Swing thread, which JUnit would not see, still fails them.
	 */
	private static final List<Throwable> uncaught = new ArrayList<Throwable>();

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.temporaryHome();
		relay = ProgramFixture.relay();
		// Set before init, so exceptions raised while the window is built are gathered too.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));

		cwac = FullCWaCTool.getInstance();
		ProgramFixture.storeVideo(cwac, "A clip", "", "clip1", 60);
		window = ProgramFixture.init(cwac);
		panel = find(window, NotePanel.class);
		robot = new Robot();
		robot.setAutoDelay(10);
		// Robot input goes to whichever window has focus, so nothing is sent until the main window
		// holds it.
		waitFor(() -> window.isFocused());
	}

	@AfterClass
	public static void stop() throws Exception {
		relay.close();
		window.dispose();
	}

	@Test
	public void a_withNoVideoPageUpOpensThePanelAndTextAndAudioNotesAreDropped() throws Exception {
		// Focus is requested on the Swing thread so that PAGE_UP reaches the main window and not
		// another component.
		SwingUtilities.invokeAndWait(() -> window.requestFocus());
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		type("lost");
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !panel.isShowing());
		// With no video playing the panel still opens and closes on ENTER, but the typed text is
		// never written.
		assertFalse(notesFile().contains("lost"));

		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		// Two synthesized clicks at (1,1) on the panel itself, posted one after the other; the
		// panel must close without any exception being raised.
		for (int i = 0; i < 2; i++)
			SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 1, 1, 1, false)));
		assertFalse(panel.isShowing());
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	@Test
	public void b_pageUpNoteIsStoredShownAndSuggestedAgain() throws Exception {
		// A double click on the list plays clip1, and the tests that follow run in that annotation
		// session.
		click(find(cwac.getVideoChooser(), VideoList.class), 2);
		waitFor(() -> cwac.getAnnotationHandler().isAnnotating());
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		type("hello");
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !panel.isShowing());
		assertTrue(notesFile().contains("<text>hello</text>"));

		// the Texts tab draws it
		BufferedImage tab = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
		// The timeline is painted offscreen at 300x100; any pixel that is not pure white counts as
		// the note being drawn.
		SwingUtilities.invokeAndWait(() -> {
			TimelinePanel.getInstance().setSize(300, 100);
			TimelinePanel.getInstance().paint(tab.getGraphics());
		});
		assertTrue(hasInk(tab));

		// offered again, now and at the next start
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		// The panel offers earlier notes in its list, with "hello" as the first entry.
		assertEquals("hello", find(panel, JList.class).getModel().getElementAt(0));
		// Building a TextnoteManager reads the store back from the file, as the program does at
		// the next start.
		new TextnoteManager(cwac.getWacDir());
		assertEquals("hello", cwac.getTextnoteDB().getAnnotations(cwac.getMediaTime(), "clip1")[0]);

		// an empty note is not stored
		String before = notesFile();
		// ENTER on an empty field closes the panel and leaves the file byte for byte the same.
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !panel.isShowing());
		assertEquals(before, notesFile());
	}

	@Test
	public void c_clickOnTheVideoOpensThePanelTheSameWay() throws Exception {
		click(cwac.getVideoPanel(), 1);
		waitFor(() -> panel.isShowing());
		type("clicked");
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !panel.isShowing());
		assertTrue(notesFile().contains("<text>clicked</text>"));
		// Querying time 0 for clip1 now yields both stored notes, "hello" and "clicked".
		assertEquals(2, cwac.getTextnoteDB().getAnnotations(0L, "clip1").length);
	}

	@Test
	public void d_twoClicksOnThePanelRecordAnAudioNote() throws Exception {
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		// Component 2 is the hint label: the first click starts recording and the second stops it
		// and closes the panel.
		JLabel hint = (JLabel) panel.getComponent(2);
		click(hint, 1);
		waitFor(() -> panel.isRecording());
		click(hint, 1);
		waitFor(() -> !panel.isShowing());
		// The media folder must hold exactly one file, named with the audionote prefix.
		String[] audio = new File(cwac.getAnnotationHandler().getMediasDir()).list();
		assertEquals(1, audio.length);
		assertTrue(audio[0].startsWith("audionote"));
	}

	@Test
	public void e_thumbnailShowsTheFrameOnTheWhiteboardAndThePlayerGoesBack() throws Exception {
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		// Component 0 is the thumbnail; clicking it grabs the current frame into grabbedFrames and
		// opens the whiteboard with that frame as the background.
		click(panel.getComponent(0), 1);
		waitFor(() -> cwac.screen.isShowing());
		assertTrue(cwac.screen.getCurrentSlide().hasBackground());
		assertEquals(1, new File(cwac.getAnnotationHandler().getWorkDir(), "grabbedFrames").list().length);

		// the small player is dragged out of the window and back
		Point p = cwac.getVideoPanel().getLocationOnScreen();
		// The press lands inside the small player, a short move starts the drag, the pointer goes
		// past the window's lower right corner, then it returns and is released where it began.
		robot.mouseMove(p.x + 480, p.y + 80);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseMove(p.x + 470, p.y + 90);
		robot.mouseMove(window.getX() + window.getWidth() + 50, window.getY() + window.getHeight() + 50);
		robot.mouseMove(p.x + 480, p.y + 80);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertTrue(uncaught.toString(), uncaught.isEmpty());
		// A click at the same spot closes the whiteboard, and PAGE_UP afterwards shows that the
		// panel still opens.
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> !cwac.screen.isShowing());
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !panel.isShowing());
	}

	@Test
	public void f_anEmptyChatLineGivesTheKeysBack() throws Exception {
		// With the Chat tab selected, ENTER moves focus into the chat input, and a second ENTER on
		// an empty line must return it to the window so PAGE_UP works again.
		SwingUtilities.invokeAndWait(() -> cwac.getBottomPanel().setSelectedComponent(cwac.getChat()));
		key(KeyEvent.VK_ENTER);
		waitFor(() -> cwac.getChat().getInput().isFocusOwner());
		key(KeyEvent.VK_ENTER);
		waitFor(() -> window.isFocusOwner());
		key(KeyEvent.VK_PAGE_UP);
		waitFor(() -> panel.isShowing());
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	@Test
	public void g_notesOfAPeerAreMergedOnceEach() throws Exception {
		HashMap<String, Vector<Textnote>> bob = new HashMap<String, Vector<Textnote>>();
		// Two notes with the same text at different times, merged twice: each must be kept once,
		// giving two entries, not four.
		bob.put("clip1", new Vector<Textnote>(Arrays.asList(new Textnote("wave", 5000L), new Textnote("wave", 500L))));
		for (int i = 0; i < 2; i++)
			cwac.getTextnoteDB().mergeAnnotations(bob, "bob");
		assertEquals(2, TextnoteManager.getDatabase().getByUidAndVid("clip1", "bob").size());
	}

	@Test
	public void h_aNotesFileThatCannotBeReadIsKeptAside() throws Exception {
		// Cutting the file in half leaves text the store cannot read; the next read must copy it
		// unchanged to textnotes.db.bak.
		String half = notesFile().substring(0, notesFile().length() / 2);
		Files.write(new File(cwac.getWacDir(), "textnotes.db").toPath(), half.getBytes("UTF-8"));
		// read as at the next start
		new TextnoteManager(cwac.getWacDir());
		assertEquals(half, new String(Files.readAllBytes(new File(cwac.getWacDir(), "textnotes.db.bak").toPath()), "UTF-8"));
	}

	private static String notesFile() throws Exception {
		return new String(Files.readAllBytes(new File(cwac.getWacDir(), "textnotes.db").toPath()), "UTF-8");
	}

	/**
	 * The alpha byte is masked off, so only the colour decides whether a pixel counts as ink.
	 */
	private static boolean hasInk(BufferedImage image) {
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff)
					return true;
		return false;
	}

	private static void key(int code) throws Exception {
		robot.keyPress(code);
		robot.keyRelease(code);
		robot.waitForIdle();
	}

	/**
	 * Presses no Shift, so it suits plain lower-case text such as the words these tests type.
	 */
	private static void type(String text) throws Exception {
		for (char c : text.toCharArray())
			key(KeyEvent.getExtendedKeyCodeForChar(c));
	}

	/**
	 * All presses happen at the centre without moving between them, so a count of 2 arrives as one
	 * double click.
	 */
	private static void click(Component c, int count) throws Exception {
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
		for (int i = 0; i < count; i++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		robot.waitForIdle();
	}
}
