/*
 * Packs a whiteboard slide for sharing: the current video id, the slide's timestamp and own id,
 * the user, its objects and a JPEG-encoded background. The object list is serialized into buffer
 * during construction and only restored when getObjs is called. createSession collects fields from
 * the screen, and insertSession rebuilds the slide on a receiver, reusing the sender's slide id.
 * isCompacted and buffer together record which form holds objs.
 */
package br.jalvafen.tidia.ae.p2p.serializable;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class SharingSession implements Serializable{
    /**
     * The same value appears in Session, but the two classes have different fields.
     */
    private static final long serialVersionUID = -2205878191362601292L;
    private Long timestamp;
    private Long slideID;
    private String userID;
    private String videoID;
    private List<WBObjectWrapper> objs;
    /**
     * Can wrap a null image, in which case getBackground returns null.
     */
    private WrapBufferedImage background;

    private boolean isCompacted = false;
    private byte[] buffer = null;
    
    public SharingSession(){
        
    }
    public SharingSession(String videoID, Long timestamp, Long slideID, String userID, 
            List<WBObjectWrapper> objs, BufferedImage background){
        this.videoID = videoID;
        this.timestamp = timestamp;
        this.slideID = slideID;
        this.userID = userID;
        this.objs = objs;
        this.background = new WrapBufferedImage(background);
        // Compacting at once leaves objs null and its bytes in buffer until uncompress runs.
        this.compress();
    }
    
    public Long getTimestamp() {
        return timestamp;
    }
    public Long getSlideID() {
        return slideID;
    }
    public String getUserID() {
        return userID;
    }
    /**
     * Restores the list from buffer first, so callers get the objects rather than null.
     */
    public List<WBObjectWrapper> getObjs() {
        this.uncompress();
        return objs;
    }
   
    public BufferedImage getBackground() {
        return background.getImage();
    }
    public SlideWrapper insertSession(IScreen screen){
        SlideWrapper slide;
        WBObjectWrapper object;
        
        Iterator<WBObjectWrapper> i = objs.iterator();
        
        try {
            
            // A positive timestamp seeks the video with the background, while zero or less inserts
            // a plain slide.
            if (timestamp > 0){
                slide = screen.getWacTool().goToMediaTime(timestamp, getBackground());
            }
            else{
                slide = screen.insertSlide();
            }
            // Setting the sender's id before jumping keeps both peers referring to the same slide
            // id.
            slide.setId(slideID);
            screen.receivedJumpTo(slide.getId());
            while(i.hasNext()){
                object = i.next();
                screen.receveidAddWBObject(object.getFactoryType(), object.getWbObjectVO());
            }
            return slide;
            
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
    
    public static SharingSession createSession(IScreen screen){
        Long timestamp = screen.getCurrentSlide().getTimestamp();
        String userID = System.getProperty("user.name");
        // Unlike Session, the existing slide id is reused, so later updates can target it.
        Long slideID = screen.getCurrentSlide().getId();
        System.out.println("slid: " + slideID);
        List<WBObjectWrapper> objs = screen.getCurrentSlide().getWbObjects();
        BufferedImage background = null;
        try {
            // a fresh board's slide has no background image
            if (screen.getUrlBackground() != null)
                background = ImageIO.read(new File(screen.getUrlBackground()));
        } catch (IOException e) {
            System.out.println("SendSession error!");
            e.printStackTrace();
            return null;
        }
        return new SharingSession(FullCWaCTool.getInstance().getCurrentVideoID(), timestamp, slideID, userID, objs, background);
    }
    

    /**
     * On a read failure the trace is printed and the object stays compacted, so objs remains null.
     */
    public void uncompress(){
        if(isCompacted){
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
                ObjectInputStream ois = new ObjectInputStream(bis);
        
                objs = (List) ois.readObject();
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
     * If serialization fails the exception is dropped and objs is kept uncompacted.
     */
    public void compress(){
        if(!isCompacted){
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(objs);
                oos.close();
                buffer = bos.toByteArray();
                objs = null;
                isCompacted = true;
            }
            catch(Exception e){}
        }
    }
    public String getVideoID() {
        return videoID;
    }
}
