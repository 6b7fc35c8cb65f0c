/*
 * Packs a whiteboard slide for transfer: its timestamp, a generated id, the local user, its
 * objects and a background image stored as JPEG bytes. createSession gathers these from a screen's
 * current slide, and insertSession replays them into a receiving screen. The timestamp decides
 * whether the replay seeks the video or adds a plain slide.
 */
package br.jalvafen.tidia.ae.p2p.serializable;

import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class Session implements Serializable{
    private static final long serialVersionUID = -2205878191362601292L;
    private Long timestamp;
    private String slideID;
    private String userID;
    private List<WBObjectWrapper> objs;
    private WrapBufferedImage background;
    
    public Session(){
        
    }
    public Session(Long timestamp, String slideID, String userID, 
            List<WBObjectWrapper> objs, BufferedImage background){
        this.timestamp = timestamp;
        this.slideID = slideID;
        this.userID = userID;
        this.objs = objs;
        // The wrapper encodes the image as JPEG, so the background is lossy after transfer.
        this.background = new WrapBufferedImage(background);
    }
    
    public Long getTimestamp() {
        return timestamp;
    }
    public String getSlideID() {
        return slideID;
    }
    public String getUserID() {
        return userID;
    }
    public List<WBObjectWrapper> getObjs() {
        return objs;
    }
   
    public BufferedImage getBackground() {
        return background.getImage();
    }
    /**
     * A positive timestamp asks the WaC tool to seek to that media time with the background. Zero
     * or less inserts a new slide. Either way the screen jumps to the slide and adds each object
     * by factory type. With timestamp 0 the insertSlide path runs. Any exception there prints a
     * trace and returns null.
     */
    public SlideWrapper insertSession(IScreen screen){
        SlideWrapper slide;
        WBObjectWrapper object;
        
        Iterator<WBObjectWrapper> i = objs.iterator();
        
        try {
            
            if (timestamp > 0){
                slide = screen.getWacTool().goToMediaTime(timestamp, getBackground());
            }
            else{
                slide = screen.insertSlide();
            }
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
    
    public static Session createSession(IScreen screen){
        // The OS login name is used as the user id here, not the application nick.
        Long timestamp = screen.getCurrentSlide().getTimestamp();
        String userID = System.getProperty("user.name");
        // The id joins user, timestamp and the current millis, so "u", 42 and 1000 give "u421000".
        String slideID = userID + timestamp + String.valueOf(System.currentTimeMillis());
        List<WBObjectWrapper> objs = screen.getCurrentSlide().getWbObjects();
        BufferedImage background;
        try {
            // An unreadable background file makes the method return null instead of a session.
            background = ImageIO.read(new File(screen.getUrlBackground()));
        } catch (IOException e) {
            System.out.println("SendSession error!");
            e.printStackTrace();
            return null;
        }
        return new Session(timestamp, slideID, userID, objs, background);
    }
}
