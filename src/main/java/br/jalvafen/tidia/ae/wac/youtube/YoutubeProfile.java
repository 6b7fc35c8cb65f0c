package br.jalvafen.tidia.ae.wac.youtube;

import com.google.gdata.client.GoogleAuthTokenFactory;
import com.google.gdata.client.youtube.YouTubeService;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.youtube.CommentEntry;
import com.google.gdata.util.AuthenticationException;

import java.net.URI;
import java.net.URL;

/**
 * Holds one YouTube service session used to post comments, normally reached through getInstance.
 */
public class YoutubeProfile {
	
	// The same server as the searches, which reads the setting cwac.youtube.url.
	public static final String YOUTUBE_GDATA_SERVER = YoutubeSearcher.YOUTUBE_GDATA_SERVER;
	public static final String VIDEOS_FEED = YOUTUBE_GDATA_SERVER + "/feeds/api/videos";
	
	public static final String KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";
	
	private static YoutubeProfile instance = null;
	
	private YouTubeService service;
	private String terms;
	
	/**
	 * Stores authentication state
	 */
	private boolean authenticated = false;
	
	public YoutubeProfile() {

		service = new YouTubeService("CWaCTool");
	}
	
	/**
	 * Attempts to authenticate with given username and password
	 * @param login Youtube username
	 * @param pass Youtube password
	 * @return Success of authentication
	 */
	public boolean authenticate(String login, String pass) {

		try {
			// cwac.youtube.url points the sign-in (gdata's own address by default) at another server.
			String server = System.getProperty("cwac.youtube.url");
			if (server != null) {
				URI uri = URI.create(server);
				service.setAuthTokenFactory(new GoogleAuthTokenFactory("youtube", "CWaCTool", uri.getScheme(), uri.getAuthority(), service));
			}
			// A rejected login returns false and leaves authenticated unchanged.
			service.setUserCredentials(login, pass);
		} catch (AuthenticationException e) {
			return false;
		}
		
		// Set only here and never reset.
		authenticated = true;
		
		return true;
	}
	
	/**
	 * Posts a comment on the given video through its comment feed URL
	 * @param videoID YouTube ID of the video
	 * @param comment text of the comment
	 * @return success of the post
	 */
	public boolean postCommentary(String videoID, String comment) {
		
		// The same comment feed URL that YoutubeCommenter reads.
		String commentUrl = VIDEOS_FEED + "/" + videoID + "/comments?client=CWaCTool&key=" + KEY;
		
		CommentEntry newComment = new CommentEntry();
		newComment.setContent(new PlainTextConstruct(comment));
		
		try {
			service.insert(new URL(commentUrl), newComment);
			// Any exception from the insert is printed and reported as false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static YoutubeProfile getInstance() {
		
		if (instance == null) {
			instance = new YoutubeProfile();
		} 
		return instance;
	}
}
