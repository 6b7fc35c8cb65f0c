/*
 * Holds a slide's annotations and sentences as two collections inside a WbSlideTextVO, either its
 * own or one handed in through setWbSlideText. clone copies both collections element by element.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbSlideTextVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Wraps the annotations and sentences of a slide.
 */
public class SlideTextWrapper
                implements Cloneable {

  private WbSlideTextVO wbSlideText = new WbSlideTextVO();
 
  public final Collection getSentence() {
    return wbSlideText.getWbSentences();
  }

  public final Collection getAnnotation() {
    return wbSlideText.getWbAnnotations();
  }

  /**
   * Default constructor
   */
  public SlideTextWrapper() {
    // Both collections are filled with empty lists, so a new wrapper's getters return empty lists
    // rather than missing ones.
    wbSlideText.setWbAnnotations(new ArrayList());
    wbSlideText.setWbSentences(new ArrayList());
  }
  
  public final WbSlideTextVO getWbSlideText() {
    return wbSlideText;
  }


 public final void setWbSlideText(WbSlideTextVO wbSlideText) {
   this.wbSlideText = wbSlideText;
 }

 
  /**
   * Method which returns a clone
   */
  public final Object clone() {
    SlideTextWrapper slideTextClone = new SlideTextWrapper();

    Iterator i = this.getAnnotation().iterator();
    while (i.hasNext()) {
      // Each element is cast to String, so any other element type throws ClassCastException; the
      // copies go into the clone's own lists.
      slideTextClone.getAnnotation().add(((String) i.next()) + "");
    }

    i = this.getSentence().iterator();
    while (i.hasNext()) {
      slideTextClone.getSentence().add(((String) i.next()) + "");
    }
    return slideTextClone;
  }
}
