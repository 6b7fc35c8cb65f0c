package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault3;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The third Tool Bar in <code>Whiteboard</code>. This tool bar provides the
 * means which the user can be used to select a color to draw the objects.
 */
public class TBDefault3 extends ITBDefault3{

    /**
	 * generated serial
	 */
	private static final long serialVersionUID = 3355656215610312742L;
	/**
     * The <code>Screen</code> where the tool bar works.
     */
    private IScreen screen;
    /**
     * The panel where the buttons of the tool bar are inserted and where the
     * layout manager is applied.
     */
    private JPanel colorPanel;
    /**
     * The possibility of a user click on the button to open a JColorChooser.
     */
    private JToggleButton paletteButton;
    /**
     * The possibility of a user click on the button to select the black color.
     */
    private JToggleButton blackButton;
    /**
     * The possibility of a user click on the button to select the blue color.
     */
    private JToggleButton blueButton;
    /**
     * The possibility of a user click on the button to select the green color.
     */
    private JToggleButton greenButton;
    /**
     * The possibility of a user click on the button to select the red color.
     */
    private JToggleButton redButton;
    /**
     * The possibility of a user click on the button to select the yellow color.
     */
    private JToggleButton yellowButton;
    /**
     * The possibility of a user click on the button to select the white color.
     */
    private JToggleButton whiteButton;
    /**
     * The button group where the color choices are agregated.
     */
    private ButtonGroup colorGroup;
    /**
     * The number of buttons in the tool bar.
     */
    private final int numButtons = 7;

    /**
     * The constructor...
     *
     * @param s  the <code>Screen</code> where the tool bar works.
     * @param frame The application's JFrame.
     */
    public TBDefault3(IScreen s, JFrame frame) {
        // Unlike TBDefault2, this constructor does not use the frame.
        screen = s;
        initComponents();
        // The width is 7 * 25 = 175 pixels plus the horizontal insets. numButtons must match the
        // number of buttons added in initComponents.
        setWidth(numButtons * DEFAULT_BUTTON_WIDTH + getInsets().left + getInsets().right);
        setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);
        setPreferredSize(new Dimension(getWidth(), getHeight()));
    }

    /**
     * Where the buttons of the tool bar are initialized.
     */
    private void initComponents() {
        // Each button takes the next column in a single row, from black through white, with the
        // palette button last.
        int position = 0;
        //Panel
        colorPanel = new JPanel(new GridBagLayout());
        //Buttons
        blackButton = new JToggleButton();
        blueButton = new JToggleButton();
        greenButton = new JToggleButton();
        redButton = new JToggleButton();
        yellowButton = new JToggleButton();
        whiteButton = new JToggleButton();
        paletteButton = new JToggleButton();
        //Group
        colorGroup = new ButtonGroup();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        blackButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/black.png")));
        blackButton.addActionListener(this);
        blackButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        blackButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        blackButton.setToolTipText("Black");
        // Black starts selected so that the group begins with one selection. setSelected fires no
        // action event, so this does not set the screen's color.
        blackButton.setSelected(true);
        colorPanel.add(blackButton, gridBagConstraints);
        colorGroup.add(blackButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        blueButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/blue.png")));
        blueButton.addActionListener(this);
        blueButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        blueButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        blueButton.setToolTipText("Blue");
        colorPanel.add(blueButton, gridBagConstraints);
        colorGroup.add(blueButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        greenButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/green.png")));
        greenButton.addActionListener(this);
        greenButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        greenButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        greenButton.setToolTipText("Green");
        colorPanel.add(greenButton, gridBagConstraints);
        colorGroup.add(greenButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        redButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/red.png")));
        redButton.addActionListener(this);
        redButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        redButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        redButton.setToolTipText("Red");
        colorPanel.add(redButton, gridBagConstraints);
        colorGroup.add(redButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        yellowButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/yellow.png")));
        yellowButton.addActionListener(this);
        yellowButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        yellowButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        yellowButton.setToolTipText("Yellow");
        colorPanel.add(yellowButton, gridBagConstraints);
        colorGroup.add(yellowButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        whiteButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/white.png")));
        whiteButton.addActionListener(this);
        whiteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        whiteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        whiteButton.setToolTipText("White");
        colorPanel.add(whiteButton, gridBagConstraints);
        colorGroup.add(whiteButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        paletteButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/stock-palete-into-16.png")));
        paletteButton.addActionListener(this);
        paletteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        paletteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        paletteButton.setToolTipText("Pallet");
        colorPanel.add(paletteButton, gridBagConstraints);
        colorGroup.add(paletteButton);

        setLayout(new BorderLayout());
        // The color panel is placed on the east side of the tool bar.
        add(colorPanel, BorderLayout.EAST);
    }

    /**
     * Action performer...
     *
     * @param e Action event that will be manages.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == blackButton) {
            screen.setActualColor(Color.black);
        } else if (e.getSource() == blueButton) {
            screen.setActualColor(Color.blue);
        } else if (e.getSource() == greenButton) {
            screen.setActualColor(Color.green);
        } else if (e.getSource() == redButton) {
            screen.setActualColor(Color.red);
        } else if (e.getSource() == yellowButton) {
            screen.setActualColor(Color.yellow);
        } else if (e.getSource() == whiteButton) {
            screen.setActualColor(Color.white);
        } else if (e.getSource() == paletteButton) {
            // The chooser is modal and starts from the palette button's background, not from the
            // screen's current color. It returns null when the user cancels.
            Color newColor = JColorChooser.showDialog(this, "Choose a color", paletteButton.getBackground());
            // On cancel the screen's color stays unchanged.
            if (newColor != null) {
                screen.setActualColor(newColor);
            }
        }
    }

    /**
     * When any operation is not permitted it disables the tool bar.
     */
     @Override
     public void disableToolbar() {
        blackButton.setEnabled(false);
        blueButton.setEnabled(false);
        greenButton.setEnabled(false);
        redButton.setEnabled(false);
        yellowButton.setEnabled(false);
        whiteButton.setEnabled(false);
        paletteButton.setEnabled(false);
    }

    /**
     * Enable the tool bar.
     */
    @Override
    public void enableToolbar() {
        // Enabling leaves the group's current selection as it is.
        blackButton.setEnabled(true);
        blueButton.setEnabled(true);
        greenButton.setEnabled(true);
        redButton.setEnabled(true);
        yellowButton.setEnabled(true);
        whiteButton.setEnabled(true);
        paletteButton.setEnabled(true);
    }
}
