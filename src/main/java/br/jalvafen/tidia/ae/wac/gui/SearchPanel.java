package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.youtube.VideoDownloader;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeListener;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeSearcher;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * The Youtube search tab: a search field, and the results in a VideoList. A double click on a
 * result downloads it into the videos folder, lists it in the VideoChooser and plays it.
 */
public class SearchPanel extends JPanel implements YoutubeListener, ActionListener {

	private static final long serialVersionUID = 1L;
	private VideoChooser videoChooser;
	private VideoList videoList;
	private JTextField searchField;
	private Vector<VideoObject> videoDownloading = new Vector<VideoObject>();
	/**
	 * Id of a video asked for by a link, downloaded as soon as the search for it lists it.
	 */
	private String wantedID;

	public SearchPanel(VideoChooser videoChooser) {
		super(new BorderLayout());
		this.videoChooser = videoChooser;

		searchField = new JTextField();
		searchField.addActionListener(this);
		JButton searchButton = new JButton("Search");
		searchButton.addActionListener(this);
		JPanel top = new JPanel(new BorderLayout());
		top.add(searchField, BorderLayout.CENTER);
		top.add(searchButton, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);

		videoList = new VideoList();
		JScrollPane scroller = new JScrollPane(videoList);
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		add(scroller, BorderLayout.CENTER);

		videoList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1 && videoList.getVideoElement() != null) {
					download();
				}
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		String terms = searchField.getText().trim();
		if (!terms.isEmpty()) {
			wantedID = null;
			search(terms);
		}
	}

	private void search(String terms) {
		videoList.clearSelection();
		videoList.clearVideos();
		new YoutubeSearcher(this).searchVideo(terms);
	}

	/**
	 * Downloads the selected result, then plays it once it is stored.
	 */
	private void download() {
		final VideoObject vo = videoList.getVideoObject();
		final boolean stored = videoDownloading.contains(vo);
		VideoDownloader downloader = new VideoDownloader(this) {
			@Override
			protected void done() {
				if (!stored && videoDownloading.contains(vo)) {
					FullCWaCTool.getInstance().playVideo(vo);
				}
			}
		};
		downloader.execute();
	}

	/**
	 * Gets a video not held locally, as a double click on its search result does.
	 */
	public void downloadVideo(String videoID) {
		wantedID = videoID;
		search(videoID);
	}

	public void newSearchResult(VideoObject video) {
		VideoList.VideoElement ve = videoList.addVideo(video);
		if (video.getId().equals(wantedID)) {
			wantedID = null;
			videoList.setSelectedValue(ve, true);
			download();
		}
	}

	public void endSearch() {
		wantedID = null;
	}

	public VideoList getVideoList() {
		return videoList;
	}

	public Vector<VideoObject> getVideoDownloading() {
		return videoDownloading;
	}

	public VideoChooser getVideoChooser() {
		return videoChooser;
	}
}
