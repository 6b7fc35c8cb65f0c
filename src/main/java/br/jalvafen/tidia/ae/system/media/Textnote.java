/*
 * Serializable timed text note whose id joins the local nick, the text and the offset.
 */
package br.jalvafen.tidia.ae.system.media;

import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.io.Serializable;

public class Textnote implements Serializable {
	
	private static final long serialVersionUID = 8239778143392014940L;
	
	private String id;
	private String text;
	private Long offset;
	
	public Textnote(String text, Long offset){
		this.text = text;
		this.offset = offset;
		this.id = PreferencesManager.getInstance().getNick() + text + offset;
	}
	
	public String getText(){
		return this.text;
	}
	
	public Long getOffset(){
		return this.offset;
	}
	
	public String getID(){
		return this.id;
	}
	
	/**
	 * The window starts 1000 before the offset, clamped at zero, and ends 2000 after it. For
	 * example, 600 gives 0 to 2600, and 5000 gives 4000 to 7000.
	 */
	public Long getStartOffset(){
		if((offset-1000) < 0) return 0L;
		return offset-1000L;
	}
	
	public Long getEndOffset(){
		return offset+2000L;
	}
}
