/*
 * Checks that the annotation handler built by FullCWaCTool.init records notes against the playing
 * video and writes SMIL, NCL and SRT exports when another video starts or the handler exits. start
 * creates two videos whose stream files exist but are empty, then runs init and keeps the handler
 * and the sessions directory. Job a plays first, records two text notes, an audio note and an ink
 * note, then plays second, which closes first's session; b exits during second's session. check
 * parses each export and verifies that the ids, regions, fragments and files it names all resolve.
 */
package br.jalvafen.tidia.ae.wac.session;

import static br.jalvafen.tidia.ae.wac.app.ProgramFixture.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.app.ProgramFixture;
import br.jalvafen.tidia.ae.wac.gui.NotePanel;
import br.jalvafen.tidia.ae.wac.gui.VideoChooser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Annotation sessions as the running program holds them: FullCWaCTool.init builds the handler on
 * the real whiteboard screen, against the relay stand-in. The jobs run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnnotationHandlerTest {

	private static FullCWaCTool cwac;
	private static AnnotationHandler handler;
	private static VideoObject first;
	private static VideoObject second;
	private static File sessions;

	@BeforeClass
	public static void start() throws Exception {
		ProgramFixture.temporaryHome();
		ProgramFixture.relay();

		cwac = FullCWaCTool.getInstance();
		// This chooser is used only to get the stream paths of the two ids, before init runs.
		VideoChooser store = new VideoChooser(cwac);
		first = video(store, "first");
		second = video(store, "second");
		ProgramFixture.init(cwac);
		handler = cwac.getAnnotationHandler();
		sessions = new File(cwac.getWacDir(), "sessions");
	}

	private static VideoObject video(VideoChooser store, String id) throws Exception {
		VideoObject vo = new VideoObject(id, id, id, "file:x", new ArrayList<String>(), new ArrayList<String>(), 0, 60);
		vo.setVideoPath(store.getVideoStreamPath(id));
		// An empty file is created at the video's stream path, so the video has a file on disk
		// when it plays.
		new File(vo.getVideoPath()).createNewFile();
		return vo;
	}

	@Test
	public void a_notesOfAVideoAreExportedWhenTheNextVideoPlays() throws Exception {
		SwingUtilities.invokeAndWait(() -> cwac.playVideo(first));
		assertTrue(handler.isAnnotating());
		// The medias directory exists as soon as annotation starts.
		assertTrue(new File(handler.getMediasDir()).isDirectory());
		// The session directory is read before second plays, because getWorkDir then moves to the
		// new session.
		File session = new File(handler.getWorkDir());

		// The note text holds XML special characters. The SMIL and NCL exports must still parse,
		// and the SRT keeps the text as written.
		cwac.recordTextnote(1500L, "look at <this> & \"that\"");
		cwac.recordTextnote(8000L, "Menu");
		NotePanel notePanel = find(SwingUtilities.getWindowAncestor(cwac.getBottomPanel()), NotePanel.class);
		SwingUtilities.invokeAndWait(() -> {
			// The frozen time is the media time that the audio and ink notes below are recorded
			// at.
			notePanel.setFrozenTime(cwac.getMediaTime());
			// audio note: one click starts the recording, the next one stops it
			click(notePanel);
			click(notePanel);
			// ink note: a click on the frame's thumbnail puts it on the whiteboard
			click(find(notePanel, JLabel.class));
			cwac.showVideoPlayer();
		});
		// Playing second ends first's session, which writes its exports.
		SwingUtilities.invokeAndWait(() -> cwac.playVideo(second));

		String smil = check(session, ".smil");
		String ncl = check(session, ".ncl");
		assertTrue(smil, smil.matches("(?s).*src=\"medias/audionote\\d+\\.mp3\".*"));
		assertTrue(smil, smil.matches("(?s).*src=\"medias/slide\\d+\\.jpg\".*"));
		assertTrue(ncl, ncl.matches("(?s).*<switch id=\"switchOpcao\">\\n<bindRule .*"));
		// media time is in milliseconds; the exports write seconds
		assertTrue(smil, smil.contains("begin=\"0.5s\" end=\"3.5s;media\""));
		// The same window applied to the note at 8000 ms gives 7.0 s to 10.0 s.
		assertTrue(ncl, ncl.contains("<area begin=\"7.0s\" end=\"10.0s\""));
		// the ink note's visit closes while the video still plays
		Matcher visit = Pattern.compile("<area begin=\"(.*?)s\" end=\"(.*?)s\" id=\"aVisit").matcher(ncl);
		assertTrue(ncl, visit.find());
		assertTrue(ncl, Double.parseDouble(visit.group(2)) > Double.parseDouble(visit.group(1)));
		String srt = read(new File(cwac.getVideoChooser().getVideoSubPath("first")));
		// The SRT uses the same windows for the two text notes, in hh:mm:ss,mmm form, numbered
		// from 1, with a blank line after each entry.
		assertEquals("1\n00:00:00,500 --> 00:00:03,500\nlook at <this> & \"that\"\n\n"
				+ "2\n00:00:07,000 --> 00:00:10,000\nMenu\n\n", srt);
		assertTrue(handler.isAnnotating());
		// The handler goes on annotating, now for the second video.
		assertEquals(second, handler.getVideoObject());
	}

	@Test
	public void b_aSessionWithNoNotesStillExportsAtExit() throws Exception {
		// This is second's session, left open by a.
		File session = new File(handler.getWorkDir());
		handler.exit();
		assertFalse(handler.isAnnotating());
		String smil = check(session, ".smil");
		// No notes were recorded in this session, so there are neither audio nor text elements.
		assertFalse(smil, smil.contains("<audio") || smil.contains("<text"));
		check(session, ".ncl");
		// There is one session directory for each video that played.
		assertEquals(2, sessions.list((dir, name) -> new File(dir, name).isDirectory()).length);
	}

	/**
	 * The session's export file must parse, with no DTD fetched; every file it names must exist;
	 * every id it refers to must be declared in it. Returns the document text.
	 */
	private static String check(File session, String suffix) throws Exception {
		File[] files = session.listFiles((dir, name) -> name.endsWith(suffix));
		// There must be exactly one export with the suffix in the session directory.
		assertEquals(1, files.length);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// This is the Apache Xerces feature that the JDK parser honours; with it off, the
		// DOCTYPE's DTD is never loaded, so parsing works without the network.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory.newDocumentBuilder().parse(files[0]);
		NodeList all = doc.getElementsByTagName("*");
		Set<String> ids = new HashSet<String>();
		Set<String> regions = new HashSet<String>();
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			// Joining the two attributes gives the one that is present, or the empty string when
			// neither is present. A duplicate makes ids.add return false and the assertion fail.
			String id = e.getAttribute("id") + e.getAttribute("xml:id");
			assertTrue("id twice: " + id, id.isEmpty() || ids.add(id));
			// Region ids are also kept separately, because a region attribute must name a region
			// element and not just any declared id.
			if (e.getTagName().equals("region"))
				regions.add(e.getAttribute("id"));
		}
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			// These NCL attributes must each name an id declared somewhere in the document.
			for (String ref : new String[] { "component", "constituent", "descriptor", "rule", "xconnector" })
				if (e.hasAttribute(ref))
					assertTrue(ref + "=" + e.getAttribute(ref), ids.contains(e.getAttribute(ref)));
			if (e.hasAttribute("region"))
				assertTrue(e.getAttribute("region"), regions.contains(e.getAttribute("region")));
			// An href that starts with # is a reference within this document, so the id after the
			// # must be declared.
			if (e.getAttribute("href").startsWith("#"))
				assertTrue(e.getAttribute("href"), ids.contains(e.getAttribute("href").substring(1)));
			String src = e.getAttribute("src");
			// A file: URI is resolved to its absolute path, which must exist.
			if (src.startsWith("file:"))
				assertTrue(src, new File(new URI(src)).exists());
			else if (!src.isEmpty()) {
				// Any other src is relative to the session directory. A part after # must appear
				// as id="…" in the named file, as with the slide and audio paths under medias/.
				String[] parts = src.split("#");
				File file = new File(session, parts[0]);
				assertTrue(src, file.exists());
				if (parts.length > 1)
					assertTrue(src, read(file).contains("id=\"" + parts[1] + "\""));
			}
		}
		return read(files[0]);
	}

	private static String read(File file) throws Exception {
		// ISO-8859-1 maps every byte to a character, so decoding never fails whatever the exports'
		// encoding.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	private static void click(Component c) {
		// A single MOUSE_CLICKED event with a click count of 1 at (5, 5), dispatched directly to
		// the component.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
	}
}
