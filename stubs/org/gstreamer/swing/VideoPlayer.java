/*
 * Stand-in for gstreamer-java's org.gstreamer.swing.VideoPlayer (see org.gstreamer.Gst for why):
 * a panel holding the VideoComponent and a bar of play, pause and stop buttons.
 */
package org.gstreamer.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.gstreamer.media.MediaPlayer;

/**
 * The buttons only drive the stub pipeline's clock: Play starts or resumes it, Pause holds it,
 * Stop returns it to 0; gstreamer-java plays the media itself.
 */
public class VideoPlayer extends JPanel {

	private static final long serialVersionUID = 1L;

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final VideoComponent videoComponent = new VideoComponent(mediaPlayer);
	private final JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

	public VideoPlayer(String uri) {
		super(new BorderLayout());
		mediaPlayer.setURI(URI.create(uri));
		JButton play = new JButton("Play");
		play.addActionListener(e -> mediaPlayer.play());
		JButton pause = new JButton("Pause");
		pause.addActionListener(e -> mediaPlayer.pause());
		JButton stop = new JButton("Stop");
		stop.addActionListener(e -> mediaPlayer.stop());
		controls.add(play);
		controls.add(pause);
		controls.add(stop);
		add(videoComponent, BorderLayout.CENTER);
		add(controls, BorderLayout.SOUTH);
	}

	public VideoComponent getVideoComponent() {
		return videoComponent;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setInputFile(File file) {
		mediaPlayer.setURI(file.toURI());
	}

	public void setControlsVisible(boolean visible) {
		controls.setVisible(visible);
		revalidate();
	}
}
