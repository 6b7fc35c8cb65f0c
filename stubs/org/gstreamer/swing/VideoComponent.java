/*
 * Stand-in for gstreamer-java's org.gstreamer.swing.VideoComponent (see org.gstreamer.Gst for
 * why): instead of decoded frames it paints the opened file's name and the current position.
 */
package org.gstreamer.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.gstreamer.media.MediaPlayer;

/**
 * Repaints from a 100 ms timer only while shown, so the painted time, such as 01:05.250 for 65250
 * ms, moves about ten times a second; gstreamer-java paints decoded frames instead.
 */
public class VideoComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	private final MediaPlayer mediaPlayer;
	private final Timer repainter;

	VideoComponent(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		setOpaque(true);
		repainter = new Timer(100, e -> repaint());
	}

	@Override
	public void addNotify() {
		super.addNotify();
		repainter.start();
	}

	@Override
	public void removeNotify() {
		repainter.stop();
		super.removeNotify();
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth(), getHeight());
		URI uri = mediaPlayer.getURI();
		String path = uri == null || uri.getPath() == null ? "" : uri.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		long ms = mediaPlayer.getPipeline().queryPosition(TimeUnit.MILLISECONDS);
		String time = String.format("%02d:%02d.%03d", ms / 60000, ms / 1000 % 60, ms % 1000);
		g.setColor(Color.WHITE);
		int h = g.getFontMetrics().getHeight();
		g.drawString(name, 10, getHeight() / 2 - h / 2);
		g.drawString(time, 10, getHeight() / 2 + h);
	}
}
