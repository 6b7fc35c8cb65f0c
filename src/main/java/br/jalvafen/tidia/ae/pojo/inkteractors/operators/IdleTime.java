/*
 * Splits one slide's objects into consecutive new slides wherever the pause between two objects is
 * longer than a set limit, keeping list order and the background URL. Each object's start offset
 * is compared with the end offset of the object before it.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class IdleTime extends InkOperator
{
   private Long maxInact;

   public IdleTime(Long maxInact)
   {
      // Scaled by 1000 once here, so execute compares raw offset differences against it; a value
      // of 2 gives 2000.
      this.maxInact = (maxInact * 1000);
   }

   public ArrayList execute(SlideWrapper slide)
   {
      ArrayList result = new ArrayList();
      //see if the slide doesnt contain an ink stoke at all
      if(slide.getWbObjects().isEmpty() ||
         (slide.getWbObjects().size() == 1 &&
          ((WBObjectWrapper)slide.getWbObjects().get(0)).hasDeletionTimeOffset())){
         // A slide with no objects, or with one object that has a deletion offset, is returned
         // itself as the sole element.
         result.add(slide);
         return result;
      }

      // The first object is measured against its own end offset, so it only opens a split if it
      // starts more than the limit after it ends. Example with limit 2000: an object ends at 500
      // and the next starts at 3000, a gap of 2500 > 2000, so a new slide begins.
      Long lastOffset = ((WBObjectWrapper)slide.getWbObjects().get(0)).getTimeOffsetEnd();
      SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
      for( Iterator objIterator = slide.getWbObjects().iterator(); objIterator.hasNext(); )
      {
         WBObjectWrapper wbObj = (WBObjectWrapper)objIterator.next();
         if( (wbObj.getTimeOffset() - lastOffset)
               > maxInact )
         {
            result.add(newSlide);
            newSlide = new SlideWrapper(slide.getUrlBackground());
         }
         newSlide.getWbObjects().add(wbObj);
         lastOffset = wbObj.getTimeOffsetEnd();
      }
      // The last group is always appended, so the result holds at least one slide.
      result.add(newSlide);

      return result;
   }
}
