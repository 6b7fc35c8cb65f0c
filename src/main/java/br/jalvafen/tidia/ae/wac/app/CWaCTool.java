/*
 * Builds and wires a video annotation tool: a video panel, a whiteboard screen, an annotation
 * session, a peer chat and a socket communication layer, all rooted at the working directory from
 * the preferences. The constructor reads that directory and opens the text note store, and init
 * must be called next to create the screen and connect the chat, screen and communication layer to
 * one another. Later calls drive playback, record text notes into the open session, unpack zipped
 * slides as board-sized PNG images, and shut everything down in order on exit.
 */
package br.jalvafen.tidia.ae.wac.app;

import br.jalvafen.tidia.ae.p2p.CommunicationLayerBySocket;
import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl.Screen;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.spec.BoardFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.system.media.gst.AudioCapture;
import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.wac.cappas.TextnoteManager;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;
import br.jalvafen.tidia.ae.wac.gui.Chat;
import br.jalvafen.tidia.ae.wac.gui.ExitDialog;
import br.jalvafen.tidia.ae.wac.gui.FileChooser;
import br.jalvafen.tidia.ae.wac.gui.VideoPanel;
import br.jalvafen.tidia.ae.wac.gui.timeline.TimelinePanel;
import br.jalvafen.tidia.ae.wac.session.AnnotationHandler;
import br.jalvafen.tidia.ae.wac.upnp.CWaCToolCtrlPoint;
import br.jalvafen.tidia.ae.wac.upnp.CWaCToolDevice;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.cybergarage.upnp.Device;

public class CWaCTool implements Constants {
	public static final int FULL_MODE = 1;
	public static final int CLASSIC_MODE = 0;
	protected int playMode;
	protected VideoPanel jmediaPanel;
	protected ExitDialog exitDialog;
	protected JFrame inkFrame;
	protected Chat p2pChat;
	protected String hash;
	AudioCapture audioCapture;
	protected String wacDir;
	private Long participantId;
	private String name;
	protected IScreen screen;
	private String urlStr;
	private Long channelId;
	private String httpsProtocol;
	protected File videoFile;
	protected FileChooser chooser;
	protected Dimension videoSize;
	protected ICommLayer comm;
	private PreferencesManager preferencesManager = PreferencesManager.getInstance();
	protected CWaCToolDevice cWaCDev;
	protected CWaCToolCtrlPoint cWaCCP;
	protected Device cWaCRemote;
	protected AnnotationHandler annotationHandler;
	
	protected TextnoteManager textnoteDB;

	public AnnotationHandler getAnnotationHandler() {
		return annotationHandler;
	}

	public Chat getChat() {
		return p2pChat;
	}

	/**
	 * The working directory taken here is shared by the note store and, once init runs, by the
	 * annotation handler, chat and communication layer.
	 */
	public CWaCTool() {
		wacDir = preferencesManager.getWacDir();
		cWaCDev = null;
		cWaCCP = null;
		cWaCRemote = null;
		textnoteDB = new TextnoteManager(wacDir);
	}

	public final void getParameters(String[] args) {

		System.out.println(args[0]);
		if (args.length == 2)
			System.out.println(args[1]);
	}

	public VideoPanel getVideoPanel() {
		return jmediaPanel;
	}

	public String getWacDir() {
		return wacDir;
	}

	public Device getCWaCRemote() {
		return cWaCRemote;
	}

	public void setCWaCRemote(Device dev) {
		cWaCRemote = dev;
	}

	public CWaCToolCtrlPoint getCWaCCP() {
		return cWaCCP;
	}

	public CWaCToolDevice getCWaCDev() {
		return cWaCDev;
	}

	public int getPlayMode() {
		return playMode;
	}

	/**
	 * The screen is built first because the video panel, annotation handler, key listener and
	 * communication layer all use it. If the factory throws, the trace is printed and the later
	 * steps get a null screen. The cast expects the factory to return a Screen.
	 */
	public void init(JFrame inkFrame) {
		jmediaPanel = new VideoPanel(videoSize);
		exitDialog = new ExitDialog(this);

		try {
			screen = BoardFactory.getInstance().makeScreen(inkFrame, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		jmediaPanel.setScreen(screen);
		annotationHandler = new AnnotationHandler(this.wacDir, screen,
				preferencesManager);

		// Key presses on the frame go to the screen's keyboard handler.
		inkFrame.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				screen.formKeyTyped(evt);
			}
		});

		hash = "LegacyTech";
		// The chat and the communication layer get the same bytes, so both use the same identity.
		p2pChat = new Chat(hash.getBytes(), wacDir);
		comm = new CommunicationLayerBySocket(hash.getBytes(), wacDir, this);
		comm.setScreen((Screen) screen);
		p2pChat.setComm(comm);
		screen.setComm(comm);

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams, so the caller
	 * gives up ownership of both.
	 */
	public static final void copyInputStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int len;

