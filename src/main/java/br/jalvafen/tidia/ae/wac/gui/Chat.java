package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.p2p.ICommLayer;
import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.common.PreferencesManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * CWaCTool's Chat Panel, allows viewing and posting text-based messages.
 * Contains controls to send an incoming message to CommLayer to actually send the message to peers.
 */
public class Chat extends JPanel {
	
    private byte[] seed;
    private String workDir;
	
	/**
	 * 
	 * @return Text Input component
	 */
	public JTextField getInput() {
		return input;
	}

	/**
	 * Sets the layout manager and initialize component properties.
	 */
	public Chat(byte[] seed, String workDir) {
		super( new BorderLayout() );

        this.seed = seed;
        this.workDir = workDir + ".chat" + System.getProperty("file.separator");

        try {
	        new File(this.workDir).mkdir();
        } catch (Exception e) {e.printStackTrace();}

		initComponents();
	}
	
	/**
	 * Client and peer display text
	 */
	private JTextPane output;
	
	/**
	 * Host and client input text
	 */
	private JTextField input;
	
	/**
	 * Panel that implements scrolling to the display text component
	 */
	private JScrollPane outputScroll;
	
	/**
	 * Communication layer used to send messages to the current group.
	 */
	private ICommLayer comm;
	private String history;

	/**
	 * Simple initialization of components for this wrapper.
	 */
	private void initComponents(){
		//client or peer input
		input = new JTextField();
		add(input, BorderLayout.SOUTH);
		
		history = ""; 
		
		//Display output
		output = new JTextPane();
		output.setEditable(false);
		output.setEnabled(true);
		output.setVisible(true);
		output.setContentType("text/html");
		output.setBackground( Color.white );
		
		output.addHyperlinkListener(new HyperlinkListener() {
			
			public void hyperlinkUpdate(HyperlinkEvent e) {
				
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					FullCWaCTool.getInstance().addYoutubeURL(e.getURL());
				}
			}
		});
		
		outputScroll = new JScrollPane(output, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		add(outputScroll, BorderLayout.CENTER);
		
		output.setAutoscrolls(true);
		input.requestFocus();
	}

	/**
	 * Sets default focus to the text input so that any typed text will appear in the desired location.
	 */
	public void requestFocus(){
		input.requestFocus();
	}

	/**
	 * Add a <code>KeyListener</code> to the key listeners for both the text input, and this composite Input Wrapper.
	 * This allows selected keyboard events to be trapped regardless of the current component focus.
	 */
	public void addKeyListener(KeyListener kl){	
		super.addKeyListener(kl);	
		input.addKeyListener(kl);	
	}

	/**
	 * Sets the alpha of all components to the alpha specified.
	 * @param transparency An int between 0 (transparent) to 255 (opaque)
	 */
	public void setTransparency(int transparency){
	
		Color bg = getBackground();
		setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 0));

		output.setBackground(new Color(255, 255, 255, 0));

		bg = outputScroll.getBackground();
		outputScroll.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), transparency));
		
		bg = output.getBackground();
		output.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), transparency));
		
		bg = input.getBackground();
		input.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), transparency));
		
	}

	/**
	 * Sends the text typed in the input field and clears the field.
	 *
	 */
	public void sendMessage(){
		String msg = input.getText();
		
		/* log message sent */
		Log.logSendMessageText(msg);
		
		sendMessage(msg);
		
		input.setText("");
		input.requestFocus();
	}

	/**
	 * Display message in the readable panel.
	 *
	 */
	public void receiveMessage(String message){
		history += message + "<br />";
		output.setText(history);
	}
	
	public void setComm(ICommLayer comm) {
		this.comm = comm;
	}
	
	/**
	 * Sends a message to the current group, prefixed with the user's nick.
	 * @param text message text
	 */
	public void sendMessage(String text) {
		if (comm.isCurrentGroupSet()) {
			String msg = "<b>" + PreferencesManager.getInstance().getNick() + ":</b> " + text;
			try {
				comm.sendMessage(msg);
				receiveMessage(msg);
			}
			catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		else {
			receiveMessage("** Error, choose one group from 'MyGroups' list, at Groups tab. **");
		}
	}
	
	public void shareVideo(VideoObject videoObject) {
		/* log video sharing */
		Log.logShareVideo(videoObject.getId());
	
		sendMessage("* sharing video: <b><a href=\"http://www.youtube.com/watch?v=" + videoObject.getId() + "\">" + videoObject.getTitle() + "</a></b>");
	}
}
