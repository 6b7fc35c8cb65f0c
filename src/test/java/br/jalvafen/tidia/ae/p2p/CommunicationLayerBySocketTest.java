/*
 * Drives the running program end to end through one raw socket peer. send writes XStream XML to
 * the relay, and next reads lines back until a message of the wanted type arrives. The tests share
 * static state set once in start and check the chat pane, the whiteboard screen, the groups panel
 * and the log messages. Each test builds on what earlier ones left: b and f count text in the chat
 * output as it accumulates, and e inserts a slide on the screen that d shared.
 */
package br.jalvafen.tidia.ae.p2p;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.on;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.optionPane;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.p2p.serializable.GlobalPing;
import br.jalvafen.tidia.ae.p2p.serializable.Group;
import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.p2p.serializable.SharingSession;
import br.jalvafen.tidia.ae.p2p.serializable.WrapWBObject;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl.Screen;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBShapeFactory;
import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.system.whiteboard.layer.ColorWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.app.ProgramFixture;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;
import br.jalvafen.tidia.ae.wac.gui.GroupsPanel;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.awt.Container;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import resources.Resource;
import standin.ChatRelay;

/**
 * The peer layer as CWaCTool.init builds it in the main window, against the relay stand-in, with a
 * second peer on the relay that reads and writes the same XML messages. A video is stored and two
 * groups are saved in the working folder before the start. The jobs run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunicationLayerBySocketTest {

	private static ChatRelay relay;
	private static Socket peer;
	private static PrintWriter peerOut;
	private static BufferedReader peerIn;
	private static final XStream xs = new XStream();
	private static FullCWaCTool cwac;
	private static CommunicationLayer comm;
	private static JFrame window;
	private static JTextPane output;
	/**
	 * Filled by the default handler set in start and checked in g, so an exception that escapes on
	 * a thread without its own handler fails that test.
	 */
	private static final List<Throwable> uncaught = new ArrayList<Throwable>();
	/**
	 * One entry per insertion into the chat output document, recording whether it happened on the
	 * Swing event thread.
	 */
	private static final List<Boolean> outputOnSwingThread = new ArrayList<Boolean>();

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.temporaryHome();
		relay = ProgramFixture.relay();
		// Without this permission fromXML would reject the program's message classes.
		xs.addPermission(AnyTypePermission.ANY);
		peer = new Socket("127.0.0.1", relay.getPort());
		// A 5 s read timeout makes next fail with SocketTimeoutException instead of hanging when
		// an expected message never arrives.
		peer.setSoTimeout(5000);
		// Autoflush makes each println reach the relay at once.
		peerOut = new PrintWriter(new OutputStreamWriter(peer.getOutputStream(), "UTF-8"), true);
		peerIn = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));

		cwac = FullCWaCTool.getInstance();
		ProgramFixture.storeVideo(cwac, "Stored clip", "", "clip1", 65);
		// A note at 1000 ms on clip1 under the user's own nick; test a expects it inside the first
		// GlobalPing.
		cwac.getTextnoteDB().addTextnote("my own note", 1000L, "clip1", PreferencesManager.getInstance().getNick());
		Group rock = new Group("rock", "joined last time"), jazz = new Group("jazz", "known");
		// rock is marked joined and jazz is not; test g checks that rock is joined again at start.
		rock.setParticipating(true);
		Resource.saveObject(new Vector<Group>(Arrays.asList(rock, jazz)), new File(cwac.getWacDir(), "groups.xml"));

		// Init runs after the setup, so the program starts with the stored video, note and
		// groups.xml already in place.
		window = ProgramFixture.init(cwac);
		comm = (CommunicationLayer) cwac.getCommLayer();
		output = find(cwac.getChat(), JTextPane.class, null);
		output.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				outputOnSwingThread.add(SwingUtilities.isEventDispatchThread());
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.close();
		relay.close();
		window.dispose();
	}

	@Test
	public void a_startPingCarriesOwnNotesAndAPeersPingBecomesSuggestions() throws Exception {
		// The first GlobalPing the program sends is its start ping, not an answer.
		GlobalPing mine = next(GlobalPing.class);
		assertFalse(mine.isAnswer());
		assertEquals("my own note", mine.getTextnotes().get("clip1").get(0).getText());

		// the peer's ping also holds groups, each a serializable type of its own
		HashMap<String, Vector<Textnote>> notes = new HashMap<String, Vector<Textnote>>();
		// Bob's note sits at 2000 ms on clip1, a different time from the user's own note at 1000
		// ms.
		notes.put("clip1", new Vector<Textnote>(Arrays.asList(new Textnote("bob's note", 2000L))));
		GlobalPing ping = new GlobalPing(null, new Vector<Group>(Arrays.asList(new Group("math", ""))));
		set(ping, "nick", "bob");
		set(ping, "textnotes", notes);
		send(ping);
		// The program answers a peer's ping with a GlobalPing flagged as an answer.
		assertTrue(next(GlobalPing.class).isAnswer());
		// Polls until bob's note is among the suggestions for 2000 ms on clip1.
		waitFor(() -> Arrays.asList(cwac.getTextnoteDB().getAnnotations(2000L, "clip1")).contains("bob's note"));
	}

	@Test
	public void b_enterSendsTheChatLineThatShowsOnceAtBothEnds() throws Exception {
		// Robot sends real key events, so the window is given focus and waited on first.
		Robot robot = new Robot();
		// Enter brings up the chat from another tab
		on(() -> {
			cwac.getBottomPanel().setSelectedIndex(0);
			window.requestFocus();
		});
		waitFor(() -> window.isFocusOwner());
		key(robot, KeyEvent.VK_ENTER);
		waitFor(() -> cwac.getChat().getInput().isFocusOwner());
		key(robot, KeyEvent.VK_H);
		key(robot, KeyEvent.VK_I);
		key(robot, KeyEvent.VK_ENTER);
		// nextString skips messages until one containing "hi" arrives; the sent line ends with the
		// closing bold tag and then the text.
		assertTrue(nextString("hi").endsWith("</b> hi"));
		send("<b>bob:</b> hello");
		waitFor(() -> output.getText().contains("hello"));
		// The own line and the peer's line each appear exactly once in the output.
		assertEquals(1, count(output.getText(), "</b> hi"));
		assertEquals(1, count(output.getText(), "hello"));
		// Every output insertion so far happened on the Swing event thread.
		assertFalse(outputOnSwingThread.contains(false));
	}

	@Test
	public void c_aClickOnASharedVideoLinkPlaysIt() throws Exception {
		send("* sharing video: <b><a href=\"http://www.youtube.com/watch?v=clip1\">Stored clip</a></b>");
		waitFor(() -> output.getText().contains("watch?v=clip1"));
		// Fires the activation a click on the link would fire, on the Swing event thread.
		on(() -> output.fireHyperlinkUpdate(new HyperlinkEvent(output,
				HyperlinkEvent.EventType.ACTIVATED, url("http://www.youtube.com/watch?v=clip1"))));
		assertEquals("clip1", cwac.getCurrentVideoID());
	}

	@Test
	public void d_aSharedSessionIsAskedWithoutStoppingReceptionAndSharesStrokes() throws Exception {
		WBObjectWrapper first = stroke(7L), second = stroke(8L);
		// The invitation names slide 4242 and carries the first stroke, id 7.
		send(new SharingSession("clip1", 0L, 4242L, "bob", new ArrayList<WBObjectWrapper>(Arrays.asList(first)), null));
		// This chat line has to appear while the question dialog is still open.
		send("<b>bob:</b> while asking");
		waitFor(() -> output.getText().contains("while asking"));
		// The open question is answered YES, which accepts the invitation.
		JOptionPane question = optionPane();
		on(() -> question.setValue(JOptionPane.YES_OPTION));
		assertTrue(nextString("accepted").contains("bob's invitation"));
		Screen screen = comm.screen;
		assertEquals(4242L, screen.getCurrentSlide().getId().longValue());
		assertTrue(comm.isShared(screen.getCurrentSlide()));
		assertEquals(7L, ((WBObjectWrapper) screen.getCurrentSlide().getWbObjects().get(0)).getId().longValue());

		// strokes go both ways on the shared slide
		send(new WrapWBObject(comm.WRITE_OBJECT, 4242L, second));
		// Bob's stroke 8 joins stroke 7, giving two objects.
		waitFor(() -> screen.getCurrentSlide().getWbObjects().size() == 2);
		on(() -> comm.sendAddWBObject(stroke(9L)));
		// A local stroke goes out as a WrapWBObject addressed to the shared slide 4242.
		WrapWBObject sent = next(WrapWBObject.class);
		assertEquals(4242L, sent.getSlideID().longValue());
		assertEquals(9L, sent.getObj().getId().longValue());

		// toggling off ends the sharing here: the peer's strokes are no longer taken
		on(() -> find(screen, JToggleButton.class, "Share session").doClick());
		assertFalse(comm.isShared(screen.getCurrentSlide()));
		// Stroke 10 is sent before the "after" line on the same connection, so once "after" shows,
		// stroke 10 has already come in and must not have been added.
		send(new WrapWBObject(comm.WRITE_OBJECT, 4242L, stroke(10L)));
		send("<b>bob:</b> after");
		waitFor(() -> output.getText().contains("after"));
		assertEquals(2, screen.getCurrentSlide().getWbObjects().size());
	}

	@Test
	public void e_sharingAFreshSlideSendsItWithoutBackground() throws Exception {
		Screen screen = comm.screen;
		// The inserted slide has no background URL.
		on(() -> screen.insertSlide());
		assertNull(screen.getUrlBackground());
		on(() -> find(screen, JToggleButton.class, "Share session").doClick());
		// Toggling Share session on sends a SharingSession for the new slide, followed by a chat
		// line naming the own nick.
		SharingSession session = next(SharingSession.class);
		assertEquals(screen.getCurrentSlide().getId(), session.getSlideID());
		assertNull(session.getBackground());
		assertTrue(nextString("wants to share").contains(PreferencesManager.getInstance().getNick()));
		assertTrue(comm.isShared(screen.getCurrentSlide()));
	}

	@Test
	public void f_unreadableAndLongMessagesDoNotStopReception() throws Exception {
		// a message type this version does not know, as from a peer of another version
		peerOut.println("<br.jalvafen.tidia.ae.p2p.serializable.Nothing>\n</br.jalvafen.tidia.ae.p2p.serializable.Nothing>");
		// together more lines than the reader's limit for one message
		send("<b>bob:</b> long" + new String(new char[3000]).replace('\0', '\n'));
		// Waiting for "longer" shows that reception survived both the unknown type and the first
		// long message.
		send("<b>bob:</b> longer" + new String(new char[3000]).replace('\0', '\n'));
		waitFor(() -> output.getText().contains("longer"));
		// "long" is found twice, once in "long" and once in "longer", so each line was shown
		// exactly once.
		assertEquals(2, count(output.getText(), "long"));
	}

	@Test
	public void g_groupsAreListedJoinedQuitCreatedAndSaved() throws Exception {
		GroupsPanel panel = find(window, GroupsPanel.class, null);
		JList mine = find(panel, JList.class, null);
		// The list of all groups is reached by position: the panel's seventh child, then that
		// child's first child's first child. A change to the panel layout breaks this lookup.
		JList all = (JList) ((Container) ((Container) panel.getComponent(6)).getComponent(0)).getComponent(0);
		// joined at the last start, so joined again
		assertEquals("[rock]", names(mine));
		assertEquals("[rock, jazz]", names(all));
		on(() -> {
			mine.setSelectedIndex(0);
			all.setSelectedIndex(1);
			// Joins jazz, the second entry of the list of all groups.
			button(panel, "Join <<").doClick();
		});
		assertEquals("[rock, jazz]", names(mine));
		// the list is laid out again for the added row
		assertTrue(mine.getCellBounds(1, 1).height > 0);
		on(() -> {
			mine.setSelectedIndex(0);
			button(panel, ">> Quit").doClick();
		});
		assertEquals("[jazz]", names(mine));

		// invokeLater is used because New Group opens input dialogs; answer then fills two dialogs
		// in turn.
		SwingUtilities.invokeLater(() -> button(panel, "New Group").doClick());
		answer("folk");
		answer("tunes");
		waitFor(() -> names(all).equals("[rock, jazz, folk]"));
		assertEquals("[jazz, folk]", names(mine));
		// No exception escaped to the default handler at any point up to here.
		assertTrue(uncaught.toString(), uncaught.isEmpty());

		// saved as on exit, for the next start
		comm.saveGroups();
		// Keeps only the groups saved as participating, in file order.
		List<String> joined = new ArrayList<String>();
		for (Group g : (Vector<Group>) Resource.loadObject(new File(cwac.getWacDir(), "groups.xml")))
			if (g.isParticipating())
				joined.add(g.getName());
		assertEquals(Arrays.asList("jazz", "folk"), joined);
	}

	@Test
	public void h_sharingAndOpeningAVideoAreLoggedApart() throws Exception {
		// The share is logged with field1 set to clip1.
		on(() -> cwac.shareVideo(new VideoObject("Stored clip", "", "clip1", "file:x", null, null, 0, 65)));
		Object shared = logged("clip1");
		// Clicks the first item of the first menu later on the event thread, because it opens an
		// input dialog that answer then fills.
		SwingUtilities.invokeLater(() -> window.getJMenuBar().getMenu(0).getItem(0).doClick());
		answer("http://www.youtube.com/watch?v=clip1");
		// The share and the open are logged with different action flags.
		assertNotEquals(shared, logged("http://www.youtube.com/watch?v=clip1"));
	}

	/** Reads the peer's log entries until one about the text and gives its action flag. */
	private static Object logged(String about) throws Exception {
		Log log;
		// Skips log entries about other things; with none matching, the socket timeout ends the
		// wait.
		while (!about.equals(get(log = next(Log.class), "field1")))
			;
		return get(log, "flag");
	}

	private static WBObjectWrapper stroke(long id) {
		// A red stroke from participant 2, pressed at (10,10), dragged and released at (20,20).
		WBObjectWrapper o = new WBShapeFactory().createWBObject("stroke");
		o.setId(id);
		o.setParticipantId(2L);
		o.setColor(new ColorWrapper(255, 0, 0));
		o.setTimeOffset(0L);
		o.setTimeOffsetEnd(0L);
		o.setPointPressed(10, 10);
		o.setPointDragged(20, 20);
		o.setPointReleased(20, 20);
		return o;
	}

	private static void send(Object o) {
		// println ends the XML with a newline, which the reader on the other end reads as the end
		// of the last line.
		peerOut.println(xs.toXML(o));
	}

	/** Reads the peer's messages, each ending at its unindented closing tag, until one of the type. */
	private static <T> T next(Class<T> type) throws Exception {
		while (true) {
			String message = "", line;
			do {
				line = peerIn.readLine();
				message += line + "\n";
			} while (line.startsWith(" ") || !(line.startsWith("</") || line.endsWith("</string>")));
			Object o = xs.fromXML(message);
			// Messages of other types are dropped, which lets a test skip what it does not check.
			if (type.isInstance(o))
				return type.cast(o);
		}
	}

	private static String nextString(String part) throws Exception {
		String s;
		while (!(s = next(String.class)).contains(part))
			;
		return s;
	}

	private static void set(Object o, String field, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses.
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	private static Object get(Object o, String field) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}

	private static URL url(String s) {
		try {
			return new URL(s);
		} catch (Exception e) {
			// Wraps the checked exception so url can be called inside lambdas.
			throw new RuntimeException(e);
		}
	}

	private static int count(String text, String part) {
		// Splitting with limit -1 keeps trailing empty parts, so a match at the very end still
		// counts; "a hi b hi" split on "hi" gives 3 parts, so the count is 2. part is used as a
		// regex.
		return text.split(part, -1).length - 1;
	}

	private static String names(JList list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			names.add(list.getModel().getElementAt(i).toString());
		return names.toString();
	}

	private static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, text);
	}

	/** Types the answer into the open input dialog and presses its OK. */
	private static void answer(String text) throws Exception {
		JOptionPane pane = optionPane();
		on(() -> {
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		// Waits for the dialog to close so that the next answer finds the next dialog, not this
		// one.
		waitFor(() -> !pane.isShowing());
	}

	private static void key(Robot robot, int code) {
		robot.keyPress(code);
		robot.keyRelease(code);
		// waitForIdle lets the event queue handle the key before the next step.
		robot.waitForIdle();
	}
}
