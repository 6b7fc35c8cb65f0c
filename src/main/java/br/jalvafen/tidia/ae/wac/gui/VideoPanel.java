/*
 * Wraps a media player in a panel and forwards playback, seeking, mouse listeners and geometry
 * calls to it. Frame captures grab the player's current image and write it as a JPEG named by the
 * screen's unique id. captureFrame then inserts that file into the screen as a slide, while
 * captureFrameToClient just returns the file path. setScreen must be called before either capture,
 * since both read the screen's id.
 */
package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.media.IMediaPlayer;
import br.jalvafen.tidia.ae.system.media.gst.InteractiveMediaPlayer;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class VideoPanel extends JPanel {

	private static final long serialVersionUID	= 6871541765481788987L;
	private IMediaPlayer player;
	private IScreen screen;

	/**
	 * Constructor
	 */
	public VideoPanel(Dimension size) {
		super(new BorderLayout());
		Dimension d = new Dimension(Short.MAX_VALUE,Short.MAX_VALUE);
		setMaximumSize(d);
		// The player is created before setSize runs, because the overridden setSize forwards to
		// it.
		player = new InteractiveMediaPlayer(size);
		// Calls the overridden setSize, so only the player is resized here.
		setSize(size);
		setVisible(true);
		add(player.getVideoPlayer(), BorderLayout.CENTER);
	}

	public Long getMediaTime() {
		return this.player.getMediaTime();
	}

	public void goToMediaTime(final long timestamp) {
		this.player.goToMediaTime(timestamp);
	}

	/**
	 * Saves the current frame under the work directory's grabbedFramesToClient folder and returns
	 * the file path. Returns null if any step fails, including when the screen is unset.
	 */
	public String captureFrameToClient() {

		String workDir = FullCWaCTool.getInstance().getWorkDir();
		BufferedImage bufferedImage = this.player.grabFrame();

		try {

			String path = workDir + "grabbedFramesToClient" + System.getProperty("file.separator");
			if(!new File(path).exists()) {
				new File(path).mkdirs();
			}
			String filename = path + this.screen.getUniqueId() + ".jpg";
			ImageIO.write(bufferedImage, "jpg", new File(filename));
			System.out.println(filename);

			return filename;

		} catch (IOException ex) {
			ex.printStackTrace(System.out);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
		return null;
	}

	public BufferedImage getFrame() {
		return this.player.grabFrame();
	}

	/**
	 * Writes the given image under workDir's grabbedFrames folder and returns the slide the screen
	 * creates from it, or null on any failure. The folder name is appended directly to workDir, so
	 * workDir needs a trailing separator to form a subfolder.
	 */
	public SlideWrapper captureFrame(BufferedImage bufferedImage, String workDir) {

		try {

			String path = workDir + "grabbedFrames" + System.getProperty("file.separator");
			if(!new File(path).exists()) {
				new File(path).mkdirs();
			}
			String filename = path + this.screen.getUniqueId() + ".jpg";
			ImageIO.write(bufferedImage, "jpg", new File(filename));
			System.out.println(filename);

			return this.screen.insertSlide(filename);

		} catch (IOException ex) {
			ex.printStackTrace(System.out);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
		return null;

	}

	public SlideWrapper captureFrame(String workDir) {
		return captureFrame(getFrame(), workDir);
	}

	public void stop() {
		player.stop();
	}

	public void play() {
		player.play();
	}

	/**
	 * Sets the screen that captured frames are inserted into
	 * @param screen
	 */
	public void setScreen(IScreen screen) {
		this.screen = screen;
	}

	public void pause() {
		player.pause();
	}

	public void setMouseInteraction(MouseListener ml) {
		player.setMouseInteraction(ml);
	}

	public void setMouseInteraction(MouseListener ml, MouseMotionListener mml) {
		player.setMouseInteraction(ml, mml);
	}

	/**
	 * Resizes only the player, not this panel itself.
	 */
	@Override
	public void setSize(Dimension d) {
		player.setSize(d);
	}

	/**
	 * Applies the same bounds to both the panel and the player.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		player.setBounds(x, y, width, height);
	}

	public void setPlayerBounds(int x, int y, int width, int height) {
		player.setBounds(x, y, width, height);
	}

	public void setControlsVisible(boolean visibility) {
		player.setControlsVisible(visibility);
	}

	/**
	 * Moves the player only; the panel keeps its position.
	 */
	@Override
	public void move (int x, int y) {
		player.move(x, y);
	}

	public void playURL(String url) {
		player.playURL(url);
	}

	public void playFile(File file, File subtitle) {
		player.playFile(file, subtitle);
	}
}
