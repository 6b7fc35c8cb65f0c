/*
 * Builds a toolbar of five same-sized buttons in a single row, each reporting its clicks to
 * actionPerformed. That method tells the buttons apart by object identity. Only the
 * region-selection button changes anything: it switches the shared screen into WaC selection mode.
 * disableToolbar and enableToolbar switch all five buttons together and keep no per-button state.
 * The constructor must run initComponents before any other method, since every method here reads
 * the button fields it creates.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBWaC;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TBWaC extends ITBWaC
{

	private static final long serialVersionUID = 9039194830951485330L;
	private IScreen screen;
	private JPanel wacPanel;
	private JButton wacSelectRegionButton;
	private JButton wacSelectMediaButton;
	private JButton wacDeleteButton;
	private JButton wacMoveButton;
	private JButton wacInsertMediaButton;
	
	/**
	 * Must equal the number of buttons added in initComponents, because the constructor derives
	 * the preferred width from it.
	 */
	private final int numButtons = 5;
	
	public TBWaC(IScreen screen, JFrame mainFrame )
	{
		super();		
		this.screen = screen;		
		initComponents();

		// The width is the buttons side by side, both side insets, and 10 extra pixels. With a
		// button width of 30 and insets of 2, it is 5*30+2+2+10 = 164.
		this.setWidth( numButtons*DEFAULT_BUTTON_WIDTH+super.getInsets().left+super.getInsets().right +10 );		
		this.setHeight( DEFAULT_BUTTON_HEIGHT+super.getInsets().bottom+super.getInsets().top );
		this.setPreferredSize( new Dimension( this.getWidth(), this.getHeight() ) );	
	}

	private void initComponents()
	{
		// Each post-increment places the next button one column to the right, giving columns 0
		// through 4 on row 0.
		int position = 0;
		wacPanel = new JPanel( new GridBagLayout() );

		wacSelectRegionButton = new JButton();
		wacSelectMediaButton = new JButton();
		wacDeleteButton = new JButton();
		wacMoveButton = new JButton();
		wacInsertMediaButton = new JButton();

		// Every button gets a fresh constraints object with identical settings except gridx.
		// Reusing one object would also work, because GridBagLayout copies constraints on add.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;

		// Image paths have no leading slash, so they resolve relative to this class's package. A
		// missing image gives a null URL, and building the icon then fails.
		wacSelectRegionButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbwac/selreg.png" ) ) );
		wacSelectRegionButton.addActionListener( this );
		wacSelectRegionButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacSelectRegionButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacSelectRegionButton.setToolTipText( "WaC Select Region" );
		wacPanel.add( wacSelectRegionButton, gridBagConstraints );
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		wacSelectMediaButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbwac/selmed.png" ) ) );
		wacSelectMediaButton.addActionListener( this );
		wacSelectMediaButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacSelectMediaButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacSelectMediaButton.setToolTipText( "WaC Select Media" );
		wacPanel.add( wacSelectMediaButton, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;

		wacDeleteButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbwac/del.png" ) ) );
		wacDeleteButton.addActionListener( this );
		wacDeleteButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacDeleteButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacDeleteButton.setToolTipText( "Delete region/media" );
		wacPanel.add( wacDeleteButton, gridBagConstraints );
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		wacMoveButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbwac/move.png" ) ) );
		wacMoveButton.addActionListener( this );
		wacMoveButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacMoveButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacMoveButton.setToolTipText( "Move region/media" );
		wacPanel.add( wacMoveButton, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		wacInsertMediaButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbwac/insmed.png" ) ) );
		wacInsertMediaButton.addActionListener( this );
		wacInsertMediaButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacInsertMediaButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		wacInsertMediaButton.setToolTipText( "Insert media" );
		wacPanel.add( wacInsertMediaButton, gridBagConstraints );
		
		this.setLayout( new BorderLayout() );
		// In the WEST region, BorderLayout gives the panel its preferred width. The buttons
		// therefore stay packed on the left instead of stretching across a wider toolbar.
		this.add( wacPanel, BorderLayout.WEST );
	}

	
	/**
	 * Compares event.getSource() by reference against each button field. A click from any
	 * component not built in initComponents falls through every branch and does nothing.
	 */
	public final void actionPerformed(ActionEvent event)
	{
		if( event.getSource() == wacSelectRegionButton )
		{
			// region selection mode
			screen.setMode( WAC_SELECT_MODE );
		}
		else if( event.getSource() == wacSelectMediaButton )
		{
			
		}
		else if( event.getSource() == wacDeleteButton )
		{
			
		}
		else if( event.getSource() == wacMoveButton )
		{
			
		}
		else if( event.getSource() == wacInsertMediaButton )
		{
			
		}
	}

	@Override
	public void disableToolbar() 
	{
		// Disables each button one by one. Calling this twice is harmless.
		wacSelectRegionButton.setEnabled( false );
		wacSelectMediaButton.setEnabled( false );
		wacDeleteButton.setEnabled( false );
		wacMoveButton.setEnabled( false );
		wacInsertMediaButton.setEnabled( false );		
	}

	@Override
	public void enableToolbar() 
	{
		// Re-enables all five buttons unconditionally. A button disabled for some other reason
		// comes back enabled as well.
		wacSelectRegionButton.setEnabled( true );
		wacSelectMediaButton.setEnabled( true );
		wacDeleteButton.setEnabled( true );
		wacMoveButton.setEnabled( true );
		wacInsertMediaButton.setEnabled( true );		
	}

	
}
