/*
 * Splits a slide's objects into new slides by time windows of fixed length, in list order, keeping
 * every object including deleted ones and the background URL.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class TimeSlice extends InkOperator
{
	private Long interval;

	public TimeSlice(Long interval)
	{
		// Scaled by 1000 before it is compared with offset differences, so 10 gives 10000.
		this.interval = (interval * 1000);
	}

	public ArrayList execute(SlideWrapper slide)
	{
		ArrayList result = new ArrayList();
		//see if the slide doesnt contain an ink stoke at all
		if(slide.getWbObjects().isEmpty() ||
		   (slide.getWbObjects().size() == 1 &&
		    ((WBObjectWrapper)slide.getWbObjects().get(0)).hasDeletionTimeOffset())){
			result.add(slide);
			return result;
		}
      // The first window starts at the first object's own offset, not at a multiple of the
      // interval.
      Long startTime = ((WBObjectWrapper)slide.getWbObjects().get(0)).
		   getTimeOffset();
		SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
		for( Iterator objIterator = slide.getWbObjects().iterator(); objIterator.hasNext(); )
		{
			WBObjectWrapper wbObj = (WBObjectWrapper)objIterator.next();

			if( (wbObj.getTimeOffset() - startTime)
			    > interval )
			{
				result.add(newSlide);
				newSlide = new SlideWrapper(slide.getUrlBackground());
				// Later windows start on a multiple of the interval: with 10000, an object at
				// 12500 splits from a window that began at 0, and the new window starts at 10000.
				// An interval of zero makes this modulo throw ArithmeticException.
				startTime = wbObj.getTimeOffset() - wbObj.getTimeOffset() % interval;
			}

			newSlide.getWbObjects().add(wbObj);
		}
		result.add(newSlide);

		return result;
	}
}
