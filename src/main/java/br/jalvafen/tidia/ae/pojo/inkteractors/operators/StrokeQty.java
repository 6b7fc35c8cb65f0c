/*
 * Cuts a slide's live objects into new slides of a fixed count, in list order, each with the
 * input's background URL. Objects with a deletion offset are skipped rather than counted.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class StrokeQty extends InkOperator
{
   private int qty;

   public StrokeQty(int qty)
   {
      // Counts of zero or below become 1, which gives one object per slide.
      if(qty > 0){
         this.qty = qty;
      }else{
         this.qty = 1;
      }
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
      int count = 0;
      SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
      for( Iterator objIterator = slide.getWbObjects().iterator(); objIterator.hasNext(); )
      {
         WBObjectWrapper wbObj = (WBObjectWrapper)objIterator.next();
         // Only objects that are not deleted are grouped. Deleted objects are not copied to any
         // slide.
         if(!wbObj.hasDeletionTimeOffset()){
            newSlide.getWbObjects().add(wbObj);
            count++;
            // A slide is added only once it reaches qty, so objects left over after the last full
            // group are not returned. Example with qty 3 and seven live objects: two slides of
            // three, and the seventh is in none.
            if(count == qty){
               result.add(newSlide);
               count = 0;
               newSlide = new SlideWrapper(slide.getUrlBackground());
            }
         }
      }
      // If there are two or more objects and every one is deleted, the returned list is empty.
      return result;
   }
}
