/*
 * Undoable record of one object added to a whiteboard list: undo removes that object from the
 * shared list and redo appends it again, so the list must be the same one the object went into.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

public class AddWBObjectEdit
   extends AbstractUndoableEdit
   implements Constants
{
   private static final long serialVersionUID = 3472530002833624611L;

   private List wBObjects;

   private WBObjectWrapper wBObject;

   private Screen screen;

   public AddWBObjectEdit( List wBs, WBObjectWrapper wB, Screen scr )
   {
      wBObjects = wBs;
      wBObject = wB;
      screen = scr;
   }

   /**
    * These overrides skip the superclass, so AbstractUndoableEdit's done and undone state is not
    * tracked and canUndo and canRedo return true in any state.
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
