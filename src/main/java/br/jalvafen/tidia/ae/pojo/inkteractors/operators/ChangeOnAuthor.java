/*
 * Splits a slide's objects into consecutive runs by author. Each object's participant id is
 * compared with the id of the current run, and every change starts a new slide with the same
 * background. For example, ids 7, 7, 9, 7 give three slides: the first two objects, then the
 * third, then the fourth. An author who returns later starts a new run rather than rejoining an
 * earlier one.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeOnAuthor extends InkOperator{
	public ArrayList execute(SlideWrapper slide) {
		ArrayList result = new ArrayList();
		// An empty slide, or one holding a single deleted object, comes back as the input slide
		// itself.
		if(slide.getWbObjects().isEmpty() || (slide.getWbObjects().size() == 1 && ((WBObjectWrapper)slide.getWbObjects().get(0)).hasDeletionTimeOffset())){
			result.add(slide);
			return result;
		}
		Long currentAuthorId = ((WBObjectWrapper)slide.getWbObjects().get(0)).getParticipantId(); 
		SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
		Iterator objIterator = slide.getWbObjects().iterator();
		while(objIterator.hasNext()){
			WBObjectWrapper wbObj = (WBObjectWrapper) objIterator.next();
			Long authorId = wbObj.getParticipantId();
			if(authorId.equals(currentAuthorId)){
				newSlide.getWbObjects().add(wbObj);
			}else{
				result.add(newSlide);
				currentAuthorId = authorId;
				newSlide = new SlideWrapper(slide.getUrlBackground());
				newSlide.getWbObjects().add(wbObj);
			}
		}
		result.add(newSlide);
		return result;
	}
}
