/*
 * Holds one video's catalog data. The thumbnail is loaded from a URL when the object is built. A
 * bare file name is derived from the local path, which is set later through setVideoPath.
 */
package br.jalvafen.tidia.ae.system.media;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Stores the information of a video: title, description, thumbnail,
 * file location, categories, keywords, rating and duration.
 */
public class VideoObject implements Serializable {
	
	private static final long serialVersionUID = 5513424465236267710L;
	
	private String title;
	private String description;
	private String id;
	private ImageIcon thumbnail;
	private String videoPath;
	private String videoFilename;
	private ArrayList<String> categories;
	private ArrayList<String> keywords;
	private int rating;
	private long duration;
	
	public VideoObject(String title, String description, String id, String thumbUrl, ArrayList<String> keywords, ArrayList<String> categories, int rating, long duration) {
		this.title = title;
		this.description = description;
		this.id = id;
		// The keyword and category lists are kept as the same objects passed in, and the getters
		// return them directly.
		this.keywords = keywords;
		this.rating = rating;
		this.duration = duration;
		this.categories = categories;
		
		// A malformed thumbnail URL is only printed. The thumbnail then stays null until setThumb
		// supplies one.
		try {
			thumbnail = new ImageIcon(new URL(thumbUrl));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<String> getCategories(){
		return this.categories;
	}
	
	public ImageIcon getThumb() {
		return thumbnail;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getId() {
		return id;
	}
	
	public String getVideoPath() {
		return videoPath;
	}
	
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
		// The file name is recomputed on every path change so the two fields agree. A null path
		// clears the name.
		this.videoFilename = videoPath == null ? null : new File(videoPath).getName();
	}

	public String getDescription() {
		return description;
	}
	
	public void setThumb(ImageIcon img) {
		this.thumbnail = img;
	}
	public String getVideoFilename() {
		// When no name is cached, the path is split on the platform separator and the last piece
		// is cached. For example, with / as separator, media/clips/a.ogv gives a.ogv. videoPath
		// must be set before this runs.
		if(videoFilename==null){
			String[] parts = videoPath.split(System.getProperty("file.separator"));
			videoFilename=  parts[parts.length-1];
		}
		return videoFilename;
	}
	public void setVideoFilename(String videoFilename) {
		this.videoFilename = videoFilename;
	}
	
	public ArrayList<String> getKeywords(){
		return this.keywords;
	}

	public int getRating() {
		return rating;
	}

	public long getDuration() {
		return duration;
	}
}
