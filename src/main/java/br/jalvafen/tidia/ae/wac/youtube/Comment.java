package br.jalvafen.tidia.ae.wac.youtube;

/**
 * Class that represents a single comment post. 
 * Contains the commenter YouTube user ID, the comment, and POST date 
 */
public class Comment {
	
	private String youtubeID;
	private String text;
	private String date;
	
	/**
	 * Values are stored as given; the date is kept as display text rather than parsed.
	 */
	public Comment(String youtubeID, String text, String date) {
		this.youtubeID = youtubeID;
		this.text = text;
		this.date = date;
	}

	public String getYoutubeID() {
		return youtubeID;
	}
	
	public String getText() {
		return text;
	}
	
	public String getDate() {
		return date;
	}

}
