/*
 * Creates the concrete whiteboard toolbars behind the TBFactory abstraction. Each method builds a
 * new instance on every call and returns it typed as its spec interface, so callers depend only on
 * the interface. Nothing is cached, so calling a method twice produces two separate toolbars bound
 * to the given screen.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault1;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault2;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault3;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBImage;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBInkteractor;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBParticipants;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBShape;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBText;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBUPnP;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBWaC;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.TBFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import javax.swing.JFrame;

public class ToolbarFactory extends TBFactory
{

	/**
	 * The text, shape and image toolbars are built from the screen alone. Toolbars whose
	 * constructors also take the main frame receive it here.
	 */
	public ITBText makeTBText( IScreen screen )
	{	
		return new TBText( screen );
	}
	
	public ITBShape makeTBShape( IScreen screen )
	{		
		return new TBShape( screen );
	}
	
	public ITBImage makeTBImage( IScreen screen )
	{	
		return new TBImage( screen );
	}

	public ITBParticipants makeTBParticipants( IScreen screen, JFrame mainFrame )
	{	
		return new TBParticipants( screen, mainFrame );
	}

	public ITBInkteractor makeTBInkteractor( IScreen screen, JFrame mainFrame )
	{	
		return new TBInkteractor( screen, mainFrame );
	}

	/**
	 * TBWaC's constructor accepts mainFrame but keeps only the screen.
	 */
	public ITBWaC makeTBWaC( IScreen screen, JFrame mainFrame )
	{	
		return new TBWaC( screen, mainFrame );
	}

	/**
	 * numSlideMax is passed through unchanged to TBDefault1.
	 */
	public ITBDefault1 makeTBDefault1( IScreen screen, int numSlideMax, JFrame mainFrame )
	{	
		return new TBDefault1( screen, numSlideMax, mainFrame );
	}

	public ITBDefault2 makeTBDefault2( IScreen screen, JFrame mainFrame )
	{	
		return new TBDefault2( screen, mainFrame );
	}

	public ITBDefault3 makeTBDefault3( IScreen screen, JFrame mainFrame )
	{	
		return new TBDefault3( screen, mainFrame );
	}

	/**
	 * Note the method's capitalisation, makeTBUpNP, when calling it. TBUPnP's constructor likewise
	 * keeps only the screen.
	 */
	public ITBUPnP makeTBUpNP(IScreen screen, JFrame mainFrame)
	{	
		return new TBUPnP(screen, mainFrame);
	}
	
}
