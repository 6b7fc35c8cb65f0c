package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeSearcher;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.JTabbedPane;

/**
 * The panel on the right of the main window: the local videos (VideoChooser) and the Youtube
 * search (SearchPanel), one tab each. Its width stays fixed; the height follows the window.
 */
public class SidePanel extends JTabbedPane {

	private static final long serialVersionUID = 1L;
	private VideoChooser videoChooser;
	private SearchPanel searchPanel;

	public SidePanel(int width, int height, FullCWaCTool cwac) {
		setPreferredSize(new Dimension(width, height));
		setMinimumSize(new Dimension(width, 10));
		setMaximumSize(new Dimension(width, Short.MAX_VALUE));

		videoChooser = new VideoChooser(cwac);
		searchPanel = new SearchPanel(videoChooser);

		addTab("My Videos", videoChooser);
		addTab("Youtube", searchPanel);
	}

	public VideoChooser getVideoChooser() {
		return videoChooser;
	}

	/**
	 * Gets a video that is not stored locally, as a click on a search result does.
	 */
	public void downloadVideo(String videoID) {
		searchPanel.downloadVideo(videoID);
	}

	public String getVideoID(URL url) {
		return YoutubeSearcher.getVideoID(url);
	}
}
