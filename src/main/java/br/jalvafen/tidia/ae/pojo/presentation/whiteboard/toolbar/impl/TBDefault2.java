package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault2;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

/**
 * The second Tool Bar in <code>Whiteboard</code>. This tool bar contains the
 * classical operations of the key Ctrl+...: Undo, Redo, Copy, Paste and Cut.
 * Moreover, it also contains the Eraser, Move, Select and Grid options.
 */
public class TBDefault2 extends ITBDefault2{

    /**
	 * generated serial
	 */
	private static final long serialVersionUID = -6625339233751386111L;
	/**
     * The <code>Screen</code> where the tool bar works.
     */
    private IScreen screen;
    /**
     * The panel where the buttons of the tool bar are inserted and where the
     * layout manager is applied.
     */
    private JPanel editPanel;
    /**
     * This button puts the application in erase mode.
     */
    private JToggleButton eraseButton;
    /**
     * This button puts the application in move mode.
     */
    private JToggleButton moveButton;
    /**
     * This button puts the application in select mode.
     */
    private JToggleButton selectButton;
    /**
     * This button executes the copy function of an object.
     */
    private JButton copyButton;
    /**
     * This button executes the paste function of an object.
     */
    private JButton pasteButton;
    /**
     * This button executes the cut function of an object.
     */
    private JButton cutButton;
    /**
     * This button executes the redo function of an object.
     */
    private JButton redoButton;
    /**
     * This button executes the undo function of an object.
     */
    private JButton undoButton;
    /**
     * This button puts the application in grid mode.
     */
    private JButton gridButton;
    /**
     * The dialog box where the grid function will be managed.
     */
    private final JDialog gridDialog;
    /**
     * The number of buttons in the tool bar.
     */
    private final int numButtons = 9;

