/*
 * Wraps a GStreamer Swing video player in a layered pane, with a transparent panel stacked above
 * it to take mouse input. Constructors build the player on a placeholder URI and may start a file
 * at once. Callers then drive playback and seeking through the wrapped media player. Size, bounds
 * and location changes are applied to the player, its video component and the mouse panel
 * together, so the three stay in step.
 */
package br.jalvafen.tidia.ae.system.media.gst;

import br.jalvafen.tidia.ae.system.media.IMediaPlayer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.gstreamer.Gst;
import org.gstreamer.media.MediaPlayer;
import org.gstreamer.swing.VideoComponent;
import org.gstreamer.swing.VideoPlayer;

public class InteractiveMediaPlayer implements IMediaPlayer {

	/**
	 * setBounds leaves this many pixels at the bottom uncovered by the mouse panel.
	 */
	private static int BUTTON_SIZE = 28;

	private VideoComponent videoComponent;
	private MediaPlayer mediaPlayer;
	private JLayeredPane layeredPane;
	private JPanel mousePane;
	private VideoPlayer videoPlayer;

	public InteractiveMediaPlayer(File file){
		this(file, new Dimension( 400, 280));
	}

	/**
	 * The player is built first. The file is then turned into a file URI and playback starts right
	 * away.
	 */
	public InteractiveMediaPlayer(File file, Dimension d){
		this(d);
		playURL(file.toURI().toString());
	}

	public InteractiveMediaPlayer(Dimension d){
		
		
		String[] args = {};
		// GStreamer must be initialised before any player or element is made.
		Gst.init("VideoTest", args);
		layeredPane = new JLayeredPane();
		layeredPane.setPreferredSize(d);
		
		// Create an empty video player
		videoPlayer = new VideoPlayer("file:///null");
		this.setControlsVisible(true);

		// Positioning the VideoPlayer and finishing its configuration
		videoComponent = videoPlayer.getVideoComponent();
		// Both are taken from the player once it exists. Later calls use the component for drawing
		// and sizing and the media player for timing and seeking.
		mediaPlayer = videoPlayer.getMediaPlayer();
		videoPlayer.setBorder(BorderFactory.createLoweredBevelBorder());
		layeredPane.add(videoPlayer, JLayeredPane.DEFAULT_LAYER);
		// Transparent pane over the video that only receives mouse events
		mousePane = new JPanel(){
			private static final long	serialVersionUID	= 6342967184791235592L;

			@Override
			public void paintComponent(Graphics g) {
				return;
			}

			@Override
			public void paintComponents(Graphics g){
				return;
			}

			@Override
			public void paint(Graphics g) {
				return;
			}

			@Override
			public void paintAll(Graphics g){
				return;
			}};

			mousePane.setOpaque(false);
			// Layer 1 is above DEFAULT_LAYER, which is 0, so this panel gets mouse events before
			// the video does.
			layeredPane.add(mousePane, new Integer(1));
	}


	@Override
	public void setControlsVisible(boolean b){
		videoPlayer.setControlsVisible(b);
	}

	@Override
	public BufferedImage grabFrame(){
		// Copies what the video component currently shows by printing it into an RGB image of the
		// component's size. A zero width or height, for example before layout, makes the
		// BufferedImage constructor throw.
		BufferedImage awtImage = new BufferedImage(videoComponent.getWidth(),
				videoComponent.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = awtImage.getGraphics();
		videoComponent.printAll(g);
		return awtImage;
	}
	
	@Override
	public JLayeredPane getVideoPlayer() {
		return layeredPane;
	}

	@Override
	public Long getMediaTime() {
		// The position is read from the pipeline in milliseconds, the same unit goToMediaTime
		// seeks with.
		return mediaPlayer.getPipeline().queryPosition(TimeUnit.MILLISECONDS);
	}

	@Override
	public void goToMediaTime(long t) {
		mediaPlayer.getPipeline().seek(t, TimeUnit.MILLISECONDS);
	}

	@Override
	public void play() {
		mediaPlayer.play();
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
	}
	@Override
	public void start() {
		play();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}


	@Override
	public void setSize(Dimension d) {
		// All three parts are resized, then the player and its component are laid out again to
		// take the new size.
		videoComponent.setSize(d);
		videoPlayer.setSize(d);
		mousePane.setSize(d);
		videoPlayer.doLayout();
		videoComponent.doLayout();
	}


	@Override
	public void setBounds(int x, int y, int w, int h) {
		// All three parts get the same box, except that the mouse panel is BUTTON_SIZE shorter.
		// For example, a height of 280 gives 252.
		videoPlayer.setBounds(x, y, w, h);
		videoPlayer.repaint();
		videoComponent.setBounds(x, y, w, h);
		videoComponent.repaint();
		mousePane.setBounds(x, y, w, h-BUTTON_SIZE);
	}


	@Override
	public void setMouseInteraction(MouseListener ml) {
		// Removing any other listener
		for(MouseListener m : mousePane.getMouseListeners())
			mousePane.removeMouseListener(m);
		// Replacing old functionality
		mousePane.addMouseListener(ml);
	}


	@Override
	public void setMouseInteraction(MouseListener ml, MouseMotionListener mml) {
		// The click listener is always replaced. A null motion listener only clears motion
		// handling.
		setMouseInteraction(ml);

		// Removing mouse motion listeners
		for(MouseMotionListener m : mousePane.getMouseMotionListeners()) {
			mousePane.removeMouseMotionListener(m);
		}
		// Replacing old functionality
		if(mml!=null)
			mousePane.addMouseMotionListener(mml);
	}


	@Override
	public void move(int x, int y) {
		videoPlayer.setLocation(x, y);
		videoComponent.setLocation(x, y);
		mousePane.setLocation(x, y);
	}


	@Override
	public void playURL(String URL){
		// The string must be a valid URI, or URI.create throws before anything changes.
		videoPlayer.getMediaPlayer().setURI(URI.create(URL));
		play();
	}


	@Override
	public void playFile(File videoFile, File subFile) {
		// The file is loaded through the player itself, then playback starts.
		videoPlayer.setInputFile(videoFile);
		play();
	}
}
