package br.jalvafen.tidia.ae.wac.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * The player as VideoPanel builds it: media time in milliseconds, seeking, pausing and grabbing the
 * shown frame.
 */
public class VideoPanelTest {

	@Test
	public void playedFileRunsSeeksPausesAndGivesItsFrame() throws Exception {
		File video = File.createTempFile("clip", ".mpg");
		video.deleteOnExit();
		VideoPanel panel = new VideoPanel(new Dimension(400, 280));
		panel.playFile(video, null);

		long start = panel.getMediaTime();
		long deadline = System.currentTimeMillis() + 5000;
		while (panel.getMediaTime() <= start + 50 && System.currentTimeMillis() < deadline)
			Thread.sleep(10);
		assertTrue(panel.getMediaTime() > start + 50);

		panel.goToMediaTime(60000);
		long t = panel.getMediaTime();
		assertTrue(t >= 60000 && t < 65000);

		panel.pause();
		long paused = panel.getMediaTime();
		Thread.sleep(50);
		assertEquals(paused, panel.getMediaTime().longValue());

		BufferedImage frame = panel.getFrame();
		assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
		boolean drawn = false;
		for (int x = 0; x < frame.getWidth() && !drawn; x++)
			for (int y = 0; y < frame.getHeight() && !drawn; y++)
				drawn = (frame.getRGB(x, y) & 0xffffff) != 0;
		assertTrue("the frame shows what the player paints", drawn);
	}
}
