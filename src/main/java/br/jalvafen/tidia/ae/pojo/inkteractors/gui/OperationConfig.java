/*
 * Builds a small Swing window that sets up one ink operation for the board's current slide and
 * then starts it. The constructor passes an operation code to initForm. initForm sets a title and
 * description, lays out the question widgets with SpringLayout through oneQuestion, listQuestion
 * or noQuestion, and wires Confirm to build the matching InkOperator. For most operations Confirm
 * calls startOperation, which runs the operator on screen.getCurrentSlide(), passes the derived
 * slides to screen.inkteractorUpdate and disposes the window. The attribute and area filters
 * instead dispose first and hand control to a screen call. Cancel and the title-bar close both
 * dispose the window and reactivate the board.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.gui;

import br.jalvafen.tidia.ae.common.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.ChangeOnAttributes;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.ChangeOnAuthor;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.FilterByAuthor;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.IdleTime;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.InkOperator;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.StrokeQty;
import br.jalvafen.tidia.ae.pojo.inkteractors.operators.TimeSlice;
import br.jalvafen.tidia.ae.presentation.whiteboard.board.spec.IScreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class OperationConfig extends JFrame implements Constants {
    /**
     * Operation codes passed to the constructor and matched by the switch in initForm.
     */
    public static final int NoOperation = -1;
    public static final int IdleTime = 0;
    public static final int TimeSlice = 1;
	public static final int ChangeOnAttributes = 2;
	public static final int ChangeOnAuthor = 3;
	public static final int ChangeOnAuthorRole = 4;
	public static final int StrokeQty = 5;
	public static final int ChangeOnArea = 6;
	public static final int FilterByAttribute = 7;
	public static final int FilterByAuthor = 8;
	public static final int FilterByAuthorRole = 9;
	public static final int FilterByArea = 10;
    /**
     * Board shared by every listener built in initForm: it supplies the current slide and author
     * list and receives the results.
     */
    IScreen screen;

    public OperationConfig(IScreen screen,int operation) {
        this.screen = screen;
        // screen has to be assigned before initForm, because the FilterByAuthor form calls
        // screen.getAuthors() while it is being built.
        initForm(operation);
    }

    private void initForm(int operation) {
        SpringLayout layout = new SpringLayout();

        Container contentPane = getContentPane();
        contentPane.setLayout(layout);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The close button gives control back to the board, as Cancel does.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                screen.activateBoard();
            }
        });


        final JTextArea jText = new JTextArea();
        JScrollPane jScrollPane = new JScrollPane();
        jText.setColumns(20);
        jText.setEditable(false);
        jText.setRows(5);
        JLabel jLabel1 = new JLabel();
        JTextField x1 = new JTextField();
        x1.setColumns(2);
        JTextField y1 = new JTextField();
        y1.setColumns(2);
        JTextField x2 = new JTextField();
        x2.setColumns(2);
        JTextField y2 = new JTextField();
        y2.setColumns(2);
        // One field serves every one-question form. The Confirm listeners read its text only when
        // the button is pressed, so the value used is whatever is typed at that moment.
        final JTextField answerField = new JTextField();
        answerField.setColumns(10);

        jScrollPane.setViewportView(jText);

        // Confirm gets its listener inside the switch, one per operation.
        JButton confirm = new JButton("Confirm");
        final JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                closeWindow();
                screen.activateBoard();
            }
        });

		contentPane.add(cancel);
		contentPane.add(confirm);
		contentPane.add(jScrollPane);
		// The description area is pinned 5 px from the top-left corner, and every other widget is
		// placed relative to it.
		layout.putConstraint("West", jScrollPane, 5, "West", contentPane);
        layout.putConstraint("North", jScrollPane, 5, "North", contentPane);

        // In these case labels the names resolve to the int constants above. After new, the same
        // names can only be types, so they resolve to the imported operator classes.
        switch(operation){
			case IdleTime:
				setTitle("IdleTime");
				jText.setText("Generates derived versions of annotated\npages at moments immediately before idle\nperiods in inking activity");
				jLabel1.setText("Time of inactivity (sec)");
				oneQuestion(layout,contentPane,jScrollPane,jLabel1,answerField,confirm,cancel);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// If the text is not a whole number, parseLong throws before
						// startOperation runs, so nothing executes and the window stays open.
						startOperation(new IdleTime(Long.parseLong(answerField.getText())));
					}
				});
				break;
			case TimeSlice:
				setTitle("TimeSlice");
				jText.setText("Considering the timeline of inking activity, periodically generates derived versions of annotated pages");
				jLabel1.setText("Time interval (sec)");
				oneQuestion(layout,contentPane,jScrollPane,jLabel1,answerField,confirm,cancel);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The interval is parsed as seconds into a long. Input that fails to parse
						// leaves the window open, as for IdleTime.
						startOperation(new TimeSlice(Long.parseLong(answerField.getText())));
					}
				});
				break;
			case ChangeOnAttributes:
				setTitle("ChangeOnAttributes");
				jText.setText("Generates derived versions of an\nannotated page whenever a selected stroke\nattribute changes between consecutive strokes");
				ArrayList attribs = new ArrayList();
				attribs.add("Color");
				attribs.add("Thickness");
				attribs.add("Type");
				// listQuestion returns a live list that starts with all three names and follows
				// the checkboxes. If the user unchecks all of them, ChangeOnAttributes receives an
				// empty list and returns the current slide unchanged.
				final ArrayList selectedAttribs = listQuestion(layout,contentPane,jScrollPane,jLabel1,answerField,confirm,cancel,attribs);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						startOperation(new ChangeOnAttributes(selectedAttribs));
					}
				});
				break;
			case ChangeOnAuthor:
				setTitle("ChangeOnAuthor");
				jText.setText("Generates derived versions of an\nannotated page everytime the author\nof the next stroke is diferent from\nthe author of the current stroke");
				noQuestion(layout,contentPane,jScrollPane,confirm,cancel);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						startOperation(new ChangeOnAuthor());
					}
				});
				break;
			case StrokeQty:
				setTitle("StrokeQty");
				jText.setText("Generates derived versions of an\nannotated page everytime a given number\nof strokes is drawn");
				jLabel1.setText("Number of strokes");
				oneQuestion(layout,contentPane,jScrollPane,jLabel1,answerField,confirm,cancel);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The stroke count is parsed as an int. Text that fails to parse throws
						// before anything executes.
						startOperation(new StrokeQty(Integer.parseInt(answerField.getText())));
					}
				});
				break;
			case FilterByAuthor:
				setTitle("FilterByAuthor");
				jText.setText("Generates derived versions of an annotated\npage including only the strokes drawn by the\nspecific authors");
				jLabel1.setText("Authors");
				// The author options are read from the screen once, when the form is built, and
				// all of them start checked.
				final ArrayList selectedAuthors = listQuestion(layout,contentPane,jScrollPane,jLabel1,answerField,confirm,cancel,screen.getAuthors());
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						startOperation(new FilterByAuthor(selectedAuthors));
					}
				});
				break;
			case FilterByAttribute:
				setTitle("FilterByAttributes");
				jText.setText("Generates derived versions of an\nannotated page considering only the strokes which\nattributes are equivalent to the correspondingvalues of a selected stroke");
				ArrayList attribs2 = new ArrayList();
				attribs2.add("Color");
				attribs2.add("Thickness");
				attribs2.add("Type");
				final ArrayList selectedAttribs2 = listQuestion(layout,contentPane,jScrollPane,jLabel1,answerField,confirm,cancel,attribs2);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Unlike startOperation, this closes the window first and passes the
						// checked attribute names to the screen call below, not to an operator
						// built here.
						dispose();
						screen.selectStrokeAndExecuteFilterByAttributes(selectedAttribs2);
					}
				});
				break;
			case FilterByArea:
				setTitle("FilterByArea");
				jText.setText("Generates derived versions of an annotated\nselecting only strokes drawn inside a given area");
				noQuestion(layout,contentPane,jScrollPane,confirm,cancel);
				confirm.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// No area is collected in this form, so Confirm only closes the window and
						// hands over to the screen's area selection.
						dispose();
						screen.selectAreaAndExecuteFilterByArea();
					}
				});
				break;
		}

		
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  		// Centers a fixed 284 x 190 window. For example, a 1024 x 768 screen gives x =
  		// (1024-284)/2 = 370 and y = (768-190)/2 = 289.
  		setBounds((screenSize.width-284)/2, (screenSize.height-190)/2, 284, 190);
    }
    
