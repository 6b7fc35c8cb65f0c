/*
 * Wraps a WbSlide and passes title, file names, id, timestamp, slide text and drawn objects
 * straight through to it. The background file name is optional: getUrlBackground returns null when
 * the slide has no background holder, and both hasBackground and clone test for that. clone builds
 * a new slide through the no-argument constructor and copies each field. It clones the slide text
 * and every drawn object, so the copy gets its own object list.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.data.WbSlide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Wraps a whiteboard slide and the objects drawn on it.
 */
public class SlideWrapper
                implements Cloneable, Constants {

  private WbSlide wbSlide;
  
  /**
   * Get Url
   */
  public final String getUrl() {
    // Assumes the slide already has a URL holder; only the file name inside it is read or changed.
    return wbSlide.getUrl().getFileName();
  }

  /**
   * Set Url
   */
  public final void setUrl(String value) {
    wbSlide.getUrl().setFileName(value);
  }

  /**
   * Get Title
   */
  public final String getTitle() {
    return wbSlide.getTitle();
  }

  /**
   * Set Title
   */
  public final void setTitle(String value) {
    wbSlide.setTitle(value);
  }

  /**
   * Get Slide Text
   */
  public final SlideTextWrapper getSlideText() {
    // A fresh wrapper around the slide's own text VO, so changes made through its collections
    // reach this slide.
    SlideTextWrapper slideText = new SlideTextWrapper();
    slideText.setWbSlideText(wbSlide.getWbSlideText());
    return slideText;
  }

  /**
   * Set Slide Text
   */
  public final void setSlideText(SlideTextWrapper value) {
    wbSlide.setWbSlideText(value.getWbSlideText());
  }

  /**
   * Get annotated objects
   */
  public final List getWbObjects() {
    return wbSlide.getWbObjects();
  }

  /**
   * Set annotated objects
   */
  public final void setWbObjects(List value) {
    wbSlide.setWbObjects(value);
  }

  public final String getUrlBackground() {
    if (wbSlide.getUrlBackground() != null)
      return wbSlide.getUrlBackground().getFileName();
    return null;
  }

  public final void setUrlBackground(String value) {
    // Writes into the existing background holder instead of creating one.
    wbSlide.getUrlBackground().setFileName(value);
  }

  /**
   * Get SlideId
   */
 public final Long getId() {
    return wbSlide.getSlideId();
  }

  /**
   * Set SlideId
   */
  public final void setId(Long value) {
    wbSlide.setSlideId(value);
  }

  /**
   * Is there a background?
   *
   */
  public final boolean hasBackground() {
    if (getUrlBackground() != null) {
      return true;
    }
    return false;
  }

  /**
   * The object list and slide text are attached before the background, and a null argument leaves
   * the background untouched.
   */
  public SlideWrapper(String urlBackground) {

    /** List of objects to draw */
    List wBObjects = new ArrayList();

   SlideTextWrapper slideText = new SlideTextWrapper();
    
    wbSlide = new WbSlide();
       
    this.setWbObjects(wBObjects);
    this.setSlideText(slideText);
    
    if (urlBackground != null) {
      this.setUrlBackground(urlBackground);
    }

  }

  public SlideWrapper() {
    /** List of objects to draw */
    List wBObjects = new ArrayList();

    SlideTextWrapper slideText = new SlideTextWrapper();

    wbSlide = new WbSlide();
    
    this.setWbObjects(wBObjects);
    this.setSlideText(slideText);

  }
  public final WbSlide getWbSlide() {
    return wbSlide;
  }
  
  public final void setWbSlide(WbSlide wbSlide) {
    this.wbSlide = wbSlide;
  }

  public final ImageIcon getImageBackground() {
    // A new icon is loaded from the background file name on each call.
    return new ImageIcon(this.getUrlBackground());
  }

  /**
   * Method which returns a clone
   */
  public final Object clone() {
    SlideWrapper slideClone = new SlideWrapper();

    slideClone.setId(this.getId());

    slideClone.setSlideText((SlideTextWrapper) this.getSlideText().clone());
    slideClone.setTitle(this.getTitle() + "");
    slideClone.setUrl(this.getUrl() + "");

    if (this.getUrlBackground() != null) {
      slideClone.setUrlBackground(this.getUrlBackground() + "");
    }

    Iterator i = this.getWbObjects().iterator();
    while (i.hasNext()) {
      // Every entry must be a WBObjectWrapper; its clone is appended, in order, to the empty list
      // created by the no-argument constructor.
      slideClone.getWbObjects().add(((WBObjectWrapper) i.next()).clone());
    }
    return slideClone;
  }

  public void setTimestamp(long timestamp) {
    wbSlide.setTimestamp(timestamp);
  }

  public long getTimestamp() {
    return wbSlide.getTimestamp();
  }

}
