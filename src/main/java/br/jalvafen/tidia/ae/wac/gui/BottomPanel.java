package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.gui.timeline.TimelinePanel;

import de.jaret.util.ui.timebars.swing.TimeBarViewer;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * This class controls BottomPanel.
 * It have the following tabs: video description, comments, p2p chat,
 * timeline panel and groups panel.
 */
public class BottomPanel extends JTabbedPane{

	private JEditorPane infoText;
	
	private Chat p2pChat;
	private JScrollPane infoScroller;
	private GroupsPanel groupsPanel;
	private TimeBarViewer timeline;
	private CommentPanel commentPanel;
		
	/**
	 * Method responsible for inicializating all the includided subtabs.
	 * @param xsize	Width used to dimensionate tab.
	 * @param ysize Height used to dimensionate tab
	 * @param fullCWaCTool Application providing the chat and the communication layer
	 */
	public void init(int xsize, int ysize, final FullCWaCTool fullCWaCTool) {
		setPreferredSize(new Dimension( xsize, ysize) );
		setMaximumSize( new Dimension(Short.MAX_VALUE, ysize) );
		setMinimumSize( new Dimension(10, ysize) );
		
		// video description tab
		infoText = new JEditorPane();
		infoText.setEditable (false);
		infoText.setMaximumSize( new Dimension(Short.MAX_VALUE, Short.MAX_VALUE) );
		infoText.setContentType("text/html");
		infoText.setBackground( Color.white );
		
		infoScroller = new JScrollPane(infoText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);		
		infoScroller.setVisible(true);
		
		// tab placement adjusts to right
		setTabPlacement(JTabbedPane.RIGHT);
		
		// p2p chat tab
		p2pChat = fullCWaCTool.getChat();
		p2pChat.setMaximumSize( new Dimension(Short.MAX_VALUE, Short.MAX_VALUE) );
		
		// groups tab 
		groupsPanel = new GroupsPanel(fullCWaCTool.getCommLayer());
		
		// timeline panel tab
		timeline = TimelinePanel.getInstance();
		
		// comment panel
		commentPanel = CommentPanel.getInstance();

		// adds tabs
		addTab("Video Info", infoScroller);
		addTab("Comments", commentPanel); 
		addTab("Chat", p2pChat);
		addTab("Texts", timeline);
		addTab("Groups", groupsPanel);
	}
	
	/**
	 * Set the Video Description
	 */
	public void setText(String s){
		infoText.setText(s);
	}
	
	public void showVideoDescription( VideoObject vo )
	{
		long dur = vo.getDuration();
		String mins = (((dur / 60) < 10) && ((dur / 60) > 0)? "0" + (dur / 60): (dur / 60) + "");
		String secs = (((dur % 60) < 10)? "0" + (dur % 60): (dur % 60) + "");
		
		String desc = "<b>(" + mins + ":" + secs + ") <i>" + escapeHtml(vo.getTitle()) + "</i></b><br/>" + 
				  "<b>Description</b>: " + escapeHtml(vo.getDescription()) + "<br/>" + 
				  "<b>KWs</b>: " + escapeHtml(vo.getKeywords()) + "<br/>" + 
				  "<b>Categories</b>: " + escapeHtml(vo.getCategories()); 
		infoText.setText(desc);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				/* scrolls back to the top once the new text is laid out */
				infoScroller.getVerticalScrollBar().setValue(0);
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

}
