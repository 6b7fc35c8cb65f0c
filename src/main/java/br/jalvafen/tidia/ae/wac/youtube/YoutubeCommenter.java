package br.jalvafen.tidia.ae.wac.youtube;

import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.gui.CommentPanel;

import com.google.gdata.client.youtube.YouTubeService;
import com.google.gdata.data.youtube.CommentEntry;
import com.google.gdata.data.youtube.CommentFeed;

import java.net.URL;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Class responsible for fetching the Youtube comments of the current
 * video and publishing them on the comment panel.
 */
public class YoutubeCommenter extends SwingWorker<Void, Comment> {
	
	// The same server as the searches, which reads the setting cwac.youtube.url.
	public static final String YOUTUBE_GDATA_SERVER = YoutubeSearcher.YOUTUBE_GDATA_SERVER;
	public static final String VIDEOS_FEED = YOUTUBE_GDATA_SERVER + "/feeds/api/videos";
	
	public static final String KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
	
	private YouTubeService service;
	
	private CommentPanel commentPanel;

	/**
	 * Starts the worker itself, and a SwingWorker runs only once, so each comment fetch needs a
	 * new instance.
	 */
	public YoutubeCommenter(CommentPanel cp) {
		commentPanel = cp;
		service = new YouTubeService("CWaCTool");
		execute();
	}
	
	/**
	 * Reads the comment feed of the current video and publishes each
	 * comment, then tells the comment panel that the comments are finished.
	 */
	@Override
	protected Void doInBackground() {
		
		String videoID = FullCWaCTool.getInstance().getCurrentVideoID();
		String commentUrl;
		CommentFeed commentFeed;
		try {
			// The video ID is inserted into the feed URL without encoding.
			commentUrl = VIDEOS_FEED + "/" + videoID + "/comments?client=CWaCTool&key=" + KEY;
			commentFeed = service.getFeed(new URL(commentUrl), CommentFeed.class);
			
			for (CommentEntry comment : commentFeed.getEntries()) {
				// Only the first author is used, and the date is stored as display text.
				publish(new Comment(comment.getAuthors().get(0).getName(), comment.getPlainTextContent(), comment.getPublished().toUiString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after the loop or after any caught failure; the null chunk makes process() tell the
		// panel the fetch ended, after the comments.
		publish((Comment) null);
		return null;
	}
	
	@Override
	protected void process(List<Comment> chunks) {

		for (Comment cm : chunks) {
			// A null chunk ends the list and drops any remaining chunks in the batch.
			if (cm == null) {
				commentPanel.finnishComments();
				return;
			}
				commentPanel.publishComment(cm);
		}
	}

}
