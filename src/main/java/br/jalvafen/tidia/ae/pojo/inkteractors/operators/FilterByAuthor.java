package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class FilterByAuthor extends InkOperator
{
   private ArrayList authors = new ArrayList();

   /**
    * Each element must be a String holding a decimal number. It is parsed to Long so that
    * contains() can match getParticipantId(). A non-numeric element throws NumberFormatException.
    */
   public FilterByAuthor(ArrayList authors)
   {
      Iterator it = authors.iterator();
      while( it.hasNext() )
      {
         this.authors.add( new Long((String)it.next()) );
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
      Vector matchingWbObjs = new Vector();
      for( Iterator objIterator = slide.getWbObjects().iterator(); objIterator.hasNext(); )
      {
         WBObjectWrapper wbObj = (WBObjectWrapper)objIterator.next();
         Long authorId = wbObj.getParticipantId();

         if( authors.contains( authorId ) )
         {
            matchingWbObjs.add(wbObj);
         }
      }
      // A new slide is returned as the only element; the input slide is left unchanged. Objects
      // whose participant id is not in the list are left out of it.
      SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
      newSlide.setWbObjects(matchingWbObjs);
      result.add(newSlide);

      return result;
   }

}
