package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * GUI Menu bar for the framework. The File
 * menu in MenuBar allows the user to load a Youtube video or a video file,
 * and to exit. The Edit menu allows the user to bring up
 * the app's preferences dialog and the InkBoard.
 * The Help menu is currently empty.
 * The code for showing these dialogs is inside FullCWaCTool.
 */

public class MenuBar extends JMenuBar {
	
	private static final long serialVersionUID = 1714683114563367993L;
	private static final String OPENYT = "Open Youtube URL...";
	private static final String OPENVF = "Open Video File...";
	private static final String QUIT = "Exit";
	private static final String EDITCONFIG = "Settings";
	
	JMenu file = new JMenu("File");
	JMenuItem openYT = new JMenuItem(OPENYT);
	JMenuItem openVF;
	JMenuItem quit;
	
	private JMenu edit;
	private JMenuItem editConfig;
	private JMenuItem inkboard;
	
	private JMenuItem about;
	private JMenu help;
	
	public MenuBar(){
		openYT.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				//Ask the user for a Youtube link
				String userURL = JOptionPane.showInputDialog(
						FullCWaCTool.getInstance().getVideoPanel(),
					    "Type your Youtube link:",
					    "Open Youtube URL", JOptionPane.QUESTION_MESSAGE);
				if (userURL != null && !userURL.isEmpty()) {
					try {
						URL url = new URL(userURL);
						FullCWaCTool.getInstance().addYoutubeURL(url);
						/* log open youtube video event */
						Log.logOpenYoutubeVideo(url.toString());
					} catch (MalformedURLException e1) {
						JOptionPane.showMessageDialog(FullCWaCTool.getInstance().getVideoPanel(), 
						"The entered link appears to be " +
						"incorrect, follow the format" +
						" http://www.youtube.com/watch?v=XXXXXXX.","Open Youtube URL", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		});
		file.add(openYT);

		openVF = new JMenuItem(OPENVF);
		openVF.addActionListener(new ActionListener(){
			JFileChooser fileChooser = new JFileChooser();
			public void actionPerformed(ActionEvent e) {
			
				if (fileChooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File selectedFile = fileChooser.getSelectedFile();
								
				FullCWaCTool.getInstance().playVideo(createVideoObject(selectedFile));
				System.out.println("Presta atenção");
			}
		});
		file.add(openVF);

		
		quit = new JMenuItem(QUIT);
		quit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FullCWaCTool.getInstance().exit();
			}
		});
		file.add(quit);
		
		edit = new JMenu("Edit");
		editConfig = new JMenuItem(EDITCONFIG);
		editConfig.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FullCWaCTool.getInstance().showPreferencesDialog();
			}
		});
		edit.add(editConfig);
		
		inkboard = new JMenuItem("InkBoard");
		inkboard.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				FullCWaCTool.getInstance().showWhiteboard();
			}
		});
		edit.add(inkboard);
		
		help = new JMenu("Help");
		about = new JMenuItem("About");
		
		add(file);
		add(edit);
		add(help);
	}
	
	/**
	 * A video file opened from disk: its name without the extension is its id, so its subtitle is
	 * the videos folder's id.srt, as for the listed videos.
	 */
	protected VideoObject createVideoObject(File videoFile) {
		String name = videoFile.getName();
		String id = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		VideoObject vo = new VideoObject(name, videoFile.getPath(), id,
				new File(FullCWaCTool.getInstance().getVideoChooser().getVideoIconPath(id)).toURI().toString(),
				new ArrayList<String>(), new ArrayList<String>(), 0, 0);
		vo.setVideoPath(videoFile.getPath());
		return vo;
	}
}
