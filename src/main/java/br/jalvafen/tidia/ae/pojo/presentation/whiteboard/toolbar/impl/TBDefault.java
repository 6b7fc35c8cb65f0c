/*
 * Builds a Swing toolbar for a slide-based whiteboard and forwards each button press to the
 * IScreen it was given. The constructor creates two reusable non-modal dialogs and then calls
 * initComponents, which lays out three GridBag panels (slide control, editing tools, colours) and
 * registers this object as the ActionListener of every button. actionPerformed tells the buttons
 * apart by comparing the event source and calls the matching IScreen operation, or opens the
 * thumbnail or grid dialog. The refresh methods run the other way: callers push slide position and
 * clipboard or history state in, and the toolbar only updates its text and enabled flags.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * This class represents the default implementation for the toolbar.
 * 
 */
public class TBDefault extends ITBDefault {

	private static final long serialVersionUID = 6640989950216810106L;

	// Screen
	private IScreen screen;

	// Panels
	private JPanel colorPanel;
	private JPanel controlPanel;
	private JPanel editPanel;

	// TextField
	private JTextField currentSlideText;

	// Color Buttons
	private JToggleButton paletteButton;
	private JToggleButton blackButton;
	private JToggleButton blueButton;
	private JToggleButton greenButton;
	private JToggleButton redButton;
	private JToggleButton yellowButton;
	private JToggleButton whiteButton;

	// Control Buttons
	private JButton prevSlideButton;
	private JButton insertSlideButton;
	private JButton duplicateSlideButton;
	private JButton nextSlideButton;
	private JButton tumbnailsButton;

	// Edit Buttons
	private JToggleButton eraseButton;
	private JToggleButton moveButton;
	private JToggleButton selectButton;
	private JButton copyButton;
	private JButton pasteButton;
	private JButton cutButton;
	private JButton redoButton;
	private JButton undoButton;
	private JButton gridButton;

	// ButtonGroup
	private ButtonGroup colorGroup;

	// Dialog
	private final JDialog gridDialog;
	/**
	 * Both dialogs are created once in the constructor and reused. showTumbnails and changeGrid
	 * empty their content pane and rebuild it on each call, so components never pile up across
	 * openings.
	 */
	private final JDialog tumbnailsDialog;

	/**
	 * The dialogs are owned by mainFrame and non-modal (false), so the board stays usable while
	 * they are open. Sizing runs after initComponents so that getInsets reflects the finished
	 * component. numSlideMax is passed to initComponents.
	 */
	public TBDefault(final IScreen s, final int numSlideMax, final JFrame mainFrame) {
		this.screen = s;
		this.tumbnailsDialog = new JDialog(mainFrame, false);
		this.gridDialog = new JDialog(mainFrame, false);
		initComponents(numSlideMax);
		// Width is fixed at 720 minus the left and right insets, and height is one button plus the
		// top and bottom insets. With insets of 2 on every side and a 25-pixel button height this
		// gives 716 by 29, which also becomes the preferred size.
		this.setWidth(720 - this.getInsets().right - this.getInsets().left);
		this.setHeight(DEFAULT_BUTTON_HEIGHT + this.getInsets().bottom + this.getInsets().top);
		this.setPreferredSize(new Dimension(this.getWidth(), this.getHeight()));
	}

	/**
	 * Rebuilds the "current/total" label and the prev/next enabled states from the screen's
	 * 0-based slide index. For example, index 2 of 5 slides shows "3/5" with both arrows enabled,
	 * and index 4 shows "5/5" with next disabled.
	 */
	@Override
	public final void refresh() {
		this.currentSlideText.setText(new Integer(this.screen.getSlideIndex() + 1).toString() + "/"
				+ this.screen.getBoard().getSlides().size());
		this.currentSlideText.revalidate();
		// Next is disabled only when the 1-based position equals the slide count. A single slide
		// therefore disables both next and, by the check below, prev.
		if (this.screen.getSlideIndex() + 1 == this.screen.getBoard().getSlides().size()) {
			this.nextSlideButton.setEnabled(false);
		}
		else {
			this.nextSlideButton.setEnabled(true);
		}

		// Prev depends only on being at index 0, independent of the slide count.
		if (this.screen.getSlideIndex() == 0) {
			this.prevSlideButton.setEnabled(false);
		}
		else {
			this.prevSlideButton.setEnabled(true);
		}
	}

