/*
 * Undoable record of a cut that marks an object as deleted at a time instead of removing it from
 * its list. Undo writes -1 into the object's deletion offset; redo writes back the time given at
 * construction.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import javax.swing.undo.AbstractUndoableEdit;

public class CutWBObjectEdit
   extends AbstractUndoableEdit
   implements Constants
{
   private static final long serialVersionUID = -3655637885117400136L;

   private Long deletionTime;

   private WBObjectWrapper wBObject;

   private Screen screen;

   public CutWBObjectEdit( WBObjectWrapper wB, Screen scr, Long delTime )
   {
      deletionTime = delTime;
      wBObject = wB;
      screen = scr;
   }

   public final void undo()
   {
      // Neither method calls the superclass, so canUndo and canRedo report true in any state and
      // either step can be repeated.
      wBObject.setDeletionTimeOffset( new Long(-1) );
   }

   public final void redo()
   {
      wBObject.setDeletionTimeOffset( deletionTime );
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
