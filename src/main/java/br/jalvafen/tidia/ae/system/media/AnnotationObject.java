/*
 * Collects the audio notes and text notes of one session in two growable lists. The getters return
 * those same lists, so a caller's changes show up here.
 */
package br.jalvafen.tidia.ae.system.media;

import java.util.Vector;

public class AnnotationObject {
	Vector<Audionote> audionotes = new Vector<>();
	Vector<Textnote> textnotes = new Vector<>();
	
	private String sessionID;
	
	public AnnotationObject(String sessionID){
		this.sessionID = sessionID;
	}
	public void addAudionote(Audionote note){
		this.audionotes.add(note);
	}
	public void addTextnote(Textnote note){
		this.textnotes.add(note);
	}
	public Vector<Textnote> getTextnotes(){
		return textnotes;
	}
	public Vector<Audionote> getAudionotes(){
		return audionotes;
	}
}
