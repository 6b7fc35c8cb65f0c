/*
 * Exercises the UPnP frame grab with one program as both the device and the control point over
 * loopback. start reserves a free loopback port, passes it in cwac.upnp.port, stores the clip
 * clip1, and finds the whiteboard screen and the UPnP toolbar's toggle and grab buttons. Page Down
 * switches the device on or off, so each job pairs its presses. a and b leave the device off with
 * UPnP on; c turns UPnP off; d turns it on again and ends with the device off. stop then turns off
 * the control point and stops the device.
 */
package br.jalvafen.tidia.ae.wac.upnp;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl.Screen;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl.TBUPnP;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.app.ProgramFixture;

import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.upnp.Device;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.ChatRelay;

/**
 * Grabbing a frame over UPnP as FullCWaCTool.init wires it: the tool's device, switched by Page
 * Down, is found by the control point that the whiteboard's UPnP toolbar turns on. One instance
 * plays both sides over loopback. The device serves from the port range set by cwac.upnp.port, so
 * its port is not 4004.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CWaCToolCtrlPointTest {

	private static ChatRelay relay;
	private static FullCWaCTool cwac;
	private static JFrame window;
	private static Screen screen;
	private static JToggleButton upnpButton;
	private static JButton grabButton;

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.temporaryHome();
		relay = ProgramFixture.relay();
		// The port is free when it is read, and the socket is closed before init so the device can
		// bind to it.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("cwac.upnp.port", "" + free.getLocalPort());
		}
		cwac = FullCWaCTool.getInstance();
		// a plays this stored clip, so a frame can be grabbed at a non-zero media time.
		ProgramFixture.storeVideo(cwac, "A clip", "", "clip1", 60);
		window = ProgramFixture.init(cwac);
		screen = find(window, Screen.class);
		TBUPnP toolbar = find(window, TBUPnP.class);
		upnpButton = find(toolbar, JToggleButton.class);
		grabButton = find(toolbar, JButton.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		cwac.getCWaCCP().off();
		cwac.getCWaCDev().stop();
		relay.close();
		window.dispose();
	}

	@Test
	public void a_grabInsertsTheDevicesFrameAsANewSlide() throws Exception {
		// The first press turns the device on. The grab button stays disabled until the control
		// point has found a device.
		pageDown();
		assertTrue(cwac.getCWaCDev().isOn());
		assertFalse(grabButton.isEnabled());
		// Turning UPnP on starts the control point's search; the grab button is enabled once the
		// device is found.
		SwingUtilities.invokeAndWait(() -> upnpButton.doClick());
		waitFor(() -> grabButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> cwac.playVideo("clip1"));
		// Playback has to advance first, so the grabbed slide's timestamp can be checked against a
		// running media time.
		waitFor(() -> cwac.getMediaTime() > 0);
		int slides = screen.getBoard().getSlides().size();
		long before = cwac.getMediaTime();

		SwingUtilities.invokeAndWait(() -> grabButton.doClick());

		assertEquals(slides + 1, screen.getBoard().getSlides().size());
		File grabbed = new File(screen.getCurrentSlide().getUrlBackground());
		assertEquals(new File(cwac.getWorkDir(), "grabbedFramesFromTV"), grabbed.getParentFile());
		// The device keeps each frame it sends under grabbedFramesToClient, and the whiteboard
		// saves the received copy under grabbedFramesFromTV with the same name; the bytes must
		// match.
		File sent = new File(new File(cwac.getWorkDir(), "grabbedFramesToClient"), grabbed.getName());
		assertTrue(grabbed.length() > 0);
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(grabbed.toPath()));
		// the slide is stamped with the device's media time
		long stamp = screen.getCurrentSlide().getTimestamp();
		// The stamp must lie between the media time read before the grab and the one read after
		// it.
		assertTrue(stamp >= before && stamp <= cwac.getMediaTime());

		pageDown();
		// The device turned off releases the remote, and the grab button is disabled again.
		assertFalse(cwac.getCWaCDev().isOn());
		waitFor(() -> !grabButton.isEnabled());
		assertNull(cwac.getCWaCRemote());
	}

	@Test
	public void b_theDeviceServesOnlyTheFramesItHandedOut() throws Exception {
		pageDown();
		// This file is in the work directory but was never handed out as a grabbed frame.
		File other = new File(cwac.getWorkDir(), "other.jpg");
		Files.write(other.toPath(), new byte[] { 1, 2, 3 });
		URI location = URI.create(cwac.getCWaCDev().getLocation());
		HTTPRequest req = new HTTPRequest();
		req.setMethod("POST");
		// The request asks for that file's path directly; the device must refuse it even though
		// the file exists.
		req.setURI(other.getPath());
		assertFalse(req.post(location.getHost(), location.getPort()).isSuccessful());
		pageDown();
	}

	@Test
	public void c_turningUPnPOffStopsTheSearch() throws Exception {
		SwingUtilities.invokeAndWait(() -> upnpButton.doClick());
		pageDown();
		// This job checks that something does not happen, so it waits a fixed 2.5 s for a search
		// that, if still running, would find the device and enable grab.
		Thread.sleep(2500);
		assertFalse(grabButton.isEnabled());
		assertNull(cwac.getCWaCRemote());
		pageDown();
	}

	@Test
	public void d_theHeldDeviceStaysWhileAnotherLeavesAndIsReplacedWhenItLeaves() throws Exception {
		pageDown();
		SwingUtilities.invokeAndWait(() -> upnpButton.doClick());
		waitFor(() -> grabButton.isEnabled());
		String own = cwac.getCWaCDev().getLocation();
		// A second device in the same JVM, announced on loopback alongside the tool's own.
		CWaCToolDevice other = new CWaCToolDevice();
		other.on();
		waitFor(() -> known(other.getLocation()));
		// After the other device leaves and the search has had 2.5 s, it is gone from the list and
		// the held remote is still the tool's own.
		other.off();
		Thread.sleep(2500);
		assertFalse(known(other.getLocation()));
		assertEquals(own, cwac.getCWaCRemote().getLocation());
		waitFor(() -> grabButton.isEnabled());

		// the held device leaves while another is known: the search takes the other one
		other.on();
		waitFor(() -> known(other.getLocation()));
		// Turning the held own device off makes the search take the other one, which is still
		// known.
		pageDown();
		waitFor(() -> cwac.getCWaCRemote() != null && other.getLocation().equals(cwac.getCWaCRemote().getLocation()));
		waitFor(() -> grabButton.isEnabled());
		// and when that one leaves too, the next search finds the first again
		other.off();
		// The own device comes back on and the other leaves, so the next search finds the own
		// device again.
		pageDown();
		waitFor(() -> cwac.getCWaCRemote() != null && own.equals(cwac.getCWaCRemote().getLocation()));
		waitFor(() -> grabButton.isEnabled());
		// The device is left off, as the other jobs leave it.
		pageDown();
	}

	private static boolean known(String location) {
		// This iterates an array of the control point's devices and compares their locations.
		for (Device dev : cwac.getCWaCCP().getDeviceList().toArray(new Device[0]))
			if (dev.getLocation().equals(location))
				return true;
		return false;
	}

	private static void pageDown() throws Exception {
		// A KEY_PRESSED Page Down with no modifiers is dispatched to the frame on the event
		// thread, where the device toggle is handled.
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED)));
	}
}
