/*
 * Undoable record of one pasted object: undo takes it out of the list passed in and redo appends
 * it to the end of that same list.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

public class PasteWBObjectEdit
   extends AbstractUndoableEdit
   implements Constants
{
   private static final long serialVersionUID = -2103086451711676573L;

   private List wBObjects;

   private WBObjectWrapper wBObject;

   private Screen screen;

   public PasteWBObjectEdit( List wBs, WBObjectWrapper wB, Screen scr )
   {
      wBObjects = wBs;
      wBObject = wB;
      screen = scr;
   }

   /**
    * List.remove drops only the first equal element; with no super call, repeated undo or redo is
    * not blocked, since canUndo and canRedo return true regardless.
    */
   public final void undo()
   {
      wBObjects.remove( wBObject );
   }

   public final void redo()
   {
      wBObjects.add( wBObject );
   }

   public final boolean canUndo()
   {
      return true;
   }

   public final boolean canRedo()
   {
      return true;
   }
}
