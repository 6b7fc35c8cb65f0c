/*
 * Keeps text notes in a database file named textnotes.db in the given directory. Constructing a
 * manager loads or creates that file and stores both the file and the database in static fields,
 * which all instances and the static saveDB share. saveDB therefore needs a manager to have been
 * built first. addTextnote only changes the in-memory store; nothing is written until saveDB is
 * called. getAnnotations ranks the texts of a video's notes by how near they are to a playback
 * offset.
 */
package br.jalvafen.tidia.ae.wac.cappas;

import br.jalvafen.tidia.ae.system.media.Textnote;

import java.io.File;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import resources.Resource;

public class TextnoteManager {
	private static final Long WORD_WEIGHT = Long.valueOf(30000);

	private static File file;
	private static TextDB database;

	public static TextDB getDatabase(){
		return database;
	}
	
	
	public TextnoteManager(String wacDir){
	    file = new File(wacDir+"textnotes.db");
	    this.loadDB();
	}

	public void addTextnote(String text, Long offset, String videoID, String userID){
		Textnote note = new Textnote(text, offset);
		database.addTextnote(videoID, userID, note);
	}
	
	
	private void loadDB(){
	    	//if file doesnt exists, then create it
	    	if(file.exists()){
	    		try{
	    			database = (TextDB) Resource.loadObject(file);
	    			TextDB.setInstance(database);
	    		}catch (Exception e){
	    			// a file that cannot be read is kept aside, not overwritten with an empty store
	    			file.renameTo(new File(file.getPath() + ".bak"));
	    			database = TextDB.getInstance();
	    			saveDB();
	    		}
	    	}else{
	    		database = TextDB.getInstance();
	    		saveDB();
	    	}
	    }
	
	public static void saveDB(){
		Resource.saveObject(database, file);
	}
	
	/**
	 * Each note adds 1 + 30000/|note offset - offset| to its text's score, with integer division
	 * and a gap of 0 counted as 1. Example: a note at 10000 queried at 4000 adds 1 + 30000/6000 =
	 * 6.
	 */
	public String[] getAnnotations(Long offset, String videoID){
		TreeMap<String, Long> suggestions = new TreeMap<String, Long>();
		
		Vector<Textnote> currentDB = database.getByVideoID(videoID);
		if(currentDB != null){
			for(Textnote note: currentDB){
				Long count=0L;
				if (suggestions.containsKey(note.getText())){
					count=suggestions.get(note.getText());
				}
				Long delta = note.getOffset() -offset;
				if (delta<0){
					delta=delta*-1;
				}
				if (delta==0){
					delta=1L;
				}
				count+=1+(WORD_WEIGHT)/delta;
				suggestions.put(note.getText(), count);
			}
		}
		
		
		//reorder the annotations
		Vector<String> results= new Vector<String>();
		// Repeatedly removes the highest score, so texts come out in descending order. Ties go to
		// the text that sorts first, since only a strictly greater score replaces the current
		// pick.
		for (;!suggestions.isEmpty();){
			Long max = 0L;
			String maxStr ="";
			for (String note: suggestions.keySet()){
				if(suggestions.get(note) > max){
					max = suggestions.get(note);
					maxStr = note;
				}
			}
			suggestions.remove(maxStr);
			results.add(maxStr);
			
		}
		
		String[] empty = {};
		return results.toArray(empty);
	}

	public void mergeAnnotations(
			HashMap<String, Vector<Textnote>> newDB, String userID) {
		database.mergeAnnotations(newDB, userID);
	}

}
