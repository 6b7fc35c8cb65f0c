package br.jalvafen.tidia.ae.wac.gui.timeline;

import br.jalvafen.tidia.ae.system.media.Textnote;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import de.jaret.util.ui.timebars.swing.TimeBarViewer;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Vector;

/**
 * The "Texts" tab of the bottom panel: the text notes taken on the current video in this session,
 * each one a bar from its start to its end offset along the video's time, with its text.
 */
public class TimelinePanel extends TimeBarViewer {

	private static final long serialVersionUID = 1L;
	private static final int ROW_HEIGHT = 18;
	private static final long MIN_SPAN = 10000L;

	private static TimelinePanel instance = null;

	/** The notes of each video, by video id. */
	private HashMap<String, Vector<Textnote>> textnotes = new HashMap<String, Vector<Textnote>>();

	private TimelinePanel() {
		setBackground(Color.white);
	}

	public static TimelinePanel getInstance() {
		if (instance == null) {
			instance = new TimelinePanel();
		}
		return instance;
	}

	/**
	 * Adds the note to the timeline of the video now playing.
	 */
	public void addTextnote(Textnote note) {
		String videoID = FullCWaCTool.getInstance().getCurrentVideoID();
		if (!textnotes.containsKey(videoID)) {
			textnotes.put(videoID, new Vector<Textnote>());
		}
		textnotes.get(videoID).add(note);
		repaint();
	}

	/**
	 * The time axis runs from 0 to the end of the last note (at least MIN_SPAN ms), with a mark
	 * every second; notes take the rows below it in turn.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Vector<Textnote> notes = textnotes.get(FullCWaCTool.getInstance().getCurrentVideoID());
		if (notes == null) {
			return;
		}
		long span = MIN_SPAN;
		for (Textnote note : notes) {
			span = Math.max(span, note.getEndOffset());
		}
		double scale = (getWidth() - 1) / (double) span;

		g.setColor(Color.gray);
		g.drawLine(0, ROW_HEIGHT / 2, getWidth(), ROW_HEIGHT / 2);
		for (long t = 0; t <= span; t += 1000) {
			int x = (int) (t * scale);
			g.drawLine(x, ROW_HEIGHT / 2 - (t % 10000 == 0 ? 4 : 2), x, ROW_HEIGHT / 2);
		}

		int rows = Math.max(1, getHeight() / ROW_HEIGHT - 1);
		for (int i = 0; i < notes.size(); i++) {
			Textnote note = notes.get(i);
			int x = (int) (note.getStartOffset() * scale);
			int width = Math.max(2, (int) ((note.getEndOffset() - note.getStartOffset()) * scale));
			int y = ROW_HEIGHT * (1 + i % rows);
			g.setColor(new Color(200, 220, 255));
			g.fillRect(x, y + 1, width, ROW_HEIGHT - 2);
			g.setColor(Color.black);
			g.drawString(note.getText(), x + 2, y + ROW_HEIGHT - 5);
		}
	}
}