// Adds one preselected checkbox per option; the returned list follows the checkbox states.
private ArrayList listQuestion(SpringLayout layout, Container contentPane, JScrollPane jScrollPane, JLabel jLabel1, final JTextField answerField, JButton confirm, JButton cancel,ArrayList options) {
	// Starts with every option, since each checkbox starts selected. Later toggles add or remove
	// by label text. With Color, Thickness and Type, unchecking Thickness gives [Color, Type], and
	// checking it again gives [Color, Type, Thickness].
	final ArrayList escolhas = new ArrayList();
	// Tracks the widget the next checkbox is stacked under, beginning with the description area.
	Component last = jScrollPane;
	Iterator iterator = options.iterator();
	while(iterator.hasNext()){
		JCheckBox check = new JCheckBox((String)iterator.next());
		contentPane.add(check);
		check.setSelected(true);
		escolhas.add(check.getText());
		check.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(e.getStateChange() == ItemEvent.SELECTED){
					escolhas.add(((JCheckBox)e.getItem()).getText());
				}else if(e.getStateChange() == ItemEvent.DESELECTED){
					escolhas.remove(((JCheckBox)e.getItem()).getText());
				}
			}
		});
		// Each checkbox sits 5 px below the previous one, all aligned on the left margin.
		layout.putConstraint("North", check, 5, "South", last);
        layout.putConstraint("West", check, 5, "West", contentPane);
        last = check;
	}
	
    // The buttons go below the last checkbox. With no options they go directly below the
    // description.
    layout.putConstraint("West", confirm, 5, "West", contentPane);
    layout.putConstraint("North", confirm, 5, "South", last);
    layout.putConstraint("East", cancel, 0, "East", jScrollPane);
    layout.putConstraint("South", cancel, 0, "South", confirm);
    // The content pane's right and bottom edges sit 5 px beyond Cancel, so the pane's size
    // encloses every widget.
    layout.putConstraint("East", contentPane, 5, "East", cancel);
    layout.putConstraint("South", contentPane, 5, "South", cancel);
    return escolhas;
}

	/**
	 * Layout for operations with no parameter: the buttons sit right under the description, with
	 * Cancel's right edge aligned to it.
	 */
	private void noQuestion(SpringLayout layout, Container contentPane, JScrollPane jScrollPane, JButton confirm, JButton cancel) {
    	layout.putConstraint("West", confirm, 5, "West", contentPane);
        layout.putConstraint("North", confirm, 5, "South", jScrollPane);
        layout.putConstraint("East", cancel, 0, "East", jScrollPane);
        layout.putConstraint("South", cancel, 0, "South", confirm);
        layout.putConstraint("East", contentPane, 5, "East", cancel);
        layout.putConstraint("South", contentPane, 5, "South", cancel);
    }

	/**
	 * Layout for one numeric parameter: the label is bottom-aligned with the field, the field is
	 * right-aligned under the description, and Confirm and Cancel sit below the label and the
	 * field respectively.
	 */
	private void oneQuestion(SpringLayout layout, Container contentPane, JScrollPane jScrollPane, JLabel jLabel1, final JTextField answerField, JButton confirm, JButton cancel){
    	contentPane.add(jLabel1);
    	contentPane.add(answerField);
    	layout.putConstraint("West", jLabel1, 5, "West", contentPane);
		layout.putConstraint("South", jLabel1, 0, "South", answerField);
		layout.putConstraint("East", answerField, 0, "East", jScrollPane);
    	layout.putConstraint("North", answerField, 5, "South", jScrollPane);
        layout.putConstraint("West", confirm, 5, "West", contentPane);
        layout.putConstraint("North", confirm, 5, "South", jLabel1);
        layout.putConstraint("East", cancel, 0, "East", jScrollPane);
        layout.putConstraint("North", cancel, 5, "South", answerField);
        layout.putConstraint("East", contentPane, 5, "East", cancel);
        layout.putConstraint("South", contentPane, 5, "South", cancel);
	}

	/**
	 * Runs the operator on the slide currently shown, passes the list of derived slides to the
	 * screen, and only then disposes the window.
	 */
	private void startOperation(InkOperator operator){
		ArrayList results = operator.execute(screen.getCurrentSlide());
		screen.inkteractorUpdate(results);
		dispose();
	}
	/**
	 * Only disposes the window. Cancel reactivates the board separately.
	 */
	private void closeWindow(){
        dispose();
    }
}