		while ((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}

		in.close();
		out.close();
	}

	/**
	 * Entry paths are resolved as path plus entry name, so path should end with a separator.
	 */
	public final void unzipFile(String path, String fileName)
			throws IOException {
		String zipFileLocation = path + fileName;

		ZipFile zipFile = new ZipFile(zipFileLocation);
		File baseDir = new File(zipFileLocation).getCanonicalFile()
				.getParentFile();

		// loop through all zip file entries, write them to file and
		// rewrite each one as a 720x540 png image
		ZipEntry entry;
		Enumeration entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			entry = (ZipEntry) entries.nextElement();

			// Checked before anything is written. An entry such as ../x resolves outside the zip's
			// own folder and aborts the whole unpack.
			if (!isInsideDir(baseDir, path + entry.getName())) {
				zipFile.close();
				throw new IOException("Zip entry outside of target directory: "
						+ entry.getName());
			}

			// The raw bytes are written first, then read back as an image, scaled to the board
			// size, painted onto an RGB canvas and saved as PNG over the same file. A failed PNG
			// write is printed and the loop continues.
			copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(path
					+ entry.getName())));

			ImageIcon image = new ImageIcon(path + entry.getName());
			BufferedImage bufferedImage = new BufferedImage(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT,
					BufferedImage.TYPE_INT_RGB);
			image.setImage(image.getImage().getScaledInstance(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT,
					Image.SCALE_SMOOTH));
			Graphics g = bufferedImage.getGraphics();

			image.paintIcon(new JPanel(), g, 0, 0);

			File file = new File(path + entry.getName());
			try {
				ImageIO.write(bufferedImage, "png", file);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		zipFile.close();
	}

	/**
	 * Compares canonical paths after adding a trailing separator to the base. With base /s/1, the
	 * target /s/1/a.png passes, while /s/10/a.png fails because the prefix is /s/1/.
	 */
	private static boolean isInsideDir(File baseDir, String target)
			throws IOException {
		String base = baseDir.getPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return new File(target).getCanonicalPath().startsWith(base);
	}

	/**
	 * Removes the per-session folder under the user's home: each file directly inside it, then the
	 * folder. Any error is silently ignored. File.delete removes only empty directories, so a
	 * subfolder that still holds files stays, and so does the session folder.
	 */
	public void flushSlides(Long sessionId) {
		try {
			String pathStr = System.getProperty("user.home")
					+ System.getProperty("file.separator") + sessionId
					+ System.getProperty("file.separator");

			File dir = new File(pathStr);

			File[] files = dir.listFiles();

			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}

			dir.delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters here: an open annotation session is ended before the handler exits, the UPnP
	 * control point is stopped only if it is running, and groups are saved before the connections
	 * close. The JVM exits last.
	 */
	public void exit() {
		Log.logProgramQuit();
		comm.sendPing();
		if (annotationHandler.isAnnotating())
			annotationHandler.endSession();

		annotationHandler.exit();

		if (cWaCCP != null) {
			if (cWaCCP.isOn())
				cWaCCP.stop();
		}

		if (cWaCDev != null)
			cWaCDev.stop();

		comm.saveGroups();
		comm.closeAll();
		System.exit(0);
	}

	public Long getMediaTime() {
		return jmediaPanel.getMediaTime();
	}

	/**
	 * Captures the given frame into the annotation work directory, then shows the whiteboard.
	 */
	public SlideWrapper goToMediaTime(long mediatime, BufferedImage capture) {
		SlideWrapper sw = jmediaPanel.captureFrame(capture,
				annotationHandler.getWorkDir());
		showWhiteboard();
		return sw;
	}

	public void goToMediaTime(long mediatime) {
		jmediaPanel.goToMediaTime(mediatime);
	}

	public void stop() {
		jmediaPanel.stop();
	}

	public void start() {
		jmediaPanel.play();
	}

	public void recordTextnote(Long time, String note) {
		// Empty notes, and notes taken with no session open, are dropped. Others go to the
		// session, the log, the saved store and the timeline.
		if (!note.isEmpty() && annotationHandler.isAnnotating()) {
			screen.getUniqueId();
			Textnote t = new Textnote(note, time);
			annotationHandler.addTextnote(t);
			Log.logMakeTextAnnotation(note, time);

			// Each note is stored with the current video object's id and the user's nickname, and
			// the whole store is saved right away.
			textnoteDB.addTextnote(note, time, annotationHandler.getVideoObject()
					.getId(), PreferencesManager.getInstance().getNick());

			TextnoteManager.saveDB();

			TimelinePanel.getInstance().addTextnote(t);
		}
	}

	public void showWhiteboard() {
		
	}

	public String getWorkDir() {
		return wacDir;
	}

	public TextnoteManager getTextnoteDB() {
		return textnoteDB;
	}

	public void showVideoPlayer() {
		
	}
}
