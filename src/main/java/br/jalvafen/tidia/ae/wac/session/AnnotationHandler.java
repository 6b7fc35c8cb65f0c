package br.jalvafen.tidia.ae.wac.session;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.media.AnnotationObject;
import br.jalvafen.tidia.ae.system.media.Audionote;
import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.system.whiteboard.data.WbVisit;
import br.jalvafen.tidia.ae.wac.cappas.CWaCCAPPAS;
import br.jalvafen.tidia.ae.wac.cappas.Subtitle;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Holds the annotation session of the video being watched. Each session has its own folder,
 * wacDir/sessions/<id>/, with a medias folder for the slide images, audio notes and the text notes
 * page. Ending the session writes its SMIL and NCL exports there and turns its text notes into the
 * video's subtitles.
 */
public class AnnotationHandler {
	private static final String SEP = System.getProperty("file.separator");
	private static final String VIDEO_TYPE = "video/x-msvideo";
	private static final String AUDIONOTE_TYPE = "audio/mpeg";
	/** The thumbnails the exports name, one level above the session folder. */
	private static final String[] ICONS = { "audio.jpg", "text.jpg", "skip.jpg", "loop.jpg", "slow.jpg" };

	private String wacDir;
	private IScreen screen;
	private String sessionID;
	private String workDir;
	private String mediasDir;
	private VideoObject videoObject;
	private AnnotationObject annotationObject;

	/**
	 * Until the first session starts, the work and medias folders are the working folder itself.
	 */
	public AnnotationHandler(String wacDir, IScreen screen, PreferencesManager prefs) {
		this.wacDir = wacDir;
		this.screen = screen;
		this.workDir = wacDir;
		this.mediasDir = wacDir;
	}

	public boolean isAnnotating() {
		return annotationObject != null;
	}

	/**
	 * Opens a new session for the video: its folder is named after the current time in
	 * milliseconds, moved on while a folder of that name exists.
	 */
	public void startSession(VideoObject vo) {
		videoObject = vo;
		String sessionsDir = wacDir + "sessions" + SEP;
		long id = System.currentTimeMillis();
		while (new File(sessionsDir + id).exists())
			id++;
		sessionID = Long.toString(id);
		workDir = sessionsDir + sessionID + SEP;
		mediasDir = workDir + "medias" + SEP;
		new File(mediasDir).mkdirs();
		annotationObject = new AnnotationObject(sessionID);
	}

	/**
	 * Writes the session: slide images, text notes page, placeholder icons, and the SMIL and NCL
	 * files. Only visits whose slide image was written are exported, so every link finds its file.
	 */
	public void endSession() {
		HashSet<WbVisit> allVisits = screen.prepareToSave();
		screen.saveImages(mediasDir);
		HashSet<WbVisit> visits = new HashSet<WbVisit>();
		for (WbVisit visit : allVisits)
			if (new File(mediasDir + "slide" + visit.getSlideId() + ".jpg").exists())
				visits.add(visit);

		Vector<Audionote> audionotes = annotationObject.getAudionotes();
		Vector<Textnote> textnotes = annotationObject.getTextnotes();
		String video = new File(videoObject.getVideoPath()).toURI().toASCIIString();
		try {
			write(workDir + sessionID + ".smil", "UTF-8", new SMILAnnotation(sessionID, visits)
					.exportSMIL(video, VIDEO_TYPE, AUDIONOTE_TYPE, audionotes, textnotes));
			write(workDir + sessionID + ".ncl", "ISO-8859-1", new NCLAnnotation(sessionID, visits)
					.exportNCL(video, VIDEO_TYPE, AUDIONOTE_TYPE, audionotes, textnotes));
			writeTextnotesPage(textnotes);
			writeIcons();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Subtitle empties the vector it is given, so it gets a copy. With no text notes, the video's
		// subtitles stay as they are.
		if (!textnotes.isEmpty())
			new Subtitle(new Vector<Textnote>(textnotes));
		annotationObject = null;
	}

	/** Called once when the program quits; a session still open is ended first. */
	public void exit() {
		if (isAnnotating())
			endSession();
	}

	/**
	 * The note's id as XML ids and links carry it: letters and digits stay, and any other character
	 * becomes "_" and its four hex digits, so different ids stay different.
	 */
	static String noteId(Textnote note) {
		StringBuilder id = new StringBuilder();
		for (char c : note.getID().toCharArray()) {
			if (c < 128 && Character.isLetterOrDigit(c))
				id.append(c);
			else
				id.append(String.format("_%04x", (int) c));
		}
		return id.toString();
	}

	private void writeTextnotesPage(Vector<Textnote> textnotes) throws IOException {
		String page = "<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n"
				+ "<title>" + escape(videoObject.getTitle()) + "</title>\n</head>\n<body>\n";
		for (Textnote note : textnotes)
			page += "<p id=\"t" + noteId(note) + "\">" + escape(note.getText()) + "</p>\n";
		write(mediasDir + "textnotes.html", "UTF-8", page + "</body>\n</html>\n");
	}

	private static String escape(String text) {
		if (text == null)
			return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Blank placeholders, written once beside the session folders. */
	private void writeIcons() throws IOException {
		File dir = new File(workDir).getParentFile();
		for (String icon : ICONS) {
			File file = new File(dir, icon);
			if (!file.exists()) {
				BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
				ImageIO.write(image, "jpg", file);
			}
		}
	}

	private static void write(String path, String charset, String content) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(path), charset);
		try {
			out.write(content);
		} finally {
			out.close();
		}
	}

	/** Ends with a separator and exists. */
	public String getWorkDir() {
		return workDir;
	}

	/** Ends with a separator and exists. */
	public String getMediasDir() {
		return mediasDir;
	}

	public void addTextnote(Textnote note) {
		annotationObject.addTextnote(note);
	}

	/** An audio note taken with no session open is dropped, as text notes are. */
	public void addAudionote(Audionote note) {
		if (isAnnotating())
			annotationObject.addAudionote(note);
	}

	public VideoObject getVideoObject() {
		return videoObject;
	}

	/** Hands the user id on to CAPPAS and returns its answer. */
	public boolean setUser(String user) {
		return CWaCCAPPAS.getInstance().setUser(user);
	}
}
