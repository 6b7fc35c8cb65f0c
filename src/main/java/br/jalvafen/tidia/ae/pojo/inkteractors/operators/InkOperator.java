/*
 * Base type of the ink operators: execute turns one slide into the list of slides it yields.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;

import java.util.ArrayList;

public abstract class InkOperator
{
   public InkOperator()
   {
   }

   abstract public ArrayList execute(SlideWrapper input);
}
