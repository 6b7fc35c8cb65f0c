/*
 * Carries a global-group ping: either the sender's nick and text notes, or a list of groups for an
 * answer. Text notes are kept serialized in a byte buffer while compacted. The no-argument
 * constructor gathers the local nick and notes and compacts them at once. getTextnotes restores
 * the map before returning it. The flags isCompacted and buffer together tell which form currently
 * holds the notes.
 */
package br.jalvafen.tidia.ae.p2p.serializable;

import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.wac.cappas.TextnoteManager;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * Ping message of the global group. It carries the sender's nick and text notes,
 * kept serialized in a buffer while compacted.
 *
 */
public class GlobalPing implements Serializable {
	private static final long serialVersionUID = 7275905897409867295L;
	private String nick;
	private Vector<Group> groups;
	private HashMap<String, Vector<Textnote>> textnotes;
	/**
	 * Stays false until setAnswer is called, so a fresh ping reads as a request.
	 */
	private boolean answer = false;
    private boolean isCompacted = false;
    private byte[] buffer = null;

	/**
	 * Only the groups are stored: nick and textnotes stay null, and the ping starts uncompacted.
	 */
	public GlobalPing(Object myAdv, Vector<Group> myGroups) {
		groups = myGroups;
	}

	public GlobalPing(){
		nick = PreferencesManager.getInstance().getNick();
		textnotes = TextnoteManager.getDatabase().getByUserID(nick);
        // Compacting here means the notes travel inside buffer as bytes rather than as a live map.
        compress();
	}

	public Vector<Group> mergeGroups(Vector<Group> myGroups) {
		return myGroups;
	}


	public void setAnswer(){
		answer = true;
	}

	public boolean isAnswer(){
		return answer;
	}
	
	/**
	 * Restores the map from buffer first, so the first call deserializes and later calls return
	 * the same map.
	 */
	public HashMap<String, Vector<Textnote>> getTextnotes() {
	    uncompress();
        return textnotes;
    }
	
	public String getNick() {
        return nick;
    }
	/**
	 * If deserialization throws, the trace is printed and isCompacted and buffer stay as they
	 * were, so textnotes remains null.
	 */
	public void uncompress(){
        if(isCompacted){
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bis);
        
                textnotes = (HashMap) ois.readObject();
                ois.close();
                buffer = null;
                isCompacted = false;
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * If writing fails the exception is dropped, isCompacted stays false and textnotes keeps its
     * map.
     */
    public void compress(){
        if(!isCompacted){
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(textnotes);
                oos.close();
                buffer = bos.toByteArray();
                textnotes = null;
                isCompacted = true;
            }
            catch(Exception e){}
        }
    }

}
