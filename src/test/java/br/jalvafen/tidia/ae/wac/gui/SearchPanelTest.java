/*
 * Drives the search panel, comment tab and "Open Youtube URL" menu item of the real main window
 * against a local YoutubeService and ChatRelay. start builds a catalogue from the sample directory
 * plus one properties entry with no video file, points cwac.youtube.url at the service, and joins
 * the relay as a socket peer so downloadLog can read what the program broadcasts. The jobs share
 * one program and build on each other: c leaves oceanWaves1 playing for d and e, and f makes
 * guitarLes01 current, which g and h expect to stay current. UI actions run on the event thread,
 * and asynchronous results are polled with waitFor.
 */
package br.jalvafen.tidia.ae.wac.gui;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.app.ProgramFixture;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeListener;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeSearcher;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ChatRelay;
import standin.YoutubeService;

/**
 * The YouTube jobs in the main window as FullCWaCTool.init builds it, against the YouTube and
 * relay stand-ins, over a copy of the stand-in's catalogue with one video whose file is missing.
 * The jobs run in name order on the one window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchPanelTest {

	private static ChatRelay relay;
	private static YoutubeService youtube;
	/**
	 * A plain socket joined to the relay as another participant; downloadLog reads the program's
	 * broadcasts from it through peerIn.
	 */
	private static Socket peer;
	private static BufferedReader peerIn;
	private static FullCWaCTool cwac;
	private static JFrame window;
	private static SearchPanel search;

	@BeforeClass
	public static void start() throws Exception {
		File home = ProgramFixture.temporaryHome();
		File catalogue = new File(home, "catalogue");
		catalogue.mkdir();
		// The sample files are copied so that the extra entry below is added to a copy and not to
		// the sample directory itself.
		for (File f : new File("stubs/standin/youtube").listFiles())
			Files.copy(f.toPath(), new File(catalogue, f.getName()).toPath());
		// A properties entry whose video file is never copied, so h's download of lostClip001
		// fails.
		Files.write(new File(catalogue, "lostClip001.properties").toPath(), "title=Lost clip\nkeywords=lost\n".getBytes());
		// Port 0 lets the service take a free port, which getPort then reports.
		youtube = new YoutubeService(0, catalogue);
		// The program reads this property for its YouTube requests; j changes it for one download
		// and then puts it back.
		System.setProperty("cwac.youtube.url", "http://127.0.0.1:" + youtube.getPort());
		relay = ProgramFixture.relay();
		peer = new Socket("127.0.0.1", relay.getPort());
		// With a 10 s read timeout, a broadcast that never arrives makes readLine in downloadLog
		// throw instead of blocking the whole run.
		peer.setSoTimeout(10000);
		peerIn = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));

		cwac = FullCWaCTool.getInstance();
		window = ProgramFixture.init(cwac);
		search = find(window, SearchPanel.class, null);
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.close();
		relay.close();
		youtube.stop();
		window.dispose();
	}

	@Test
	public void a_searchListsTheMatchesEachWithItsOwnCategory() throws Exception {
		searchFor("ocean");
		// Results arrive asynchronously, so the list size is polled until both ocean videos are
		// listed.
		waitFor(() -> search.getVideoList().getModel().getSize() == 2);
		// by view count, as the query asks
		assertEquals("oceanLife01", video(0).getId());
		// Each result carries only the category of its own entry, not a category shared across the
		// search.
		assertEquals(Arrays.asList("Education"), video(0).getCategories());
		assertEquals("oceanWaves1", video(1).getId());
		assertEquals(Arrays.asList("Travel"), video(1).getCategories());
		assertEquals(Arrays.asList("ocean", "waves", "beach", "nature"), video(1).getKeywords());
	}

	@Test
	public void b_theSearchEndsAfterItsResultsAndAWordMatchingNoneEndsEmpty() throws Exception {
		// searchEvents uses its own YoutubeSearcher and listener, so this checks the order of the
		// results and the end event directly, apart from the panel.
		assertEquals(Arrays.asList("oceanLife01", "oceanWaves1", "end"), searchEvents("ocean"));
		// A search with no matches still ends with exactly one end event.
		assertEquals(Arrays.asList("end"), searchEvents("volcano"));
	}

	@Test
	public void c_doubleClickDownloadsTheResultListsAndPlaysIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			search.getVideoList().setSelectedIndex(1);
			// A MOUSE_CLICKED event with a click count of 2 at (5, 5) acts as a double click on
			// the selected row, which is index 1, oceanWaves1.
			search.getVideoList().dispatchEvent(new MouseEvent(search.getVideoList(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		// The download and the start of playback run asynchronously, so the current id is polled.
		waitFor(() -> "oceanWaves1".equals(cwac.getCurrentVideoID()));
		VideoChooser chooser = cwac.getVideoChooser();
		assertNotNull(chooser.getVideoObject("oceanWaves1"));
		// The downloaded stream must match the source .avi byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/standin/youtube/oceanWaves1.avi").toPath()),
				Files.readAllBytes(new File(chooser.getVideoStreamPath("oceanWaves1")).toPath()));
		assertTrue(new File(chooser.getVideoIconPath("oceanWaves1")).exists());
		assertTrue(new File(chooser.getVideoSubPath("oceanWaves1")).exists());
		// the download is logged to the peers with the video's id
		assertEquals("<field1>oceanWaves1</field1>", downloadLog());
	}

	@Test
	public void d_theCommentsTabListsThePlayingVideosComments() throws Exception {
		// The comments of oceanWaves1, left playing by c, load asynchronously into the comments
		// pane.
		waitFor(() -> comments().getText().contains("Lovely colours at the start."));
		assertTrue(comments().getText().contains("marina"));
		// With no YouTube login saved, posting is disabled.
		assertFalse(postButton().isEnabled());
	}

	@Test
	public void e_aLoginInSettingsEnablesNewCommentAndAPostedCommentShows() throws Exception {
		// The dialog is opened with invokeLater so that this thread does not wait on a call that
		// may return only when the dialog closes. The next invokeAndWait task runs once it is
		// showing.
		SwingUtilities.invokeLater(() -> cwac.showPreferencesDialog());
		SwingUtilities.invokeAndWait(() -> {
			PreferencesDialog dialog = (PreferencesDialog) dialog("Edit CWaCTool settings");
			assertNotNull(dialog);
			dialog.youtubeLogin.setText("ana");
			dialog.youtubePassword.setText("secret");
			dialog.save.doClick();
		});
		// Saving the login enables the post button asynchronously.
		waitFor(() -> postButton().isEnabled());

		// This uses invokeLater for the same reason as the preferences dialog; answer then fills
		// the input dialog that the click opens.
		SwingUtilities.invokeLater(() -> postButton().doClick());
		answer("Post a comment", "Calm and beautiful");
		waitFor(() -> comments().getText().contains("Calm and beautiful"));
		// The posted comment appears under the login name that was saved above.
		assertTrue(comments().getText().contains("ana"));
	}

	@Test
	public void f_aWatchLinkOfAVideoNotHeldDownloadsAndPlaysIt() throws Exception {
		// guitarLes01 has not been downloaded by any earlier job, so this link exercises the
		// download path and not only playback.
		assertNull(cwac.getVideoChooser().getVideoObject("guitarLes01"));
		SwingUtilities.invokeLater(() -> openYoutubeURL().doClick());
		answer("Open Youtube URL", "http://www.youtube.com/watch?v=guitarLes01");
		waitFor(() -> "guitarLes01".equals(cwac.getCurrentVideoID()));
		// A non-empty stream file shows that the video was downloaded before it played.
		assertTrue(new File(cwac.getVideoChooser().getVideoStreamPath("guitarLes01")).length() > 0);
	}

	@Test
	public void g_aMalformedLinkGetsTheWarning() throws Exception {
		SwingUtilities.invokeLater(() -> openYoutubeURL().doClick());
		// The text fails the link format check. The warning that follows has the same title as the
		// input dialog, so it is found by that title.
		answer("Open Youtube URL", "not a link");
		waitFor(() -> dialog("Open Youtube URL") != null);
		SwingUtilities.invokeAndWait(() -> {
			JDialog warning = dialog("Open Youtube URL");
			assertNotNull(find(warning, JLabel.class, "The entered link appears to be incorrect, follow the format"
					+ " http://www.youtube.com/watch?v=XXXXXXX."));
			find(warning, AbstractButton.class, "OK").doClick();
		});
		// The rejected link leaves f's video playing.
		assertEquals("guitarLes01", cwac.getCurrentVideoID());
	}

	@Test
	public void h_aFailedDownloadSavesNothingAndCanBeTriedAgain() throws Exception {
		// Only lostClip001 has the keyword lost.
		searchFor("lost");
		waitFor(() -> search.getVideoList().getModel().getSize() == 1);
		VideoList.VideoElement ve = search.getVideoList().getValue(0);
		SwingUtilities.invokeAndWait(() -> {
			search.getVideoList().setSelectedIndex(0);
			search.getVideoList().dispatchEvent(new MouseEvent(search.getVideoList(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		// Download logs for other ids are skipped until the one for lostClip001 arrives. The
		// peer's 10 s read timeout stops the loop if it never comes.
		while (!downloadLog().equals("<field1>lostClip001</field1>"))
			;
		// put back as before, ready for another try
		waitFor(() -> ve.isReady());
		VideoChooser chooser = cwac.getVideoChooser();
		// After the failed download, neither the stream nor the info file is left on disk.
		assertFalse(new File(chooser.getVideoStreamPath("lostClip001")).exists());
		assertFalse(new File(chooser.getVideoInfoPath("lostClip001")).exists());
		assertNull(chooser.getVideoObject("lostClip001"));
		// The failure does not replace the video that f started.
		assertEquals("guitarLes01", cwac.getCurrentVideoID());
	}

	@Test
	public void i_aWatchLinkWithAParameterWithoutValuePlaysItsVideo() throws Exception {
		SwingUtilities.invokeLater(() -> openYoutubeURL().doClick());
		// The trailing feature= has no value; the v parameter must still be taken as the video id.
		answer("Open Youtube URL", "http://www.youtube.com/watch?v=oceanWaves1&feature=");
		waitFor(() -> "oceanWaves1".equals(cwac.getCurrentVideoID()));
	}

	@Test
	public void j_anAbandonedDownloadClosesItsConnection() throws Exception {
		// The results are listed from the real service before the property is changed, so only the
		// download goes to the local socket below.
		searchFor("ocean");
		waitFor(() -> search.getVideoList().getModel().getSize() == 2);
		VideoList.VideoElement ve = search.getVideoList().getValue(0);
		String service = System.getProperty("cwac.youtube.url");
		// a video service on loopback that sends the video's first byte and then waits
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			System.setProperty("cwac.youtube.url", "http://127.0.0.1:" + server.getLocalPort());
			SwingUtilities.invokeAndWait(() -> {
				search.getVideoList().setSelectedIndex(0);
				search.getVideoList().dispatchEvent(new MouseEvent(search.getVideoList(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			});
			try (Socket info = server.accept()) {
				readRequest(info);
				// The info request gets a bare HTTP/1.0 answer whose body is the single line
				// token=t1.
				info.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\ntoken=t1\n".getBytes());
			}
			try (Socket video = server.accept()) {
				readRequest(video);
				// the user sets the element ready again while it downloads
				ve.setReady(true);
				// The header promises 1,000,000 bytes but only one is sent, so the download is
				// left waiting for more.
				video.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 1000000\r\n\r\nx".getBytes());
				// If the program keeps the connection open, read times out after 5 s and the job
				// fails.
				video.setSoTimeout(5000);
				// Reading -1 means the program closed its end of the abandoned download.
				assertEquals(-1, video.getInputStream().read());
			}
		} finally {
			// The finally block restores the service address even when an assertion above fails.
			System.setProperty("cwac.youtube.url", service);
		}
	}

	private static void readRequest(Socket socket) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		// This reads and discards the request line and headers up to the blank line that ends
		// them; the request body is not read.
		while (!in.readLine().isEmpty())
			;
	}

	private static void searchFor(String terms) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The search field is found as the panel's JTextField; setting its text and posting an
			// action event acts like pressing Enter.
			JTextField field = find(search, JTextField.class, null);
			field.setText(terms);
			field.postActionEvent();
		});
	}

	/**
	 * The results and the end of a search, in the order the listener hears them.
	 */
	private static List<String> searchEvents(String terms) throws Exception {
		List<String> events = new ArrayList<String>();
		// This searcher is separate from the panel's, so the panel's list is not affected.
		new YoutubeSearcher(new YoutubeListener() {
			public void newSearchResult(VideoObject video) {
				events.add(video.getId());
			}

			public void endSearch() {
				events.add("end");
			}
		}).searchVideo(terms);
		// The search runs asynchronously, so this waits until the end event has been recorded.
		waitFor(() -> events.contains("end"));
		// An empty task is run on the event thread and waited for, so every task queued there
		// earlier has finished before the list is returned.
		SwingUtilities.invokeAndWait(() -> { });
		return events;
	}

	/**
	 * The field1 line of the next video download log that reaches the peer.
	 */
	private static String downloadLog() throws Exception {
		// Broadcast lines are skipped until one contains <flag>32</flag>; the next line is the
		// field1 line that is returned trimmed.
		while (!peerIn.readLine().contains("<flag>32</flag>"))
			;
		return peerIn.readLine().trim();
	}

	private static VideoObject video(int index) {
		// Each list element wraps the VideoObject of its result.
		return search.getVideoList().getValue(index).getYoutubeVideo();
	}

	private static JEditorPane comments() {
		// The comments pane is the view of the JScrollPane found in the CommentPanel singleton.
		return (JEditorPane) find(CommentPanel.getInstance(), JScrollPane.class, null).getViewport().getView();
	}

	private static AbstractButton postButton() {
		return find(CommentPanel.getInstance(), CommentPanel.VerticalButton.class, null);
	}

	private static AbstractButton openYoutubeURL() {
		// The item is looked up by its text in the popup of the first menu in the window's menu
		// bar.
		return find(window.getJMenuBar().getMenu(0).getPopupMenu(), AbstractButton.class, "Open Youtube URL...");
	}

	/**
	 * Types the text into the input dialog that is opening and presses OK.
	 */
	private static void answer(String title, String text) throws Exception {
		// The dialog is opened by an invokeLater call, so this polls until it is showing before
		// typing into it.
		waitFor(() -> dialog(title) != null);
		SwingUtilities.invokeAndWait(() -> {
			JDialog input = dialog(title);
			find(input, JTextField.class, null).setText(text);
			find(input, AbstractButton.class, "OK").doClick();
		});
	}

	private static JDialog dialog(String title) {
		// getWindows also returns windows that are hidden or disposed, so only showing JDialogs
		// are compared by title. The first match is returned, or null if none matches.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				return (JDialog) w;
		return null;
	}
}
