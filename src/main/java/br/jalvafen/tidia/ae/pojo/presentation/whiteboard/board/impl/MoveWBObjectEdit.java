/*
 * Undoable record of moving one object between two points captured at construction. Redo calls
 * moveWBObject from the first point to the second, and undo calls it with the two points swapped.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import br.jalvafen.tidia.ae.system.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import javax.swing.undo.AbstractUndoableEdit;

public class MoveWBObjectEdit
   extends AbstractUndoableEdit
   implements Constants
{
   private static final long serialVersionUID = 609695918099300652L;

   private int x1, y1, x2, y2;

   private WBObjectWrapper wBObject;

   private Screen screen;

   public MoveWBObjectEdit(WBObjectWrapper wB, Screen scr,
                           int px1, int py1, int px2, int py2)
   {
      x1 = px1;
      y1 = py1;
      x2 = px2;
      y2 = py2;
      wBObject = wB;
      screen = scr;
   }

   public final void undo()
   {
      // Example: a move from (10, 20) to (30, 50) is undone by moving from (30, 50) back to (10,
      // 20); with no super call, canUndo and canRedo stay true in any state.
      wBObject.moveWBObject( x2, y2, x1, y1 );
   }

   public final void redo()
   {
      wBObject.moveWBObject( x1, y1, x2, y2 );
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
