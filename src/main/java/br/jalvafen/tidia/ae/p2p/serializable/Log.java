/*
 * Builds usage-log records and sends each one through a shared communication layer. Each public
 * logX method picks an action code and up to two text fields, then calls the private log helpers,
 * which fill in the current video id, the user's nick and the media time. setCommLayer must run
 * before any logX call, because the helper calls sendMessage on the static comm field.
 */
package br.jalvafen.tidia.ae.p2p.serializable;

import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.io.Serializable;

public class Log implements Serializable{
    
	private static final long serialVersionUID = 1347642114605429638L;
    /**
     * Codes fall into bands: 0 to 7 for annotation and chat, 20 for quitting, 30 to 34 for video
     * actions and 40 for errors.
     */
    private static final short NULLFLAG = -1;
    private static final short ACCEPT_INK_SESSION = 0;
    private static final short START_INK_ANNOTATION = 1;
    private static final short SHARE_INK_ANNOTATION = 2;
    private static final short MAKE_TEXT_ANNOTATION = 3;
    private static final short SUGGESTED_TEXT_ANNOTATION = 4;
    private static final short START_VOICE_ANNOTATION = 5;
    private static final short STOP_VOICE_ANNOTATION = 6;
    private static final short SEND_CHAT_MESSAGE = 7;    
    
    private static final short PROGRAM_QUIT = 20;
    
    private static final short VIDEO_PLAY = 30;
    private static final short VIDEO_SEARCH = 31;
    private static final short VIDEO_DOWNLOAD = 32;
    private static final short SHARE_VIDEO = 33;
    private static final short OPEN_YOUTUBE_VIDEO = 34;
    
    private static final short ERROR = 40;
    
	String userID = null;
	String videoID = null;
	long timestamp;    
    /**
     * Remains NULLFLAG unless the static helper overwrites it with an action code.
     */
    short flag = NULLFLAG;
    String field1 = null;
    String field2 = null;
    
    /**
     * Shared by every log call. While it is null, any logX call throws a NullPointerException
     * inside log.
     */
    private static ICommLayer comm = null;
    
    public  Log(String videoID, String userID, long timeStamp) {
		this.videoID = videoID;
		this.userID = userID;
		timestamp = timeStamp;
	}
    
    public static void setCommLayer(ICommLayer commLayer) {
    	comm = commLayer;
    }
    
    private static void log(short action, String field1, String field2) {
    	// The video id and media time are read at the moment of the call, so the record reflects
    	// playback state when the action happens.
    	Log log = new Log(FullCWaCTool.getInstance().getCurrentVideoID(), PreferencesManager.getInstance().getNick(), FullCWaCTool.getInstance().getMediaTime());
    	log.field1 = field1;
    	log.field2 = field2;
    	log.flag = action;
    	comm.sendMessage(log);    	
    }
    
    /**
     * The shorter overloads pass null for the missing fields, so a receiver sees null rather than
     * an empty string.
     */
    private static void log(short action, String field1) {
    	log(action, field1, null);
    }
    
    private static void log(short action) {
    	log(action, null, null);
    }    
    
    public static void logAcceptInkSession() {    	
       log(ACCEPT_INK_SESSION);
    }
	
	public static void logStartInkAnnotation() {
		log(START_INK_ANNOTATION);
	}	
	
	public static void logShareInkAnnotation() {
		log(SHARE_INK_ANNOTATION);
	}
	
	public static void logMakeTextAnnotation(String annotation, Long time) {
		// For time 1500 the second field becomes "time: 1500". A null Long throws before anything
		// is sent.
		log(MAKE_TEXT_ANNOTATION, annotation, "time: " + time.toString());
	}
	
	public static void logSuggestedTextAnnotation(String suggestion) { 
		log(SUGGESTED_TEXT_ANNOTATION, suggestion);
	}
	
	public static void logStartVoiceAnnotation() {
		log(START_VOICE_ANNOTATION);
	}
	
	public static void logStopVoiceAnnotation() {
		log(STOP_VOICE_ANNOTATION);
	}		
	
    public static void logProgramQuit() {
        log(PROGRAM_QUIT);
    }

    public static void logVideoPlay() {
        log(VIDEO_PLAY);
    }
    
    public static void logVideoSearch(String keywords) {
        log(VIDEO_SEARCH, keywords);
    }

    public static void logVideoDownload(String videoID) {
        log(VIDEO_DOWNLOAD, videoID);
    }
    
    public static void logShareVideo(String videoID) {
        log(SHARE_VIDEO, videoID);
    }
    
    public static void logOpenYoutubeVideo(String url) {
        log(OPEN_YOUTUBE_VIDEO, url);
    }    
    
    public static void logSendMessageText(String message) {
    	log(SEND_CHAT_MESSAGE, message);
    }
}
