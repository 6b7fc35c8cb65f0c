/*
 * A one-row slide toolbar for a whiteboard screen. It has six buttons and a read-only counter, and
 * it sends each click to the IScreen: previous, next, insert, duplicate or delete, or a jump
 * chosen from the thumbnails. The enabled state of the previous and next buttons follows the
 * screen's slide index and the board's slide count. A non-modal thumbnails dialog is filled from
 * the board's slide list when it is opened, and it is filled again after each navigation or edit
 * while it is still visible. Callers call refresh once the toolbar is visible; disableToolbar and
 * enableToolbar switch the controls as a group.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.impl;

import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec.ITBDefault1;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Every button registers this object as its action listener, so the actionPerformed override below
 * handles all of their clicks; DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT, setWidth and setHeight
 * come from the superclass.
 */
public class TBDefault1 extends ITBDefault1 {

    private static final long serialVersionUID = 9039194830951485330L;
    /**
     * The screen that every button and thumbnail acts on; its board's slide list gives both the
     * counter total and the thumbnails.
     */
    private IScreen screen;
    private JPanel controlPanel;

    private JButton prevSlideButton;
    private JTextField currentSlideText;
    private JButton nextSlideButton;
    private JButton insertSlideButton;
    private JButton duplicateSlideButton;
    private JButton deleteButton;
    private JButton tumbnailsButton;
    private JDialog closeDialog;
    /**
     * Created once, non-modal and owned by the main frame, and refilled by showTumbnails; the
     * action handlers use its visibility to decide whether to rebuild it.
     */
    private final JDialog tumbnailsDialog;
    private final int numButtons = 8;

    /**
     * The fields must be set and initComponents must run before refresh, enableToolbar or
     * disableToolbar are called, because those methods use the screen and the buttons without null
     * checks.
     */
    public TBDefault1(IScreen s, int numSlideMax, JFrame mainFrame) {
        this.screen = s;
        this.tumbnailsDialog = new JDialog(mainFrame, false);
        this.closeDialog = new JDialog(mainFrame, false);
        initComponents(numSlideMax);

        // calculates width based on subcomponents
        setWidth(200 + getInsets().right + getInsets().left + 10);
        // The width above is a fixed 200 plus the horizontal insets plus 10, so insets of 2 on
        // each side give 214; the height is one button height plus the top and bottom insets.
        setHeight(DEFAULT_BUTTON_HEIGHT + getInsets().bottom + getInsets().top);

        // set dimension
        setPreferredSize(new Dimension(getWidth(), getHeight()));
    }

    /**
     * Show the current status. Call this method once the toolbar becomes
     * visible.
     */
    @Override
    public final void refresh() {
        // The counter shows a one-based position over the slide count, so index 2 on a board of 5
        // slides shows "3/5".
        this.currentSlideText.setText(new StringBuilder(
                new Integer(screen.getSlideIndex() + 1).toString()).append("/")
                .append(this.screen.getBoard().getSlides().size()).toString());

        this.currentSlideText.revalidate();

        // On the last slide (index 4 of 5) next is disabled; otherwise it is enabled only when the
        // board is active, and on an inactive board its earlier state is left as it was.
        if (screen.getSlideIndex() + 1 == this.screen.getBoard().getSlides()
                .size()) {
            this.nextSlideButton.setEnabled(false);
        } else if (this.screen.isActiveBoard()) {
            this.nextSlideButton.setEnabled(true);
        }

        // Previous follows the same rule at index 0: it is disabled there, and it is enabled
        // elsewhere only on an active board.
        if (this.screen.getSlideIndex() == 0) {
            this.prevSlideButton.setEnabled(false);
        } else if (this.screen.isActiveBoard()) {
            this.prevSlideButton.setEnabled(true);
        }

    }