	/**
	 * Only sets the enabled flags. Unlike cut, copy and paste, undo and redo are created enabled,
	 * so they stay clickable until a caller reports their state here.
	 */
	@Override
	public final void refreshUndoRedo(final boolean canUndo, final boolean canRedo) {
		this.undoButton.setEnabled(canUndo);
		this.redoButton.setEnabled(canRedo);
	}

	@Override
	public final void refreshCopy(final boolean canCopy) {
		this.copyButton.setEnabled(canCopy);
	}

	@Override
	public final void refreshPaste(final boolean canPaste) {
		this.pasteButton.setEnabled(canPaste);
	}

	@Override
	public final void refreshCut(final boolean canCut) {
		this.cutButton.setEnabled(canCut);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents(final int numSlideMax) {
		// position is one running column counter shared by all three panels, so gridx keeps
		// growing across them. The control panel uses columns 0 to 5, the edit panel 6 to 14 and
		// the colour panel 15 to 21. Each panel has its own GridBagLayout, so these numbers only
		// order the buttons within a panel.
		int position = 0;

		// Initialize Panels
		this.colorPanel = new JPanel(new GridBagLayout());
		this.controlPanel = new JPanel(new GridBagLayout());
		this.editPanel = new JPanel(new GridBagLayout());

		// Initialize Buttons
		this.prevSlideButton = new JButton();
		this.currentSlideText = new JTextField();
		this.nextSlideButton = new JButton();
		this.tumbnailsButton = new JButton();
		this.insertSlideButton = new JButton();
		this.duplicateSlideButton = new JButton();
		this.eraseButton = new JToggleButton();
		this.moveButton = new JToggleButton();
		this.selectButton = new JToggleButton();
		this.copyButton = new JButton();
		this.pasteButton = new JButton();
		this.cutButton = new JButton();
		this.redoButton = new JButton();
		this.undoButton = new JButton();
		this.gridButton = new JButton();
		this.blackButton = new JToggleButton();
		this.blueButton = new JToggleButton();
		this.greenButton = new JToggleButton();
		this.redButton = new JToggleButton();
		this.yellowButton = new JToggleButton();
		this.whiteButton = new JToggleButton();
		this.paletteButton = new JToggleButton();

		// Initialize ButtonGroup
		this.colorGroup = new ButtonGroup();

		// Define ControlPanel
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Every button uses a fresh GridBagConstraints with fill BOTH on row 0. A new object per
		// button keeps a later change to one button's constraints from affecting an earlier one.
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.prevSlideButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/leftarrow.png")));
		this.prevSlideButton.addActionListener(this);
		this.prevSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.prevSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.prevSlideButton.setToolTipText("Slide Anterior");
		this.controlPanel.add(this.prevSlideButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		// The slide counter is a read-only text field, so users can only change slides through the
		// buttons. refresh writes its text.
		this.currentSlideText.setPreferredSize(new Dimension(60, 25));
		this.currentSlideText.setEditable(false);
		this.currentSlideText.setBackground(Color.WHITE);
		this.controlPanel.add(this.currentSlideText, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.nextSlideButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/rightarrow.png")));
		this.nextSlideButton.addActionListener(this);
		this.nextSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.nextSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.nextSlideButton.setToolTipText("Next Slide");
		this.controlPanel.add(this.nextSlideButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.tumbnailsButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/tumbnails.png")));
		this.tumbnailsButton.addActionListener(this);
		this.tumbnailsButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.tumbnailsButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.tumbnailsButton.setToolTipText("Slides");
		this.controlPanel.add(this.tumbnailsButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.insertSlideButton.setIcon(new ImageIcon(this.getClass().getResource(
				"images/tbdefault/stock-newslide-16.png")));
		this.insertSlideButton.addActionListener(this);
		this.insertSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.insertSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.insertSlideButton.setToolTipText("New Slide");
		this.controlPanel.add(this.insertSlideButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.duplicateSlideButton.setIcon(new ImageIcon(this.getClass().getResource(
				"images/tbdefault/stock-duplicate-16.png")));
		this.duplicateSlideButton.addActionListener(this);
		this.duplicateSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.duplicateSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.duplicateSlideButton.setToolTipText("Clone Slide");
		this.controlPanel.add(this.duplicateSlideButton, gridBagConstraints);

		// Define EditPanel
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.eraseButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/stock-tool-eraser-16.png")));
		this.eraseButton.addActionListener(this);
		this.eraseButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.eraseButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.eraseButton.setToolTipText("Eraser");
		this.editPanel.add(this.eraseButton, gridBagConstraints);
		// The three mode toggles (erase, move, select) are registered in buttonGroup. The cut,
		// copy, paste, undo, redo and grid buttons are plain JButtons and never hold a selected
		// state.
		this.buttonGroup.add(this.eraseButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.moveButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/stock-tool-move-16.png")));
		this.moveButton.addActionListener(this);
		this.moveButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.moveButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.moveButton.setToolTipText("Move");
		this.editPanel.add(this.moveButton, gridBagConstraints);
		this.buttonGroup.add(this.moveButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.selectButton.setIcon(new ImageIcon(this.getClass().getResource(
				"images/tbdefault/stock-selection-all-16.png")));
		this.selectButton.addActionListener(this);
		this.selectButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.selectButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.selectButton.setToolTipText("Select");
		this.editPanel.add(this.selectButton, gridBagConstraints);
		this.buttonGroup.add(this.selectButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.cutButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/stock-tool-cut-16.png")));
		this.cutButton.addActionListener(this);
		this.cutButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.cutButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.cutButton.setToolTipText("Cut");
		// Cut, copy and paste start disabled. refreshCut, refreshCopy and refreshPaste turn them
		// on once the caller reports that the action is possible.
		this.cutButton.setEnabled(false);
		this.editPanel.add(this.cutButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.copyButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/stock-copy-into-16.png")));
		this.copyButton.addActionListener(this);
		this.copyButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.copyButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.copyButton.setToolTipText("Copy");
		this.copyButton.setEnabled(false);
		this.editPanel.add(this.copyButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.pasteButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/stock-paste-into-16.png")));
		this.pasteButton.addActionListener(this);
		this.pasteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.pasteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.pasteButton.setToolTipText("Paste");
		this.pasteButton.setEnabled(false);
		this.editPanel.add(this.pasteButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.redoButton.setIcon(new ImageIcon(this.getClass().getResource(
				"images/tbdefault/stock-redo-history-16.png")));
		this.redoButton.addActionListener(this);
		this.redoButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.redoButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.redoButton.setToolTipText("Redo");
		this.editPanel.add(this.redoButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.undoButton.setIcon(new ImageIcon(this.getClass().getResource(
				"images/tbdefault/stock-undo-history-16.png")));
		this.undoButton.addActionListener(this);
		this.undoButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.undoButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.undoButton.setToolTipText("Undo");
		this.editPanel.add(this.undoButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.gridButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/stock-grid-16.png")));
		this.gridButton.addActionListener(this);
		this.gridButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.gridButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.gridButton.setToolTipText("Show Grid");
		this.editPanel.add(this.gridButton, gridBagConstraints);

		// Define ColorPanel
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.blackButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/black.png")));
		this.blackButton.addActionListener(this);
		this.blackButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.blackButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.blackButton.setToolTipText("Black");
		// Black is the only colour toggle preselected. The toolbar does not call setActualColor
		// here, so this shows black without setting the screen's colour.
		this.blackButton.setSelected(true);
		this.colorPanel.add(this.blackButton, gridBagConstraints);
		// All six colour toggles and the palette toggle share colorGroup, so selecting any one of
		// them deselects the colour previously shown.
		this.colorGroup.add(this.blackButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.blueButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/blue.png")));
		this.blueButton.addActionListener(this);
		this.blueButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.blueButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.blueButton.setToolTipText("Blue");
		this.colorPanel.add(this.blueButton, gridBagConstraints);
		this.colorGroup.add(this.blueButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.greenButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/green.png")));
		this.greenButton.addActionListener(this);
		this.greenButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.greenButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.greenButton.setToolTipText("Green");
		this.colorPanel.add(this.greenButton, gridBagConstraints);
		this.colorGroup.add(this.greenButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.redButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/red.png")));
		this.redButton.addActionListener(this);
		this.redButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.redButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.redButton.setToolTipText("Red");
		this.colorPanel.add(this.redButton, gridBagConstraints);
		this.colorGroup.add(this.redButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.yellowButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/yellow.png")));
		this.yellowButton.addActionListener(this);
		this.yellowButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.yellowButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.yellowButton.setToolTipText("Yellow");
		this.colorPanel.add(this.yellowButton, gridBagConstraints);
		this.colorGroup.add(this.yellowButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.whiteButton.setIcon(new ImageIcon(this.getClass().getResource("images/tbdefault/white.png")));
		this.whiteButton.addActionListener(this);
		this.whiteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.whiteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.whiteButton.setToolTipText("White");
		this.colorPanel.add(this.whiteButton, gridBagConstraints);
		this.colorGroup.add(this.whiteButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = position++;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		this.paletteButton.setIcon(new ImageIcon(this.getClass().getResource(
				"images/tbdefault/stock-palete-into-16.png")));
		this.paletteButton.addActionListener(this);
		this.paletteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.paletteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
		this.paletteButton.setToolTipText("Pallet");
		this.colorPanel.add(this.paletteButton, gridBagConstraints);
		// The palette toggle joins the colour group as well, so it stays marked as selected after
		// a custom colour is picked.
		this.colorGroup.add(this.paletteButton);

		// Add components to Toolbar Panel
		this.setLayout(new BorderLayout());
		// Controls sit on the left, the colour panel on the right, and the edit panel in CENTER
		// absorbs any remaining width of the 720-pixel bar.
		this.add(this.controlPanel, BorderLayout.WEST);
		this.add(this.editPanel, BorderLayout.CENTER);
		this.add(this.colorPanel, BorderLayout.EAST);
	}

	/**
	 * Dispatches by object identity on event.getSource(), checked in a fixed else-if order, so
	 * exactly one branch runs per click. A source that matches no field, such as a listener added
	 * elsewhere, is silently ignored.
	 */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (event.getSource() == this.prevSlideButton) {
			this.screen.previousSlide();
			// Navigation rebuilds the thumbnail dialog only if it is already showing, so its
			// highlighted slide follows the board. A hidden dialog is not popped open by slide
			// changes.
			if (this.tumbnailsDialog.isVisible()) {
				this.showTumbnails(this.screen);
			}
		}
		else if (event.getSource() == this.duplicateSlideButton) {
			// The prev button is enabled directly after a successful duplicate or insert, rather
			// than through refresh. A failed duplicate (false) or insert (null) changes nothing in
			// the toolbar.
			if (this.screen.duplicateSlide()) {
				this.prevSlideButton.setEnabled(true);
				if (this.tumbnailsDialog.isVisible()) {
					this.showTumbnails(this.screen);
				}
			}
		}
		else if (event.getSource() == this.insertSlideButton) {
			if (this.screen.insertSlide() != null) {
				this.prevSlideButton.setEnabled(true);
				if (this.tumbnailsDialog.isVisible()) {
					this.showTumbnails(this.screen);
				}
			}
		}
		else if (event.getSource() == this.tumbnailsButton) {
			this.showTumbnails(this.screen);
		}
		else if (event.getSource() == this.nextSlideButton) {
			this.screen.nextSlide();
			if (this.tumbnailsDialog.isVisible()) {
				this.showTumbnails(this.screen);
			}
		}
		else if (event.getSource() == this.eraseButton) {
			this.screen.setMode(ERASE_MODE);
		}
		else if (event.getSource() == this.moveButton) {
			this.screen.setMode(MOVE_MODE);
		}
		else if (event.getSource() == this.selectButton) {
			this.screen.setMode(SELECT_MODE);
		}
		else if (event.getSource() == this.copyButton) {
			this.screen.copy();
		}
		else if (event.getSource() == this.pasteButton) {
			this.screen.paste();
		}
		else if (event.getSource() == this.cutButton) {
			this.screen.cut();
		}
		else if (event.getSource() == this.redoButton) {
			this.screen.redo();
		}
		else if (event.getSource() == this.undoButton) {
			this.screen.undo();
		}
		else if (event.getSource() == this.gridButton) {
			this.changeGrid(this.screen);
		}
		else if (event.getSource() == this.blackButton) {
			this.screen.setActualColor(Color.black);
		}
		else if (event.getSource() == this.blueButton) {
			this.screen.setActualColor(Color.blue);
		}
		else if (event.getSource() == this.greenButton) {
			this.screen.setActualColor(Color.green);
		}
		else if (event.getSource() == this.redButton) {
			this.screen.setActualColor(Color.red);
		}
		else if (event.getSource() == this.yellowButton) {
			this.screen.setActualColor(Color.yellow);
		}
		else if (event.getSource() == this.whiteButton) {
			this.screen.setActualColor(Color.white);
		}
		else if (event.getSource() == this.paletteButton) {
			// The chooser opens with the palette button's background as its initial colour. It
			// returns null when the user cancels.
			final Color newColor = JColorChooser.showDialog(this, "Choose a color", this.paletteButton.getBackground());
			// On cancel the screen keeps its previous colour, because setActualColor is reached
			// only with a real choice.
			if (newColor != null) {
				this.screen.setActualColor(newColor);
			}
		}
	}

	/**
	 * Rebuilds the thumbnail list from scratch: one 100-by-100 label per slide, stacked vertically
	 * in slide order inside a scroll pane, with a click handler that jumps the board to that
	 * slide. The title uses this.screen for the session id, while the slide data comes from the
	 * parameter s.
	 */
	public void showTumbnails(final IScreen s) {
		// Clearing first is needed because this method runs again on every navigation while the
		// dialog is visible. Without it, each call would add another scroll pane.
		this.tumbnailsDialog.getContentPane().removeAll();
		this.tumbnailsDialog.setTitle("Slides(" + this.screen.getSessionId().toString() + ")");

		final JPanel slidesFrontPanel = new JPanel(new GridBagLayout());
		final JPanel slidesBackPanel = new JPanel(new BorderLayout());

		// The back panel holds the GridBag panel at its NORTH, so a short list stays packed at the
		// top of the viewport instead of being centred in the 140-by-540 area.
		final JScrollPane slidesScrollPanel = new JScrollPane(slidesBackPanel);

		final Hashtable slidesLabels = new Hashtable();

		// Add objects
		this.tumbnailsDialog.getContentPane().add(slidesScrollPanel, BorderLayout.NORTH);

		// Set colors
		slidesFrontPanel.setBackground(Color.WHITE);
		slidesBackPanel.setBackground(Color.WHITE);

		// Set size
		slidesScrollPanel.getViewport().setPreferredSize(new Dimension(140, 540));

		// Loops over the current slide list each time, so inserted or duplicated slides appear as
		// soon as the dialog is rebuilt.
		for (int i = 0; i < s.getBoard().getSlides().size(); i++) {

			final JLabel slideLabel = new JLabel();
			// The label is 100 by 100 and the background image is scaled to 90 by 90, which leaves
			// room for the border. SCALE_FAST favours speed over quality, and the scaling is
			// repeated on every rebuild.
			slideLabel.setPreferredSize(new Dimension(100, 100));
			final SlideWrapper slide = s.getBoard().getSlides().get(i);

			// Only slides with a background URL get an icon. The others are left as an empty
			// bordered box.
			if (slide.getUrlBackground() != null) {
				final Image im = (new ImageIcon(slide.getUrlBackground())).getImage().getScaledInstance(90, 90,
						Image.SCALE_FAST);
				slideLabel.setIcon(new ImageIcon(im));
			}
			else {
				slideLabel.setBackground(Color.WHITE);
			}

			TitledBorder slidesBorder = null;
			// Marks the current slide by comparing slide ids: it gets a 3-pixel black border, and
			// the rest get a 1-pixel grey one. Each title is the 1-based position, so the third
			// slide (i = 2) is captioned "3" below its box.
			if (s.getCurrentSlide().getId() == slide.getId()) {
				slidesBorder = new TitledBorder(new LineBorder(Color.BLACK, 3), new Integer(i + 1).toString(),
						TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.BELOW_BOTTOM);
			}
			else {
				slidesBorder = new TitledBorder(new LineBorder(Color.GRAY), new Integer(i + 1).toString(),
						TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.BELOW_BOTTOM);
			}
			slideLabel.setBorder(slidesBorder);

			// The handler keeps both the slide it belongs to and the shared slidesLabels table. A
			// click can therefore restyle two labels without rebuilding the whole dialog.
			slideLabel.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseClicked(final MouseEvent evt) {

					// The old current label must be looked up before receivedJumpTo is called,
					// because after the jump getCurrentSlide would return the clicked slide. The
					// old slide would then keep its black border. The title is parsed back into an
					// Integer so the border is rebuilt with the same number.
					final JLabel currSlide = (JLabel) slidesLabels.get(s.getCurrentSlide().getId());
					currSlide.setBorder(new TitledBorder(new LineBorder(Color.GRAY), new Integer(((TitledBorder) currSlide.getBorder()).getTitle()).toString(), TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.BELOW_BOTTOM));

					// Rebuilding the clicked label's border after resetting the old one means that
					// clicking the slide that is already current leaves it black, since its border
					// is set grey and then black again.
					final JLabel clickedSlide = (JLabel) slidesLabels.get(slide.getId());
					clickedSlide.setBorder(new TitledBorder(new LineBorder(Color.BLACK, 3), new Integer(
							((TitledBorder) clickedSlide.getBorder()).getTitle()).toString(), TitledBorder.DEFAULT_JUSTIFICATION,
							TitledBorder.BELOW_BOTTOM));

					// The jump is requested only after both borders have changed. The dialog
					// itself is not rebuilt here, so its highlight follows the click rather than a
					// later refresh.
					s.receivedJumpTo(slide.getId());
				}
			});

			// Put the slideLabel
			slidesLabels.put(slide.getId(), slideLabel);

			// Each thumbnail gets row i in column 0, with a 10-pixel bottom inset, which gives a
			// single vertical column with gaps between slides.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = i;
			gridBagConstraints.insets.bottom = 10;
			slidesFrontPanel.add(slideLabel, gridBagConstraints);

		}

		// The front panel is added after the loop, and validate is called before pack, so pack
		// measures the dialog with every thumbnail in place.
		slidesBackPanel.add(slidesFrontPanel, BorderLayout.NORTH);

		this.tumbnailsDialog.getContentPane().validate();
		// pack sizes the dialog to the scroll pane's 140-by-540 viewport plus its borders. Making
		// it non-resizable keeps that fixed width.
		this.tumbnailsDialog.pack();
		this.tumbnailsDialog.setResizable(false);
		this.tumbnailsDialog.setVisible(true);
	}

	/**
	 * Toggles the board grid. With no grid it opens the size dialog, and grid spacing is applied
	 * only when Apply is pressed. With a grid already shown it removes the grid at once without
	 * asking.
	 */
	public void changeGrid(final IScreen s) {
		// When the grid is already on, the else branch only clears the flag and repaints, so the
		// stored grid spacing is left as it was.
		if (!s.isHasGrid()) {

			this.gridDialog.setTitle("Grid(" + this.screen.getSessionId().toString() + ")");
			this.gridDialog.getContentPane().removeAll();

			final JPanel gridTopPanel = new JPanel(new GridBagLayout());
			final JPanel gridBottomPanel = new JPanel();

			final JLabel gridXLabel = new JLabel("Width");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.insets.right = 10;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridTopPanel.add(gridXLabel, gridBagConstraints);
			// The spinners start from the screen's current grid spacing, range from 0 to the
			// board's width or height, and step by 10. SpinnerNumberModel throws
			// IllegalArgumentException when the starting value is outside that range.
			final JSpinner gridXSpinner = new JSpinner(new SpinnerNumberModel(s.getGridX(), 0, s.getBoard()
					.getBoardWidth(), 10));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridTopPanel.add(gridXSpinner, gridBagConstraints);

			final JLabel gridYLabel = new JLabel("Height");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.insets.right = 10;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridTopPanel.add(gridYLabel, gridBagConstraints);
			final JSpinner gridYSpinner = new JSpinner(new SpinnerNumberModel(s.getGridY(), 0, s.getBoard()
					.getBoardHeight(), 10));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridTopPanel.add(gridYSpinner, gridBagConstraints);

			final JButton okButton = new JButton("Apply");
			okButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					// The model was built from int arguments, so getValue returns an Integer and
					// the casts hold. setGrid receives both values together, and repaint shows the
					// new spacing right away.
					s.setGrid(((Integer) gridXSpinner.getValue()).intValue(), ((Integer) gridYSpinner.getValue())
							.intValue());
					s.repaint();
					TBDefault.this.gridDialog.dispose();
				}
			});
			gridBottomPanel.add(okButton, gridBagConstraints);
			final JButton resetButton = new JButton("Cancel");
			// Cancel only disposes the dialog. The screen is untouched, so the grid stays off, and
			// the next grid click rebuilds the dialog from the current values.
			resetButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent evt) {
					TBDefault.this.gridDialog.dispose();
				}
			});
			gridBottomPanel.add(resetButton, gridBagConstraints);

			gridTopPanel.setPreferredSize(new Dimension(200, 50));

			gridTopPanel.revalidate();
			gridBottomPanel.revalidate();

			this.gridDialog.getContentPane().add(gridTopPanel, BorderLayout.NORTH);
			this.gridDialog.getContentPane().add(gridBottomPanel, BorderLayout.SOUTH);

			// The dialog is packed to fit both panels, fixed in size, and placed at screen
			// coordinates 200,200 each time, not relative to the main frame.
			this.gridDialog.pack();
			this.gridDialog.setResizable(false);
			this.gridDialog.setLocation(200, 200);
			this.gridDialog.setVisible(true);

		}
		else {
			// Clearing the flag before repainting is needed so the repaint draws the board without
			// the grid.
			s.setHasGrid(false);
			s.repaint();
		}
	}

	@Override
	public void disableToolbar() {
	}

	@Override
	public void enableToolbar() {
	}
}
