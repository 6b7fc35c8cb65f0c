/*
 * Contract for an embeddable video player. It supplies a Swing layered pane to show, reports and
 * seeks the playback position as a long time, grabs the current frame as an image, and routes
 * mouse input to listeners the caller supplies.
 */
package br.jalvafen.tidia.ae.system.media;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JLayeredPane;

public interface IMediaPlayer {
	BufferedImage grabFrame();
	JLayeredPane getVideoPlayer();
	Long getMediaTime();
	void goToMediaTime(long t);
	void play();
	void stop();
	void start();
	void pause();
	void setSize(Dimension d);
	void setBounds(int x, int y, int w, int h);
	void setControlsVisible(boolean b);
	void setMouseInteraction(MouseListener ml);
	void setMouseInteraction(MouseListener ml, MouseMotionListener mml);
	void move(int x, int y);
	void playURL(String URL);
	void playFile(File video, File subtitle);
}