    /**
     * Initiate the toolbar by creating and adding all its subcomponents.
     */
    private void initComponents(int numSlideMax) {
        // Incremented after each use, so the seven controls take columns 0 to 6 of row 0 in this
        // order: previous, counter, next, thumbnails, insert, duplicate, delete.
        int position = 0;
        controlPanel = new JPanel(new GridBagLayout());
        prevSlideButton = new JButton();
        currentSlideText = new JTextField();
        nextSlideButton = new JButton();
        tumbnailsButton = new JButton();
        insertSlideButton = new JButton();
        duplicateSlideButton = new JButton();
        deleteButton = new JButton();

        // set constraints, used for inserting elements into the layout.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        // The icon path is resolved relative to the package of the runtime class, so the images
        // must sit in a tbdefault folder next to that class.
        prevSlideButton.setIcon(new ImageIcon(getClass().getResource(
                "images/tbdefault/leftarrow.png")));
        prevSlideButton.addActionListener(this);
        prevSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        prevSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        prevSlideButton.setToolTipText("Previous Slide");
        controlPanel.add(prevSlideButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        // The counter is read-only; only refresh writes its text.
        currentSlideText.setPreferredSize(new Dimension(60, 25));
        currentSlideText.setEditable(false);
        currentSlideText.setBackground(Color.WHITE);

        controlPanel.add(currentSlideText, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        nextSlideButton.setIcon(new ImageIcon(getClass().getResource(
                "images/tbdefault/rightarrow.png")));
        nextSlideButton.addActionListener(this);
        nextSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        nextSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        nextSlideButton.setToolTipText("Next Slide");
        controlPanel.add(nextSlideButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        tumbnailsButton.setIcon(new ImageIcon(getClass().getResource(
                "images/tbdefault/tumbnails.png")));
        tumbnailsButton.addActionListener(this);
        tumbnailsButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        tumbnailsButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        tumbnailsButton.setToolTipText("Slides");
        controlPanel.add(tumbnailsButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        insertSlideButton.setIcon(new ImageIcon(getClass().getResource(
                "images/tbdefault/stock-newslide-16.png")));
        insertSlideButton.addActionListener(this);
        insertSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        insertSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        insertSlideButton.setToolTipText("New Slide");
        controlPanel.add(insertSlideButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        duplicateSlideButton.setIcon(new ImageIcon(getClass().getResource(
                "images/tbdefault/stock-duplicate-16.png")));
        duplicateSlideButton.addActionListener(this);
        duplicateSlideButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        duplicateSlideButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        duplicateSlideButton.setToolTipText("Clone Slide");
        controlPanel.add(duplicateSlideButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = position++;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;

        deleteButton.setIcon(new ImageIcon(getClass().getResource(
                "images/tbdefault/close.png")));
        deleteButton.addActionListener(this);
        deleteButton.setMaximumSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        deleteButton.setPreferredSize(new Dimension(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT));
        deleteButton.setToolTipText("Delete slide");
        controlPanel.add(deleteButton, gridBagConstraints);

        // places the controls on the left side of the toolbar
        this.setLayout(new BorderLayout());
        // The WEST region keeps the control row at its preferred width, pinned to the left edge.
        this.add(controlPanel, BorderLayout.WEST);
    }

    /**
     * @param event
     *            the action event
     */
    @Override
    public final void actionPerformed(ActionEvent event) {
        // when the previous slide button is selected:
        if (event.getSource() == prevSlideButton) {
            // After the screen moves, an open thumbnails dialog is rebuilt so that the heavy
            // border follows the new current slide.
            screen.previousSlide();

            if (this.tumbnailsDialog.isVisible()) {
                showTumbnails(screen);
            }
        } else if (event.getSource() == duplicateSlideButton) {

            // duplicateSlide reports success as a boolean; on success previous is enabled without
            // checking the index, and next is left for refresh to update.
            if (screen.duplicateSlide()) {
                this.prevSlideButton.setEnabled(true);
                if (this.tumbnailsDialog.isVisible()) {
                    showTumbnails(screen);
                }
            }
        } else if (event.getSource() == insertSlideButton) {

            // insertSlide signals success with a non-null result, and is then handled the same way
            // as a duplicate.
            if (screen.insertSlide() != null) {
                this.prevSlideButton.setEnabled(true);
                if (this.tumbnailsDialog.isVisible()) {
                    showTumbnails(screen);
                }
            }
        } else if (event.getSource() == tumbnailsButton) {
            // Unlike the other branches, this one always builds and shows the dialog, whether or
            // not it is already open.
            showTumbnails(screen);
        } // when the next slide button is selected:
        else if (event.getSource() == nextSlideButton) {

            screen.nextSlide();

            if (this.tumbnailsDialog.isVisible()) {
                showTumbnails(screen);
            }
        } else if (event.getSource() == deleteButton) {
            // The screen updates the counter and the buttons; an open thumbnails dialog is rebuilt.
            screen.removeSlide(screen.getCurrentSlide());
            // The rebuild runs after the removal, so the thumbnails list and their numbering match
            // the shortened slide list.
            if (this.tumbnailsDialog.isVisible()) {
                showTumbnails(screen);
            }
        }
    }

    /**
     * Show a miniature of all slides in a dialog.
     */
    public void showTumbnails(IScreen s) {

        // remove all from screen
        this.tumbnailsDialog.getContentPane().removeAll();

        // adds a title to the screen
        this.tumbnailsDialog.setTitle(new StringBuilder("Slides(").append(
                this.screen.getSessionId().toString()).append(")").toString());

        // The front panel stacks the thumbnails in one column. The back panel puts it at NORTH, so
        // a short list stays at the top instead of being stretched to the viewport height.
        final JPanel slidesFrontPanel = new JPanel(new GridBagLayout());
        final JPanel slidesBackPanel = new JPanel(new BorderLayout());
        final JScrollPane slidesScrollPanel = new JScrollPane(slidesBackPanel);
        // Maps each slide id to its label so the click handler can find both the previously
        // highlighted label and the clicked one. It is filled inside the loop, before any click
        // can happen.
        final Hashtable slidesLabels = new Hashtable();

        this.tumbnailsDialog.getContentPane().add(slidesScrollPanel,
                BorderLayout.NORTH);

        slidesFrontPanel.setBackground(Color.WHITE);
        slidesBackPanel.setBackground(Color.WHITE);

        // The viewport has a fixed preferred size of 140 by 540, so more slides than fit in 540
        // pixels, at 100 pixels plus a 10-pixel gap each, scroll instead of growing the dialog.
        slidesScrollPanel.getViewport().setPreferredSize(
                new Dimension(140, 540));

        // adds all slides to the preview window

        // for each slide of the board:
        for (int i = 0; i < s.getBoard().getSlides().size(); i++) {

            // create a new label
            final JLabel slideLabel = new JLabel();
            GridBagConstraints gridBagConstraints;

            // set label size to 100x100 pixels
            slideLabel.setPreferredSize(new Dimension(100, 100));

            // gets the slide
            final SlideWrapper slide = s.getBoard().getSlides()
                    .get(i);

            // if there is a background:

            if (slide.getUrlBackground() != null) {
                // load it
                Image im = new ImageIcon(slide.getUrlBackground()).getImage()
                        .getScaledInstance(90, 90, Image.SCALE_FAST);
                // and set the label icon with background.
                slideLabel.setIcon(new ImageIcon(im));
            }
            // if there is no background:
            else {
                // set the background as white
                slideLabel.setBackground(Color.WHITE);
            }

            // The current slide gets a 3-pixel black border and every other slide a gray one; each
            // border title is the one-based position, drawn below the bottom edge.
            TitledBorder slidesBorder = null;

            // if the current slide is this one, put a decorated border
            if (s.getCurrentSlide().getId() == slide.getId()) {

                slidesBorder = new TitledBorder(new LineBorder(Color.BLACK, 3),
                        new Integer(i + 1).toString(), TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.BELOW_BOTTOM);
            } else {
                slidesBorder = new TitledBorder(new LineBorder(Color.GRAY),
                        new Integer(i + 1).toString(), TitledBorder.DEFAULT_JUSTIFICATION,
                        TitledBorder.BELOW_BOTTOM);
            }
            slideLabel.setBorder(slidesBorder);
            // adds the mouse listener.
            slideLabel.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {

                    // The current slide is looked up before receivedJumpTo runs, so this is the
                    // label that was highlighted until now; its border is reset to gray, and the
                    // number is kept by reparsing the old title.
                    JLabel currSlide = (JLabel) slidesLabels.get(s
                            .getCurrentSlide().getId());

                    currSlide.setBorder(new TitledBorder(new LineBorder(
                            Color.GRAY), new Integer(((TitledBorder) currSlide
                            .getBorder()).getTitle()).toString(),
                            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.BELOW_BOTTOM));

                    // The clicked label comes from the same map, keyed by the id captured when the
                    // thumbnail was built. It gets the heavy border before the jump is requested.
                    JLabel clickedSlide = (JLabel) slidesLabels.get(slide
                            .getId());

                    clickedSlide
                            .setBorder(new TitledBorder(new LineBorder(
                                    Color.BLACK, 3),
                                    new Integer(((TitledBorder) clickedSlide
                                            .getBorder()).getTitle())
                                            .toString(), TitledBorder.DEFAULT_JUSTIFICATION,
                                    TitledBorder.BELOW_BOTTOM));

                    // The screen is asked to jump only after both borders are updated; the dialog
                    // is not rebuilt here, and its highlight is changed in place.
                    s.receivedJumpTo(slide.getId());
                }
            });

            // remember label
            slidesLabels.put(slide.getId(), slideLabel);

            // add it to the panel.
            gridBagConstraints = new GridBagConstraints();
            // Column 0 with row i stacks the thumbnails in slide order, with a 10-pixel gap below
            // each one.
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            gridBagConstraints.insets.bottom = 10;
            slidesFrontPanel.add(slideLabel, gridBagConstraints);
        } // END FOR (all slides)

        // adds the slides panel.
        slidesBackPanel.add(slidesFrontPanel, BorderLayout.NORTH);

        // validate it.
        this.tumbnailsDialog.getContentPane().validate();
        // Packing sizes the dialog from the fixed viewport size, and turning off resizing keeps it
        // at that size.
        this.tumbnailsDialog.pack();
        this.tumbnailsDialog.setResizable(false);
        // visualize it!
        this.tumbnailsDialog.setVisible(true);
    }

    /**
     * Does nothing.
     */
    private void showClose() {
    }

    /**
     * Show the toolbar in a disabled state
     */
    @Override
    public void disableToolbar() {
        // All six buttons are disabled; the counter is already read-only and keeps its text.
        this.prevSlideButton.setEnabled(false);
        this.nextSlideButton.setEnabled(false);
        this.tumbnailsButton.setEnabled(false);
        this.insertSlideButton.setEnabled(false);
        this.duplicateSlideButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
    }

    /**
     * Unlike refresh, this ignores isActiveBoard and only ever enables buttons. On the last slide
     * next keeps its current state, and on the first slide previous does; for example, index 0 of
     * 3 slides enables next but leaves previous alone.
     */
    @Override
    public void enableToolbar() {

        if ((screen.getSlideIndex() + 1) != this.screen.getBoard().getSlides()
                .size()) {
            this.nextSlideButton.setEnabled(true);
        }

        if (this.screen.getSlideIndex() != 0) {
            this.prevSlideButton.setEnabled(true);
        }

        this.tumbnailsButton.setEnabled(true);
        this.insertSlideButton.setEnabled(true);
        this.duplicateSlideButton.setEnabled(true);
        this.deleteButton.setEnabled(true);
    }
}
