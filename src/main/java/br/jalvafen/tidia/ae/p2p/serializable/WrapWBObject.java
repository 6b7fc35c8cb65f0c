/*
 * Wraps one whiteboard object change for sending: an action byte, a slide id and the object. The
 * object is serialized into buffer as soon as it is built, so action and slide id stay readable
 * while the object waits as bytes. getObj restores it on first access, and isCompacted and buffer
 * mark which form holds it.
 */
package br.jalvafen.tidia.ae.p2p.serializable;

import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WrapWBObject implements Serializable {
    private static final long serialVersionUID = 4575455315592392791L;
    /**
     * The meaning of each action value is decided by the callers, since none is checked here.
     */
    private byte action;
    private Long slideID;
    private WBObjectWrapper obj;

    private byte[] buffer = null;
    private boolean isCompacted = false;
    public WrapWBObject(byte action, Long slideId, WBObjectWrapper obj) {
        this.action = action;
        slideID = slideId;
        this.obj = obj;
        // After this call obj is null and its bytes sit in buffer, unless serialization failed.
        this.compress();
    }

    public byte getAction() {
        return action;
    }

    public Long getSlideID() {
        return slideID;
    }

    /**
     * Repeated calls deserialize only once, because uncompress clears isCompacted after success.
     */
    public WBObjectWrapper getObj() {
        uncompress();
        return obj;
    }
    

    /**
     * On failure the trace is printed, the wrapper stays compacted and getObj returns null.
     */
    public void uncompress(){
        if(isCompacted){
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bis);
                obj = (WBObjectWrapper)ois.readObject();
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
     * If the object cannot be serialized the error is dropped and obj stays in place uncompacted.
     */
    public void compress(){
        if(!isCompacted){
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(obj);
                oos.close();
                buffer = bos.toByteArray();
                obj = null;
                isCompacted = true;
            }
            catch(Exception e){}
        }
    }

}
