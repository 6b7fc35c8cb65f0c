/*
 * Builds a small "Close?" dialog with Yes and Cancel buttons. Yes hides it and calls the given
 * tool's exit, Cancel only hides it. The constructor packs the dialog but leaves it hidden, so
 * callers must show it themselves.
 */
package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.wac.app.CWaCTool;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to exit the program. 
 */
public class ExitDialog extends JDialog {

	private static final long serialVersionUID = -3483169029161276618L;

	public ExitDialog(final CWaCTool cwactool) {
		setTitle("Close");

		// Closing from the title bar disposes the dialog, while both buttons only hide it, so it
		// can be shown again.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JLabel message = new JLabel("Close?");

		JButton yes = new JButton("Yes");
		// Reacts to mouse clicks, not action events, so exit runs only when the button is clicked
		// with the mouse.
		yes.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				setVisible(false);

				/* calls CWaCTool's exit function */
				cwactool.exit();
			}
		});
		
		JButton cancel = new JButton("Cancel");
		cancel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				setVisible(false);
			}
		});
		
		JPanel north = new JPanel();
		JPanel south = new JPanel();
		
		north.add(message);
		north.revalidate();
		
		south.add(yes);
		south.add(cancel);
		south.revalidate();
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(north, BorderLayout.NORTH);
		this.getContentPane().add(south, BorderLayout.SOUTH);

		// Sizes the dialog to fit the label panel above the button panel.
		this.pack();

		this.setVisible(false);
	}
	
}
