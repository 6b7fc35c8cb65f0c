package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;
import br.jalvafen.tidia.ae.wac.youtube.Comment;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeCommenter;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeProfile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel that shows the Youtube comments of the current video and allows
 * posting new ones.
 */
public class CommentPanel extends JPanel implements ActionListener {
	
	private JScrollPane scroller;
	private JEditorPane editor;
	private VerticalButton postComment;
	private FullCWaCTool cwac;
	private boolean retrieving = false;
	private String content;

	private static CommentPanel instance = null;
	
	private CommentPanel(){
		
		super(new GridBagLayout());
			
		cwac = FullCWaCTool.getInstance();

		editor = new JEditorPane();
		editor.setEditable (false);
		editor.setMaximumSize( new Dimension(Short.MAX_VALUE, Short.MAX_VALUE) );
		editor.setContentType("text/html");
		editor.setBackground( Color.white );

		scroller =  new JScrollPane(editor, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setVisible(true);
		
		postComment = new VerticalButton("New Comment", false);
		postComment.setActionCommand("post");
		postComment.addActionListener(this);
		if(!PreferencesManager.getInstance().isYoutubeAuthenticated())
		{
			postComment.setEnabled(false);
		}
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.BOTH;
		add(scroller, c);
		
		c.gridx = 1;
		c.weightx = 0.0;
		add(postComment, c);
	}
	
	/**
	 * Appends a comment to the displayed list.
	 * @param comment comment to show
	 */
	public void publishComment(Comment comment)
	{
		content += "<p><b>" + escapeHtml(comment.getYoutubeID()) + "</b> (" + escapeHtml(comment.getDate()) + "): " 
				+ escapeHtml(comment.getText()) + "</p>";
		editor.setText(content);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				/* scrolls back to the top once the new text is laid out */
				scroller.getVerticalScrollBar().setValue(0);
			}
		});
	}
	
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char ch : s.toCharArray()) {
			switch (ch) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Called when all comments have been retrieved.
	 */
	public void finnishComments()
	{
		retrieving = false;
		editor.setText(content);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				/* scrolls back to the top once the new text is laid out */
				scroller.getVerticalScrollBar().setValue(0);
			}
		});
	}
	
	/**
	 * Clears the panel and starts retrieving the comments again.
	 */
	public void refreshComments()
	{
		/* disables post when not authenticated or enables it */
		if(!PreferencesManager.getInstance().isYoutubeAuthenticated())
		{
			postComment.setEnabled(false);
		} else {
			postComment.setEnabled(true);
		}
		
		content = "";
		editor.setText("<b>Loading...</b>");
		new YoutubeCommenter(this);
		retrieving = true;
	}

	/**
	 * @return the instance
	 */
	public static CommentPanel getInstance() {
		if (instance == null)
			instance = new CommentPanel();
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().contains("post")){
			String comment = JOptionPane.showInputDialog(
					this,
					PreferencesManager.getInstance().getYoutubeLogin() + ", enter a comment for '" + 
						cwac.getVideoChooser().getVideoObject(cwac.getCurrentVideoID()).getTitle() + "':",
					"Post a comment", JOptionPane.QUESTION_MESSAGE);
			if (comment != null && !comment.isEmpty()) {
				boolean status = YoutubeProfile.getInstance().postCommentary(cwac.getCurrentVideoID(), comment);
				if(status)
				{
					refreshComments();
				}
				else
				{
					JOptionPane.showMessageDialog(this, "Message error: CWaCTool could not post your comment, check your connection and Youtube credentials");
				}
			}
		}
	}
	/**
	 * Vertical button class for displaying the post comment button.
	 *
	 */
	public class VerticalButton extends JButton {

		private static final long serialVersionUID = 7296799058542352929L;

		/**
		 * Creates an instance of the VerticalButton class
		 * @param caption Text to display on the button
		 * @param clockwise Boolean value to flip text displayed in different direction (clockwise vs counter-clockwise)
		 */
		public VerticalButton(String caption, boolean clockwise) {
			Font f = getFont();
			FontMetrics fm = getFontMetrics(f);
			int captionHeight = fm.getHeight();
			int captionWidth = fm.stringWidth(caption);

			BufferedImage bi = new BufferedImage(captionHeight+4, captionWidth+4, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = (Graphics2D) bi.getGraphics();

			g.setColor(new Color(0, 0, 0, 0));
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());

			g.setColor(getForeground());
			g.setFont(f);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			if (clockwise) {
				g.rotate(Math.PI / 2);
			} else {
				g.rotate(-Math.PI / 2);
				g.translate(-bi.getHeight(), bi.getWidth());
			}

			g.drawString(caption, 2, -6);
			Icon icon = new ImageIcon(bi);

			setIcon(icon);

			setMargin(new Insets(15, 2, 15, 2));
			setActionCommand(caption);
		}
	}
}
