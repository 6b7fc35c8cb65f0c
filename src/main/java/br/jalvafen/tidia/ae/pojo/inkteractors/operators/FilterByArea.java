/*
 * Selects the objects of a slide that fall inside a rectangular area into one derived slide that
 * shares the original background.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.RectangleWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps only undeleted objects that intersect the given area, in board coordinates. execute returns
 * a new slide holding them and leaves the input slide unchanged.
 */
public class FilterByArea extends InkOperator{
	RectangleWrapper area;
	public FilterByArea(RectangleWrapper area){
		this.area = area;
	}
	public ArrayList execute(SlideWrapper slide) {
		ArrayList result = new ArrayList();
		// An empty slide, or one holding a single deleted object, is returned as is rather than
		// filtered.
		if(slide.getWbObjects().isEmpty() || (slide.getWbObjects().size() == 1 && ((WBObjectWrapper)slide.getWbObjects().get(0)).hasDeletionTimeOffset())){
			result.add(slide);
			return result;
		}
		
		SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
		// The derived slide's object list is replaced by the selection, which may be empty.
		newSlide.setWbObjects(selectAllInArea(slide, area));
		result.add(newSlide);
		return result;
	}
	/**
	 * The intersection test uses a clone of each object against selectRect's bounds, but the
	 * original object is what goes into the returned Vector, in slide order.
	 */
	public Vector selectAllInArea(SlideWrapper slide,RectangleWrapper selectRect){
	    Vector selectedWBObs = new Vector();
	    for(int i = 0; i<slide.getWbObjects().size(); i++){
	        WBObjectWrapper wBObject = (WBObjectWrapper) slide.getWbObjects().get(i);
	        WBObjectWrapper newWBObject = (WBObjectWrapper) wBObject.clone();
	        if(!wBObject.hasDeletionTimeOffset() && newWBObject.intersects(selectRect.getBounds())){
	            selectedWBObs.add(wBObject);
	        }
	    }
	    return selectedWBObs;
	}
}
