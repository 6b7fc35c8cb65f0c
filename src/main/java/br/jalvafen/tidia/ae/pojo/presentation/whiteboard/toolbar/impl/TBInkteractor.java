/*
 * Provides a toolbar with two drop-down lists for picking an ink expander or an ink filter
 * operation on the whiteboard. Both lists report to the same actionPerformed, which tells them
 * apart by event source. It deactivates the board, opens an OperationConfig dialog for the chosen
 * operation, and then resets that list to its title entry. The screen given to the constructor is
 * handed to every dialog. enableToolbar and disableToolbar switch the panel and both lists
 * together.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.common.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.pojo.inkteractors.gui.OperationConfig;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBInkteractor;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Classe que desenha a ToolBar para a manipulação de Fragmentos
 * (Inkteractors).
 *
 */
public class TBInkteractor extends ITBInkteractor implements Constants {
	
	/**
	 * Referência para a Janela.
	 */
	private IScreen screen;
	
	/**
	 * Painel da ToolBar com as listas de Expansores e Filtros.
	 */
	private JPanel inkteractorToolbarPanel;
	
	/**
	 * Lista de Expansores (Combo Box).
	 */
	private JComboBox expandersComboBox;
	
	/**
	 * Lista de Filtros (Combo Box).
	 */
	private JComboBox filtersComboBox;
	
	/**
	 * Construitor Básico.
	 * 
	 * @param s
	 *            : Referência da Janela
	 * @param mainFrame
	 *            : Frame principal (não utilizado)
	 */
	public TBInkteractor(IScreen s, JFrame mainFrame) {
		super();
		screen = s;
		initComponents();
		// The 200 px base is the two 100 px combo boxes side by side; with insets of 2 on each
		// side the width is 204.
		setWidth(200 + getInsets().left + getInsets().right);
		// 25 px is the combo boxes' height; with insets of 2 at top and bottom the height is 29.
		setHeight(25 + getInsets().bottom + getInsets().top);
		setPreferredSize(new Dimension(getWidth(), getHeight()));
	}
	
	/**
	 * Cria e desenha a ToolBar.
	 */
	private void initComponents() {
		// Column counter for the grid, so each combo box takes the next column of row 0.
		int position = 0;
		
		inkteractorToolbarPanel = new JPanel(new GridBagLayout());
		expandersComboBox = new JComboBox();
		// Index 0 is a title entry, not an operation; actionPerformed sends it to its else branch
		// and resets the list to it after each choice.
		expandersComboBox.setModel(new DefaultComboBoxModel(new String[] {
				"Ink Expanders", "ChangeOnAttributes", "ChangeOnAuthor",
				"IdleTime", "StrokeQty", "TimeSlice"
		}));
		// These 100 x 25 sizes are what the constructor's 200 x 25 toolbar size is built from.
		expandersComboBox.setMaximumSize(new Dimension(100, 25));
		expandersComboBox.setPreferredSize(new Dimension(100, 25));
		
		filtersComboBox = new JComboBox();
		filtersComboBox.setModel(new DefaultComboBoxModel(new String[] {
				"Ink Filters", "FilterByArea", "FilterByAttribute",
				"FilterByAuthor"
		}));
		filtersComboBox.setMaximumSize(new Dimension(100, 25));
		filtersComboBox.setPreferredSize(new Dimension(100, 25));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// The toolbar itself is the listener, so both lists route their selections to
		// actionPerformed below.
		expandersComboBox.addActionListener(this);
		inkteractorToolbarPanel.add(expandersComboBox, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		filtersComboBox.addActionListener(this);
		inkteractorToolbarPanel.add(filtersComboBox, gridBagConstraints);
		
		setLayout(new BorderLayout());
		add(inkteractorToolbarPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Trata os Eventos da ToolBar
	 */
	public final void actionPerformed(final ActionEvent event) {
		// Runs before the source is checked, so it applies to every event this method receives.
		screen.desactivateBoard();
		// Sources are compared by reference to the two fields, so only these two combo boxes are
		// handled.
		if (event.getSource() == expandersComboBox) {
			// Items are matched case-insensitively by display text, so renaming an entry in
			// initComponents needs the same change here.
			if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("TimeSlice")) {
				// Each dialog gets the screen and the OperationConfig constant for the chosen
				// operation, and is shown at once.
				OperationConfig config = new OperationConfig(screen, OperationConfig.TimeSlice);
				config.setVisible(true);
			} else if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("IdleTime")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.IdleTime);
				config.setVisible(true);
			} else if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("ChangeOnAttributes")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.ChangeOnAttributes);
				config.setVisible(true);
			} else if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("ChangeOnAuthor")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.ChangeOnAuthor);
				config.setVisible(true);
			} else if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("ChangeOnAuthorRole")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.ChangeOnAuthorRole);
				config.setVisible(true);
			} else if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("ChangeOnArea")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.ChangeOnArea);
				config.setVisible(true);
			} else if (((String) expandersComboBox.getSelectedItem())
					.equalsIgnoreCase("StrokeQty")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.StrokeQty);
				config.setVisible(true);
			} else {
				// Reached for the title entry or any text with no branch. Only this branch
				// reactivates the board; after a dialog is opened, the board is still deactivated
				// when this method returns.
				screen.activateBoard();
			}
			// Index 0 shows the title entry again, so the list behaves like a menu.
			expandersComboBox.setSelectedIndex(0);
		} else if (event.getSource() == filtersComboBox) {
			if (((String) filtersComboBox.getSelectedItem())
					.equalsIgnoreCase("FilterByAttribute")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.FilterByAttribute);
				config.setVisible(true);
			} else if (((String) filtersComboBox.getSelectedItem())
					.equalsIgnoreCase("FilterByAuthor")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.FilterByAuthor);
				config.setVisible(true);
			} else if (((String) filtersComboBox.getSelectedItem())
					.equalsIgnoreCase("FilterByAuthorRole")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.FilterByAuthorRole);
				config.setVisible(true);
			} else if (((String) filtersComboBox.getSelectedItem())
					.equalsIgnoreCase("FilterByArea")) {
				OperationConfig config = new OperationConfig(screen, OperationConfig.FilterByArea);
				config.setVisible(true);
			} else {
				screen.activateBoard();
			}
			filtersComboBox.setSelectedIndex(0);
		}
	}

	@Override
	public void disableToolbar() {
		// JPanel.setEnabled changes only the panel's own flag, so the two combo boxes are
		// disabled too.
		inkteractorToolbarPanel.setEnabled(false);
		expandersComboBox.setEnabled(false);
		filtersComboBox.setEnabled(false);
	}

	/**
	 * Mirrors disableToolbar, setting the panel and both lists back to enabled.
	 */
	@Override
	public void enableToolbar() {
		inkteractorToolbarPanel.setEnabled(true);
		expandersComboBox.setEnabled(true);
		filtersComboBox.setEnabled(true);
	}
	
}
