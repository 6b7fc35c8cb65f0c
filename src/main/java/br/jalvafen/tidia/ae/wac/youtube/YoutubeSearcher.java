package br.jalvafen.tidia.ae.wac.youtube;

import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.system.media.VideoObject;

import com.google.gdata.client.youtube.YouTubeQuery;
import com.google.gdata.client.youtube.YouTubeService;
import com.google.gdata.data.media.mediarss.MediaCategory;
import com.google.gdata.data.youtube.VideoEntry;
import com.google.gdata.data.youtube.VideoFeed;
import com.google.gdata.data.youtube.YouTubeMediaGroup;
import com.google.gdata.util.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.SwingWorker;

/**
 * Class that responsible for all Youtube search execution.
 * Given search parameters, searches for Youtube videos matching
 * parameters, and updates the screen with resulting elements to be
 * downloaded or reproduced.
 */
public class YoutubeSearcher extends SwingWorker<Void, VideoObject> {
	
	// The setting cwac.youtube.url, read when the class loads, points the service at another server.
	public static final String YOUTUBE_GDATA_SERVER = System.getProperty("cwac.youtube.url", "http://gdata.youtube.com");
	public static final String VIDEOS_FEED = YOUTUBE_GDATA_SERVER + "/feeds/api/videos";
	
	private YouTubeService myService = new YouTubeService("CWaCTool");
	private YoutubeListener listener;
	private String terms;

	public YoutubeSearcher(YoutubeListener ylistener) {
		this.listener = ylistener;
	}
	
	/**
	 * Calls search execution
	 */
	public void searchVideo(String terms) {
		
		Log.logVideoSearch(terms);
		this.terms = terms;
		execute();
	}
	
	/**
	 * Performs search with given parameters and receives resulting video list.
	 * Through the video list, gets movie attributs and shows these attributes on 
	 * the screen(VideoList)
	 */
	@Override
	protected Void doInBackground() {
		
		try {
			YouTubeQuery query = new YouTubeQuery(new URL(VIDEOS_FEED));
			// Results are ordered by view count, with safe search turned off.
			query.setOrderBy(YouTubeQuery.OrderBy.VIEW_COUNT);
			query.setSafeSearch(YouTubeQuery.SafeSearch.NONE);
			query.setFullTextQuery(this.terms);
			
			VideoFeed videoFeed = myService.query(query, VideoFeed.class);
			
			String title = "";
			String description = "";
			ArrayList<String> keywords = null;
			ArrayList<String> categories = new ArrayList<String>();
			int rating = 0;
			long duration = 0;
			
			for (VideoEntry ve : videoFeed.getEntries()) {
			
				YouTubeMediaGroup group = ve.getMediaGroup();
				keywords = (ArrayList<String>)group.getKeywords().getKeywords();
				categories = new ArrayList<String>();
				
				for (MediaCategory mc : group.getCategories()) {
					categories.add(mc.getLabel());
				}
				
				duration = group.getDuration();
				
				if (ve.getTitle() != null) {
					title = ve.getTitle().getPlainText(); 
				}
				if (group.getDescription() != null) {
					description = group.getDescription().getPlainTextContent();
				}
				
				String videoID = group.getVideoId();
				
				String thumb = group.getThumbnails().get(0).getUrl();
				
				publish(new VideoObject(title, description, videoID, thumb, keywords, categories, rating, duration));
			}
		} 
		catch (IOException e) {

			e.printStackTrace();
		}
		catch (ServiceException e) {

			e.printStackTrace();
		}
		// A null chunk makes process() end the search after the results, also when the query
		// fails.
		publish((VideoObject) null);
		
		System.out.println();
		
		return null;
	}
	
	
	/**
	 * Called when a new search result is found, to update on list.
	 * Here is also called to indicate that this search result list
	 * is finished.
	 */
	@Override
	protected void process(List<VideoObject> chunks) {

		for (VideoObject vo : chunks) {
			// A null chunk ends the search and drops any later chunks in the same batch.
			if (vo == null) {
				this.listener.endSearch();
				return;
			}
			this.listener.newSearchResult(vo);
		}
	}
	
	/**
	 * From a given Video ID, acquire and return a HTTP URL for streaming this video.
	 * @param videoID YouTube ID for a given video (check search results)
	 * @return HTTP URL with video streaming for given ID
	 */
	public static String getVideoStreamPath(String videoID) {
		
		String infoPath = System.getProperty("cwac.youtube.url", "http://www.youtube.com") + "/get_video_info?&video_id=" 
			+ videoID + "&el=detailpage&ps=default&eurl=&gl=US&hl=en";
		
		String token = null;
		
	    try {
	    	InputStreamReader isr = new InputStreamReader(new URL(infoPath).openStream());
	    	BufferedReader reader = new BufferedReader(isr);
	    	
	    	// Only the first line of the response is read, as one form-encoded line of name=value
	    	// pairs.
	    	String fullInfo = reader.readLine();
	    	
	    	// Pairs are separated by '&'. If token appears more than once, the last value wins.
	    	StringTokenizer pairs = new StringTokenizer(fullInfo, "&");
	    	
	    	while(pairs.hasMoreTokens()){
	    		
	    		String next = pairs.nextToken();
	    		
	    		System.out.println("testando next   " + next + "\n");
	    		StringTokenizer nameAndValue = new StringTokenizer(next, "=");
	    		
	    		// A pair without '=' yields its whole text as the name.
	    		String name = nameAndValue.nextToken();
	    		if(name.contentEquals("token")){
	    			
	    			System.out.println (next + " - " + nameAndValue.toString() + nameAndValue.hasMoreTokens());
		    		// The value is used exactly as received and appended to the stream URL without
		    		// decoding.
		    		token = nameAndValue.nextToken();
	    			
	    		}
	    		
	    	}
	    	reader.close();
	    	
	    } catch (MalformedURLException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	 
	    if (token != null) {
		    // Add video token to path and return full path
	    	String videoPath = System.getProperty("cwac.youtube.url", "http://www.youtube.com") + "/get_video?video_id=" 
	    		+ videoID + "&t=" + token + "&eurl=&el=&ps=&asv=&fmt=34";
	    	System.out.println ("\n" + videoPath + "\n");
		    return videoPath; 
	    }
	    return null; // no valid token
	}

	
	/**
	 * Utility method to convert a query string into a HTTP query map
	 * @param query
	 * @return map of parameter names to values
	 */
	private static HashMap<String, String> getQueryMap(String query) {
		
		String[] params = query.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		
		for (String param : params) {
			
			String[] pair = param.split("=");
			String name = pair[0];
			// A parameter with no value, e.g. "feature=" or "hd", maps to null.
			String value = pair.length > 1 ? pair[1] : null;
			map.put(name,  value);
		}
		
		return map;
	}
	
	
	/**
	 * Example: a query of v=abc&t=10 returns abc. Returns null when there is no query, no v
	 * parameter or no value for it.
	 */
	public static String getVideoID(URL youtubeURL) { 
		if (youtubeURL.getQuery() == null) {
			return null;
		}
		HashMap<String, String> parameters = getQueryMap(youtubeURL.getQuery());
		return parameters.get("v");
	}
}
