/*
 * Starts the program once in a temporary home with one stored video, clip1, and a local relay that
 * the test also joins through a raw socket acting as a peer. The tests share one window and run in
 * name order, each depending on the ones before: b plays clip1, d switches the session to a
 * temporary file, f deletes clip1, and g replays the video d left current. Actions run on the
 * Swing thread through invokeAndWait. Dialogs that block are opened with invokeLater and answered
 * from the test thread, and uncaught exceptions are gathered for d and later checks.
 */
package br.jalvafen.tidia.ae.wac.app;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.cappas.TextnoteManager;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;
import br.jalvafen.tidia.ae.wac.gui.BottomPanel;
import br.jalvafen.tidia.ae.wac.gui.GroupsPanel;
import br.jalvafen.tidia.ae.wac.gui.PreferencesDialog;
import br.jalvafen.tidia.ae.wac.gui.VideoChooser;
import br.jalvafen.tidia.ae.wac.gui.VideoList;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ChatRelay;

/**
 * The main window as FullCWaCTool.init builds it, against the relay stand-in, with a video stored
 * in the working folder before the start. The jobs run in name order on the one window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FullCWaCToolTest {

	private static ChatRelay relay;
	private static Socket peer;
	private static FullCWaCTool cwac;
	private static JFrame window;
	private static final List<Throwable> uncaught = new ArrayList<Throwable>();

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.temporaryHome();
		relay = ProgramFixture.relay();
		// The five-second timeout makes the read loop in c fail with an exception instead of
		// waiting forever for a message that never arrives.
		peer = new Socket("127.0.0.1", relay.getPort());
		peer.setSoTimeout(5000);
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));

		cwac = FullCWaCTool.getInstance();
		ProgramFixture.storeVideo(cwac, "Stored clip", "A stored one", "clip1", 65);
		window = ProgramFixture.init(cwac);
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.close();
		relay.close();
		window.dispose();
	}

	@Test
	public void a_windowOpensWithMenuTabsAndTheStoredVideos() {
		assertTrue(window.isShowing());
		assertEquals(3, window.getJMenuBar().getMenuCount());
		BottomPanel tabs = cwac.getBottomPanel();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTitleAt(i));
		// Tab titles are checked in order, and tab 0 is used below as the info view.
		assertEquals(Arrays.asList("Video Info", "Comments", "Chat", "Texts", "Groups"), titles);
		assertTrue(SwingUtilities.isDescendingFrom(cwac.getVideoChooser(), window));
		// read back from its .idx file
		assertEquals("Stored clip", cwac.getVideoChooser().getVideoObject("clip1").getTitle());
	}

	@Test
	public void b_clickShowsTheInfoAndDoubleClickPlays() throws Exception {
		VideoList list = find(cwac.getVideoChooser(), VideoList.class, null);
		SwingUtilities.invokeAndWait(() -> {
			list.setSelectedIndex(0);
			// Index 0 is selected first so that the synthesized click, with a click count of 2,
			// acts on clip1 and plays it.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		// Tab 0 is a scroll pane whose view is an editor pane holding the video info.
		JEditorPane info = (JEditorPane) ((JScrollPane) cwac.getBottomPanel().getComponentAt(0)).getViewport().getView();
		assertTrue(info.getText().contains("Stored clip"));
		assertEquals("clip1", cwac.getCurrentVideoID());
		assertTrue(cwac.getAnnotationHandler().isAnnotating());
	}

	@Test
	public void c_sharedVideoShowsInChatAndReachesThePeer() throws Exception {
		SwingUtilities.invokeAndWait(() -> cwac.shareVideo(cwac.getVideoChooser().getVideoObject("clip1")));
		assertSame(cwac.getChat(), cwac.getBottomPanel().getSelectedComponent());
		BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		String line;
		// Skips any other relay traffic until a line carries the link to clip1.
		while (!(line = in.readLine()).contains("watch?v=clip1"))
			;
	}

	@Test
	public void d_openVideoFilePlaysTheChosenFileInASession() throws Exception {
		JMenuItem open = find(window.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, "Open Video File...");
		// The chooser is modal, so it is opened later on the event queue; the invokeAndWait that
		// follows runs inside the dialog's own event loop and can cancel it.
		SwingUtilities.invokeLater(() -> open.doClick());
		SwingUtilities.invokeAndWait(() -> fileChooser().cancelSelection());
		assertEquals("clip1", cwac.getCurrentVideoID());

		File file = File.createTempFile("ownclip", ".ogg");
		// The id of a local file is its name without the .ogg extension.
		String id = file.getName().replace(".ogg", "");
		SwingUtilities.invokeLater(() -> open.doClick());
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser chooser = fileChooser();
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// An empty task waits until the events queued by approving the file have run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(id, cwac.getCurrentVideoID());
		assertEquals(file.getPath(), cwac.getAnnotationHandler().getVideoObject().getVideoPath());

		cwac.recordTextnote(1500L, "a note on my file");
		// the note store is read back from its file, as at the next start
		new TextnoteManager(cwac.getWacDir());
		// The note is recorded at 1500 ms for the file's id and must be read back from disk under
		// that id.
		assertEquals("a note on my file", cwac.getTextnoteDB().getAnnotations(1500L, id)[0]);
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	@Test
	public void e_settingsSaveTheNickForTheNextStart() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PreferencesDialog dialog = new PreferencesDialog(window, true);
			find(dialog, JTextField.class, null).setText("alice");
			find(dialog, AbstractButton.class, "Save").doClick();
		});
		assertEquals("alice", PreferencesManager.getInstance().getNick());
		// Save must put the nick both in the PreferencesManager instance and under the NICK key of
		// the preferences node.
		assertEquals("alice", Preferences.userNodeForPackage(PreferencesManager.class).get(PreferencesManager.NICK, null));
	}

	@Test
	public void f_deleteDropsTheVideoAndItsFiles() throws Exception {
		VideoChooser chooser = cwac.getVideoChooser();
		SwingUtilities.invokeAndWait(() -> {
			find(chooser, VideoList.class, null).setSelectedIndex(0);
			chooser.deleteVideo(chooser.getVideoObject("clip1"));
		});
		assertNull(chooser.getVideoObject("clip1"));
		// Each of clip1's info, stream and icon files must be gone once it is deleted.
		for (String path : new String[] { chooser.getVideoInfoPath("clip1"), chooser.getVideoStreamPath("clip1"),
				chooser.getVideoIconPath("clip1") })
			assertFalse(path, new File(path).exists());
	}

	@Test
	public void g_notesOutOfOrderOrAtOneTimeGiveTheVideoOrderedSubtitles() throws Exception {
		VideoObject video = cwac.getAnnotationHandler().getVideoObject();
		// Playing the video opens a session; playing it again writes the subtitle file for the
		// notes recorded in between.
		SwingUtilities.invokeAndWait(() -> cwac.playVideo(video));
		// the two first ones taken before and after a restart, the two last ones on a paused frame
		for (String note : new String[] { "800 early", "300 earlier", "1500 look", "5000 one", "5000 two" })
			cwac.recordTextnote(Long.valueOf(note.split(" ")[0]), note.split(" ")[1]);
		// written as the next video plays
		SwingUtilities.invokeAndWait(() -> cwac.playVideo(video));
		// Each note shows from one second before its time to two seconds after, clipped at zero.
		// For example, 300 gives 0 to 2300, 800 gives 0 to 2800 and 1500 gives 500 to 3500.
		// Entries split at every boundary and list the notes shown in that span by time, notes at
		// the same time share one entry, and the gap from 3500 to 4000 gets none.
		assertEquals("1\n00:00:00,000 --> 00:00:00,500\nearlier\nearly\n\n"
				+ "2\n00:00:00,500 --> 00:00:02,300\nearlier\nearly\nlook\n\n"
				+ "3\n00:00:02,300 --> 00:00:02,800\nearly\nlook\n\n"
				+ "4\n00:00:02,800 --> 00:00:03,500\nlook\n\n"
				+ "5\n00:00:04,000 --> 00:00:07,000\none\ntwo\n\n",
				new String(Files.readAllBytes(Paths.get(cwac.getVideoChooser().getVideoSubPath(video.getId()))), "UTF-8"));
	}

	@Test
	public void h_groupButtonsWithNoSelectionOrACancelledNameChangeNothing() throws Exception {
		GroupsPanel panel = find(window, GroupsPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			// With no group selected, Join and Quit must leave both group lists empty.
			find(panel, AbstractButton.class, "Join <<").doClick();
			find(panel, AbstractButton.class, ">> Quit").doClick();
		});
		boolean[] done = new boolean[1];
		// New Group asks for a name in a blocking dialog, so it runs later; done is set only once
		// that dialog has closed.
		SwingUtilities.invokeLater(() -> {
			find(panel, AbstractButton.class, "New Group").doClick();
			done[0] = true;
		});
		JOptionPane name = ProgramFixture.optionPane();
		SwingUtilities.invokeAndWait(() -> name.setValue(JOptionPane.CANCEL_OPTION));
		ProgramFixture.waitFor(() -> done[0]);
		assertEquals(0, cwac.getCommLayer().getMyGroups().size());
		assertEquals(0, cwac.getCommLayer().getMyP2PGroups().size());
	}

	/**
	 * Searches the showing windows for a file chooser and fails the test if none is open.
	 */
	private static JFileChooser fileChooser() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && find(w, JFileChooser.class, null) != null)
				return find(w, JFileChooser.class, null);
		throw new AssertionError("no file chooser open");
	}
}