    /**
     * The constructor...
     *
     * @param s  the <code>Screen</code> where the tool bar works.
     * @param frame The application's JFrame.
     */
    public TBDefault2(IScreen s, JFrame frame) {
        screen = s;
        // The dialog is built once, non-modal and owned by the frame, then refilled on each call
        // to changeGrid, so the tool bar keeps no reference to old dialog contents.
        gridDialog = new JDialog(frame, false);
        initComponents();
        // The width is one 25-pixel slot per button plus the horizontal insets; with 2-pixel
        // insets on each side, 9 * 25 + 4 = 229. numButtons must match the number of buttons added
        // in initComponents.
        setWidth(numButtons * DEFAULT_BUTTON_WIDTH + getInsets().right + getInsets().left);
        // The height is a single 25-pixel row of buttons plus the vertical insets.
        setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);
        setPreferredSize(new Dimension(getWidth(), getHeight()));
    }

    /**
     * This method will be called by <code>WBSession</code> to enable or
     * disable the undo and redo button, depending if there is still any more
     * object to undo or redo.
     *
     * @param hasUndo <code>true</code> if a undo operation is permitted.
     * @param hasRedo <code>true</code> if a redo operation is permitted.
     */
    @Override
    public final void refreshUndoRedo(boolean hasUndo, boolean hasRedo) {
        undoButton.setEnabled(hasUndo);
        redoButton.setEnabled(hasRedo);
    }

    /**
     * This method will be called by <code>WBSession</code> to enable or
     * disable the copy button, depending if any object is selected/copied.
     *
     * @param hasCopy <code>true</code> if a copy operation is permitted.
     */
    @Override
    public final void refreshCopy(boolean hasCopy) {
        copyButton.setEnabled(hasCopy);
    }

    /**
     * This method will be called by <code>WBSession</code> to enable or
     * disable the paste button, depending if there is anything to paste.
     *
     * @param canPaste <code>true</code> if a paste operation is permitted.
     */
    @Override
    public final void refreshPaste(boolean canPaste) {
        pasteButton.setEnabled(canPaste);
    }

    /**
     * This method will be called by <code>WBSession</code> to enable or
     * disable the cut button, depending if there is anything to cut.
     *
     * @param hasCut <code>true</code> if a cut operation is permitted.
     */
    @Override
    public final void refreshCut(boolean hasCut) {
        cutButton.setEnabled(hasCut);
    }

    /**
     * Where the buttons of the tool bar are initialized.
     */
    private void initComponents() {
        // Each button takes the next column through position++, and all use gridy 0, so the
        // buttons form one row in the order they are added.
        int position = 0;
        //Panel
        editPanel = new JPanel(new GridBagLayout());
        //Buttons
        eraseButton = new JToggleButton();
        moveButton = new JToggleButton();
        selectButton = new JToggleButton();
        copyButton = new JButton();
        pasteButton = new JButton();
        cutButton = new JButton();
        redoButton = new JButton();
        undoButton = new JButton();
        gridButton = new JButton();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        // getResource resolves the path relative to this class's package. A missing image gives
        // null and makes the ImageIcon constructor throw, so the tool bar cannot be built.
        eraseButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-tool-eraser-16.png")));
        eraseButton.addActionListener(this);
        eraseButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        eraseButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        eraseButton.setToolTipText("Eraser");
        editPanel.add(eraseButton, gridBagConstraints);
        // Only the three mode toggles (erase, move, select) join the inherited buttonGroup. The
        // action buttons below stay outside it.
        buttonGroup.add(eraseButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        moveButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-tool-move-16.png")));
        moveButton.addActionListener(this);
        moveButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        moveButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        moveButton.setToolTipText("Move");
        editPanel.add(moveButton, gridBagConstraints);
        buttonGroup.add(moveButton);

        //select button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        selectButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-selection-all-16.png")));
        selectButton.addActionListener(this);
        selectButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        selectButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        selectButton.setToolTipText("Select");
        editPanel.add(selectButton, gridBagConstraints);
        buttonGroup.add(selectButton);

        //cut button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        cutButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-tool-cut-16.png")));
        cutButton.addActionListener(this);
        cutButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        cutButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        cutButton.setToolTipText("Cut");
        // Cut and copy start disabled until refreshCut or refreshCopy enables them. Paste starts
        // enabled, and undo and redo keep their default enabled state until refreshUndoRedo is
        // called.
        cutButton.setEnabled(false);
        editPanel.add(cutButton, gridBagConstraints);

        //copy button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        copyButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-copy-into-16.png")));
        copyButton.addActionListener(this);
        copyButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        copyButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        copyButton.setToolTipText("Copy");
        copyButton.setEnabled(false);
        editPanel.add(copyButton, gridBagConstraints);

        //paste button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        pasteButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-paste-into-16.png")));
        pasteButton.addActionListener(this);
        pasteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        pasteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        pasteButton.setToolTipText("Paste");
        pasteButton.setEnabled(true);
        editPanel.add(pasteButton, gridBagConstraints);

        //redo button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        redoButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-redo-history-16.png")));
        redoButton.addActionListener(this);
        redoButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        redoButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        redoButton.setToolTipText("Redo");
        editPanel.add(redoButton, gridBagConstraints);

        //undo button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        undoButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-undo-history-16.png")));
        undoButton.addActionListener(this);
        undoButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        undoButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        undoButton.setToolTipText("Undo");
        editPanel.add(undoButton, gridBagConstraints);

        //grid button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        gridButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-grid-16.png")));
        gridButton.addActionListener(this);
        gridButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        gridButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        gridButton.setToolTipText("Show Grid");
        editPanel.add(gridButton, gridBagConstraints);

        setLayout(new BorderLayout());
        add(editPanel, BorderLayout.CENTER);
    }

    /**
     * Action performer...
     *
     * @param e Action event that will be manages.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Mode numbers are passed to the screen as plain ints: 1 for erase, 2 for move and 4 for
        // select. TBImage uses 3, so a new mode here needs a number not already taken.
        if (e.getSource() == eraseButton) {
            screen.setMode(ERASE_MODE);
        } else if (e.getSource() == moveButton) {
            screen.setMode(MOVE_MODE);
        } else if (e.getSource() == selectButton) {
            screen.setMode(SELECT_MODE);
        } else if (e.getSource() == copyButton) {
            screen.copy();
        } else if (e.getSource() == pasteButton) {
            screen.paste();
        } else if (e.getSource() == cutButton) {
            screen.cut();
        } else if (e.getSource() == redoButton) {
            screen.redo();
        } else if (e.getSource() == undoButton) {
            screen.undo();
        } else if (e.getSource() == gridButton) {
            changeGrid(screen);
        }
    }

    /**
     * When any operation is not permitted it disables the tool bar.
     */
    @Override
    public void disableToolbar() {
        // gridButton is left as it is, so the grid can still be shown or hidden while the rest of
        // the tool bar is disabled.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        eraseButton.setEnabled(false);
        moveButton.setEnabled(false);
        selectButton.setEnabled(false);
        copyButton.setEnabled(false);
        pasteButton.setEnabled(false);
        cutButton.setEnabled(false);
    }

    /**
     * Enable the tools bar's buttons.
     *
     * @param hasUndo an indication whether the undo operation is allowed.
     * @param hasRedo an indication whether the redo operation is allowed.
     */
    @Override
    public void enableToolbar(boolean hasUndo, boolean hasRedo) {
        // Erase, move, select, copy, paste and cut are enabled without condition. Copy, paste and
        // cut then stay enabled until the next refreshCopy, refreshPaste or refreshCut call.
        undoButton.setEnabled(hasUndo);
        redoButton.setEnabled(hasRedo);
        eraseButton.setEnabled(true);
        moveButton.setEnabled(true);
        selectButton.setEnabled(true);
        copyButton.setEnabled(true);
        pasteButton.setEnabled(true);
        cutButton.setEnabled(true);
    }

    /**
     * Enable the tool bar.
     */
    @Override
    public void enableToolbar() {
        // The undo and redo states are read from the screen's undo manager, so callers need not
        // supply them.
        enableToolbar(screen.getUndoManager().canUndo(), screen.getUndoManager().canRedo());
    }
    /**
     * Method used to change the grid. If the grid is shown it is hidden,
     * otherwise a dialog to set the grid size is opened.
     *
     * @param screen the screen where the grid will be changed.
     */
    public void changeGrid(final IScreen screen) {
        if (!screen.isHasGrid()) {
            gridDialog.setTitle("Grid(" + this.screen.getSessionId().toString() + ")");
            // The dialog is reused, so its old panels are removed first. Without this, each
            // opening would stack another set of spinners and buttons.
            gridDialog.getContentPane().removeAll();

            JPanel gridTopPanel = new JPanel(new GridBagLayout());
            JPanel gridBottomPanel = new JPanel();

            JLabel gridXLabel = new JLabel("Width");
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets.right = 10;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridTopPanel.add(gridXLabel, gridBagConstraints);

            // SpinnerNumberModel throws if the initial value lies outside min..max, so the current
            // grid X must be between 0 and the board width. For example, grid 20 on an 800-wide
            // board gives range 0..800, and one up-step gives 30.
            final JSpinner gridXSpinner = new JSpinner(new SpinnerNumberModel(screen.getGridX(), 0, screen.getBoard().getBoardWidth(), 10));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridTopPanel.add(gridXSpinner, gridBagConstraints);

            JLabel gridYLabel = new JLabel("Height");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.insets.right = 10;
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            gridTopPanel.add(gridYLabel, gridBagConstraints);

            // The same range rule applies to the height, with the board height as the upper bound.
            final JSpinner gridYSpinner = new JSpinner(new SpinnerNumberModel(screen.getGridY(), 0, screen.getBoard().getBoardHeight(), 10));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridTopPanel.add(gridYSpinner, gridBagConstraints);

            JButton okButton = new JButton("Apply");
            // An action listener, so a press from the keyboard applies the grid as a click does.
            okButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    // The casts hold because both models were built from int values, so getValue
                    // returns Integer.
                    screen.setGrid((Integer) gridXSpinner.getValue(), (Integer) gridYSpinner.getValue());
                    screen.repaint();
                    gridDialog.dispose();
                }
            });
            // The bottom panel uses JPanel's default FlowLayout, which ignores the constraints
            // object. The buttons appear in the order they are added.
            gridBottomPanel.add(okButton, gridBagConstraints);

            // This button closes the dialog without touching the screen's grid.
            JButton resetButton = new JButton("Cancelar");
            resetButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    gridDialog.dispose();
                }
            });
            gridBottomPanel.add(resetButton, gridBagConstraints);

            // The fixed preferred size of the top panel, together with pack() and
            // setResizable(false), sets the dialog's size.
            gridTopPanel.setPreferredSize(new Dimension(200, 50));
            gridTopPanel.revalidate();
            gridBottomPanel.revalidate();
            gridDialog.getContentPane().add(gridTopPanel, BorderLayout.NORTH);
            gridDialog.getContentPane().add(gridBottomPanel, BorderLayout.SOUTH);
            gridDialog.pack();
            gridDialog.setResizable(false);

            // The dialog opens at a fixed screen position, not relative to the frame.
            gridDialog.setLocation(200, 200);
            gridDialog.setVisible(true);
        } else {
            // When a grid is showing, it is hidden directly and no dialog is opened.
            screen.setHasGrid(false);
            screen.repaint();
        }
    }
}
