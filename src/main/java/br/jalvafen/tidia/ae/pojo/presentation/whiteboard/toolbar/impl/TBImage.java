package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBImage;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.factory.WBImageFactory;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The image Tool Bar in Whiteboard. This tool bar provides the means of which
 * the user can be used to insert an image.
 *
 */
public class TBImage extends ITBImage {

	/**
	 * generated serial
	 */
	private static final long serialVersionUID = 6191344673958028877L;
	/**
     * The <code>Screen</code> where the tool bar works.
     */
    private IScreen screen;
    /**
     * The image button, which provides the means to insert an image.
     */
    private JToggleButton imageButton;
    /**
     * The panel where the buttons of the tool bar are inserted and where the
     * layout manager is applied.
     */
    private JPanel imagePanel;
    /**
     * The number of buttons in the tool bar.
     */
    private final int numButtons = 1;

    /**
     * The constructor...
     *
     * @param s the <code>Screen</code> where the tool bar works.
     */
    public TBImage(IScreen s) {
        screen = s;
        initComponents();
        // The width is 1 * 25 pixels plus the horizontal insets, the width of one button.
        setWidth(numButtons * DEFAULT_BUTTON_WIDTH + getInsets().left + getInsets().right);
        setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);
        setPreferredSize(new Dimension(getWidth(), getHeight()));
    }

    /**
     * Where the buttons of the tool bar are initialized.
     */
    public final void initComponents() {
        int position = 0;
//Panel
        imagePanel = new JPanel(new GridBagLayout());
//Button
        imageButton = new JToggleButton();

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        imageButton.addActionListener(this);
        imageButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        imageButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        imageButton.setToolTipText("Insert Image");
        imageButton.setIcon(new ImageIcon(getClass().getResource("images/tbdefault/image.png")));
        imagePanel.add(imageButton, gridBagConstraints);
        // The image toggle joins the inherited buttonGroup, as the mode toggles do in TBDefault2.
        buttonGroup.add(imageButton);

        setLayout(new BorderLayout());
        // The image panel is placed on the west side of the tool bar.
        add(imagePanel, BorderLayout.WEST);
    }

    /**
     * Action performer...
     *
     * @param e Action event that will be manages.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == imageButton) {
            // The image factory key, the "image" object name and mode 3 are all set before
            // insertImage runs.
            screen.setActualFactory(WBImageFactory.getKey());
            screen.setActualWBObject("image");
            screen.setMode(WRITE_MODE);
            screen.insertImage();
        }
    }

    /**
     * Disable the tool bar.
     */
    @Override
    public void disableToolbar() {
        imageButton.setEnabled(false);
    }
 

    /**
     * Enable the tool bar.
     */
    @Override
    public void enableToolbar() {
        imageButton.setEnabled(true);
    }
}
