/*
 * Holds every text note in memory in three views: a flat list, a map by video id, and a map by
 * user id then video id. addTextnote puts a note into all three. The lookup methods create and
 * store an empty entry for an unknown id, so they never return null. They hand back the stored
 * vectors themselves, so changes made by callers reach the database. One instance is shared
 * through getInstance. setInstance lets a loaded, deserialized copy replace it.
 */
package br.jalvafen.tidia.ae.wac.cappas;

import br.jalvafen.tidia.ae.system.media.Textnote;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class TextDB implements Serializable{
	
	private static final long serialVersionUID = -1759302027728340047L;
	
	private static TextDB singleton = null;
	
	private Vector<Textnote> notes = new Vector<Textnote>();
	private HashMap<String, Vector<Textnote>> notesByVid = new HashMap<String, Vector<Textnote>>();
	private HashMap<String, HashMap<String, Vector<Textnote>>> notesByUid = new HashMap<String, HashMap<String, Vector<Textnote>>>();
	
	private TextDB() {
		
	}
	
	public Vector<Textnote> getByVideoID(String videoID) {
		if(!notesByVid.containsKey(videoID)) {
			notesByVid.put(videoID, new Vector<Textnote>());
		}
		return notesByVid.get(videoID);
	}
	
	public HashMap<String, Vector<Textnote>> getByUserID(String userID) {
		if(!notesByUid.containsKey(userID)) {
			notesByUid.put(userID, new HashMap<String, Vector<Textnote>>());
		}
		return notesByUid.get(userID);
	}
	
	/**
	 * The video id comes first here, while removeNote takes the user id first.
	 */
	public Vector<Textnote> getByUidAndVid(String videoID, String userID) {
		HashMap<String, Vector<Textnote>> byVideo = getByUserID(userID);
		if(!byVideo.containsKey(videoID)) {
			byVideo.put(videoID, new Vector<Textnote>());
		}
		return byVideo.get(videoID);
	}
	
	public void addTextnote(String videoID, String userID, Textnote note) {
		notes.add(note);
		getByVideoID(videoID).add(note);
		getByUidAndVid(videoID, userID).add(note);
	}
	
	/**
	 * The argument order is user then video, the reverse of addTextnote.
	 */
	public void removeNote(String userID, String videoID, Textnote note) {
		getByUidAndVid(videoID, userID).remove(note);
		getByVideoID(videoID).remove(note);
	}

	/**
	 * Each note is added only if isNew finds no stored note with the same ID. Any exception is
	 * printed and ends the merge, and notes already added stay in place.
	 */
	public void mergeAnnotations(
			HashMap<String, Vector<Textnote>> notesByVideoID, String userID) {
		try{
			// makes sure the user has an entry
			getByUserID(userID);
			for (String videoID : notesByVideoID.keySet()) {
				for (Textnote note : notesByVideoID.get(videoID)) {
					if(isNew(note)) {
						addTextnote(videoID, userID, note);
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	// true when the note is not stored yet
	private boolean isNew(Textnote note) {
		// Notes match when their IDs are equal; the contains check then also catches a note equal
		// by equals.
		for (Textnote oldnote : notes) {
			if(oldnote.getID().equals(note.getID())) {
				return false;
			}
		}
		if(!notes.contains(note)) return true;
		return false;
	}

	public Set<String> getUserIDs() {
		return notesByUid.keySet();
	}
	
	public static TextDB getInstance(){
		if (singleton == null) {
			singleton = new TextDB();
		}
		return singleton;
	}
	
	public static void setInstance(TextDB instance) {
		singleton = instance;
	}
}
