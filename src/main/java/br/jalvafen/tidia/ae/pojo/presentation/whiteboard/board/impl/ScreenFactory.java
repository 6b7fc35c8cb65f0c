/*
 * Board factory that builds Screen instances for a whiteboard, given the frame to draw in and the
 * collaboration tool object.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.spec.BoardFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.wac.app.CWaCTool;

import java.util.Vector;

import javax.swing.JFrame;

/**
 * Fábrica de Telas
 *
 */
public class ScreenFactory extends BoardFactory
{

   /**
    * Each call constructs a new Screen, so two calls with the same frame and tool give two
    * separate screens.
    */
   public IScreen makeScreen( JFrame inkFrame, CWaCTool cWaCTool )
   {
      return new Screen( inkFrame, cWaCTool );
   }

   public IScreen makeScreen( Long boardID, Vector factories,
                              Vector slidesID, Vector urlsBackground,
                              String name, Long participantID,
                              Long sessionID, Long channelId,
                              String commServerIP, JFrame mainFrame,
                              Long roleId, CWaCTool waCTool )
   {
      return null;
   }
}
