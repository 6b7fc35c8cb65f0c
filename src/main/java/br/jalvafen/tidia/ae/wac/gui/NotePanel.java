package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.system.media.gst.AudioCapture;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The panel that opens over the video at a frozen media time. Enter saves the typed text note
 * (the notes already saved near that time are offered as suggestions); a click on the panel
 * starts, and a second click stops, an audio note; a click on the frame thumbnail opens the
 * whiteboard on that frame. The keys and clicks are handled by the listeners the tool adds.
 */
public class NotePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String HINT_RECORD = "Click here to record an audio note.";
	private static final String HINT_STOP = "Recording... click here to stop.";

	private JTextField input;
	private JList<String> suggestions;
	private JLabel thumb;
	private JLabel hint;
	private Long frozenTime;
	private BufferedImage inkImage;
	private AudioCapture audioCapture;
	private boolean recording = false;

	/**
	 * The panel starts closed; the thumbnail takes a third of the width.
	 */
	public NotePanel(int width, int height) {
		super(new BorderLayout(5, 5));
		setPreferredSize(new Dimension(width, height));
		setBorder(BorderFactory.createTitledBorder("Type a note, then Enter"));

		input = new JTextField();
		suggestions = new JList<String>();
		// A click on a suggestion copies it into the input, ready to be sent with Enter.
		suggestions.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				if (suggestions.getSelectedValue() != null) {
					input.setText(suggestions.getSelectedValue());
				}
				input.requestFocus();
			}
		});
		JPanel text = new JPanel(new BorderLayout());
		text.add(input, BorderLayout.NORTH);
		text.add(new JScrollPane(suggestions), BorderLayout.CENTER);

		thumb = new JLabel();
		thumb.setPreferredSize(new Dimension(width / 3, height / 2));
		thumb.setToolTipText("Annotate this frame on the whiteboard");
		hint = new JLabel(HINT_RECORD);

		add(thumb, BorderLayout.WEST);
		add(text, BorderLayout.CENTER);
		add(hint, BorderLayout.SOUTH);
		setVisible(false);
	}

	/**
	 * Keeps the time the note is taken at and the current frame for the thumbnail.
	 */
	public void setFrozenTime(Long frozenTime) {
		this.frozenTime = frozenTime;
		inkImage = FullCWaCTool.getInstance().getVideoPanel().getFrame();
		Dimension d = thumb.getPreferredSize();
		thumb.setIcon(new ImageIcon(inkImage.getScaledInstance(d.width, d.height, Image.SCALE_FAST)));
	}

	public void setSuggestions(String[] notes) {
		suggestions.setListData(notes);
	}

	/**
	 * The frame grabbed at the frozen time, as an RGB image.
	 */
	public BufferedImage getInkImage() {
		return inkImage;
	}

	/**
	 * Records the typed text at the frozen time; the tool drops an empty one.
	 */
	public void saveTextnote() {
		FullCWaCTool.getInstance().recordTextnote(frozenTime, input.getText());
	}

	public void closeNotepanel() {
		input.setText("");
		setVisible(false);
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * A capture cannot be started again once stopped, so each audio note gets a new one.
	 */
	public void startCapture(String filePath) {
		audioCapture = new AudioCapture();
		audioCapture.startCapture(filePath);
		recording = true;
		hint.setText(HINT_STOP);
	}

	public void stopCapture() {
		audioCapture.stopCapture();
		recording = false;
		hint.setText(HINT_RECORD);
	}

	public void addThumbMouseListener(MouseListener ml) {
		thumb.addMouseListener(ml);
	}

	/**
	 * Typing goes to the text input.
	 */
	public void requestFocus() {
		input.requestFocus();
	}

	/**
	 * The listener hears the keys of both this panel and its text input, so Enter sends the note
	 * whichever has the focus.
	 */
	public void addKeyListener(KeyListener kl) {
		super.addKeyListener(kl);
		input.addKeyListener(kl);
	}
}
