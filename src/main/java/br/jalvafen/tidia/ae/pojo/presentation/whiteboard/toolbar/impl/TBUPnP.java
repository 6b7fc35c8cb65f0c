/*
 * Builds a two-button toolbar. A toggle switches UPnP on and off on the shared screen, and a
 * second button asks the screen to grab a frame. Both buttons send their clicks to
 * actionPerformed, which passes each one on to the screen. The grab button starts disabled and is
 * enabled only when enableGrabButton is called from outside. Switching UPnP off disables it again.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBUPnP;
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
import javax.swing.JToggleButton;

public class TBUPnP extends ITBUPnP
{

	private static final long serialVersionUID = 3562012172250194755L;
	private IScreen screen;
	private JPanel upnpPanel;
	/**
	 * Must match the number of buttons added in initComponents, because the constructor sizes the
	 * toolbar from this count.
	 */
	private int numButtons = 2;
	private JToggleButton asCPButton;
	private JButton grabButton;
	
	public TBUPnP(IScreen screen, JFrame mainFrame )
	{
		super();
		this.screen = screen;
		initComponents();
		
		// The width is the buttons side by side plus the left and right insets. With a button
		// width of 30 and insets of 2, it is 2*30+2+2 = 64.
		this.setWidth( numButtons*DEFAULT_BUTTON_WIDTH+super.getInsets().left+super.getInsets().right );
		this.setHeight( DEFAULT_BUTTON_HEIGHT+super.getInsets().bottom+super.getInsets().top );
		this.setPreferredSize( new Dimension( this.getWidth(), this.getHeight() ) );	
	}

	private void initComponents()
	{
		int position = 0;
		upnpPanel = new JPanel( new GridBagLayout() );
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		// One constraints object serves both buttons. GridBagLayout copies it on add, so changing
		// gridx afterwards affects only the next button.
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;		
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		
		asCPButton = new JToggleButton();
		// The path has no leading slash, so it is resolved relative to this class's package. A
		// missing image yields a null URL, and building the icon then fails.
		asCPButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbupnp/upnp.png" ) ) );
		asCPButton.addActionListener( this );
		asCPButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		asCPButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		asCPButton.setToolTipText( "Turn on UPnP" );
		upnpPanel.add( asCPButton, gridBagConstraints );
		
		gridBagConstraints.gridx = position++;
		
		grabButton = new JButton();
		grabButton.setIcon( new ImageIcon( this.getClass().getResource( "images/tbupnp/grab.png" ) ) );
		grabButton.addActionListener( this );
		grabButton.setMaximumSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		grabButton.setPreferredSize( new Dimension( DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT ) );
		grabButton.setToolTipText( "Grab frame from TV" );
		grabButton.setEnabled( false );
		upnpPanel.add( grabButton, gridBagConstraints );
		
        this.setLayout( new BorderLayout() );
        this.add( upnpPanel, BorderLayout.CENTER );
        
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == grabButton )
		{
			screen.doGrabFrameAction();
		}
		else if( e.getSource() == asCPButton )
		{
			// The toggle has already flipped its selection when the action fires, so selected
			// means UPnP was just turned on.
			if( asCPButton.isSelected() )
			{
				screen.turnOnUpnp();
				
			}
			else
			{
				screen.turnOffUpnp();
				// Turning UPnP on never enables the grab button here, but turning it off always
				// disables it.
				disableGrabButton();
			}
		}		
	}

	@Override
	public void disableGrabButton() 
	{
		grabButton.setEnabled( false );
	}

	@Override
	public void enableGrabButton() 
	{
		grabButton.setEnabled( true );
	}

	/**
	 * Left empty, so disabling or enabling toolbars never changes these two buttons.
	 */
	@Override
	public void disableToolbar()
	{
		// Do nothing		
	}

	@Override
	public void enableToolbar()
	{
		// Do nothing
	}

}
