/*
 * Holds video entries as Swing panels and lists them with single selection. The backing vector is
 * handed to setListData, and the cell renderer returns each element as its own cell, so every
 * VideoElement paints itself. Selection colours therefore come from each element's select and
 * unselect methods rather than from the renderer. A selection listener recolours the previously
 * and newly selected elements and shows the selected video's description in the tool's bottom
 * panel. VideoElement also tracks download state, swapping its title label for a progress bar
 * while a download runs.
 */
package br.jalvafen.tidia.ae.wac.gui;

import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.youtube.YoutubeSearcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VideoList
extends JList {

	/**
	 * Backing data of the list; setListData reads from this same vector, so additions and removals
	 * show after a refresh.
	 */
	private Vector<VideoElement> videoVector;
	private CustomCellRenderer videoRendererList;

	@SuppressWarnings("unchecked")
	public VideoList() {
		super();
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		this.videoVector = new Vector<VideoList.VideoElement>();
		setListData(this.videoVector);
		this.videoRendererList = new CustomCellRenderer();
		setCellRenderer(this.videoRendererList);
		setVisible(true);
		updateUI();
		addListSelectionListener(new ListSelectionListener() {
			FullCWaCTool cwactool = FullCWaCTool.getInstance();
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The event spans the old and new selected indexes in either order. If last is now
				// selected, first was the previous selection; otherwise the reverse. For example,
				// moving from 2 to 5: index 5 is selected, so element 2 is unselected and element
				// 5 selected.
				int first = e.getFirstIndex();
				int last = e.getLastIndex();
				try{
					if(isSelectedIndex(last)){
						getValue(first).unselect();		//first selection
						getValue(last).select();			//second
					}
					else{
						getValue(last).unselect();		//first selection
						getValue(first).select();			//second
					}
				}catch(Exception ex){}
				// Failures in either step are swallowed; with no selection getVideoObject throws
				// and the description is simply not shown.
				try{
					this.cwactool.getBottomPanel().showVideoDescription(getVideoObject());
				}catch(Exception ex){}
			}
		});
	}

	/**
	 * Wraps the video in a new element, appends it and refreshes; returns the element so callers
	 * can drive its download display.
	 */
	public VideoElement addVideo(VideoObject video){
		VideoElement ve = new VideoElement(video);
		this.videoVector.add(ve);
		repaint();
		updateUI();
		return ve;
	}

	/**
	 * Removes the selected element; with nothing selected the vector is unchanged.
	 */
	public void removeSelectedVideo() {
		this.videoVector.remove(getSelectedValue());
		repaint();
		updateUI();
	}

	/**
	 * Requires a selected entry; with none, the null element makes the call throw.
	 */
	public VideoObject getVideoObject() {
		VideoElement e = (VideoElement) getSelectedValue();
		return e.getYoutubeVideo();
	}

	public VideoObject getVideoObject(String videoID) {
		for (VideoElement ve : this.videoVector) {
			// Matches by substring, so "abc" also matches the id "xabcx"; the first match in list
			// order wins.
			if (ve.getYoutubeVideo().getId().contains(videoID)) {
				return ve.getYoutubeVideo();
			}
		}
		return null;
	}

	public VideoElement getVideoElement(){
		return (VideoElement) getSelectedValue();
	}

	public VideoElement getValue(int index){
		return this.videoVector.get(index);
	}

	/**
	 * Removes every element flagged ready, keeping only those flagged not ready, then rebinds the
	 * vector. Collecting the elements first and removing them afterwards avoids changing the
	 * vector while iterating over it.
	 */
	public void clearVideos(){
		Vector<VideoElement> newVector = new Vector<VideoElement>();
		for(VideoElement ve : this.videoVector){
			if(ve.isReady()){
				newVector.add(ve);
			}
		}
		for(VideoElement ve : newVector){
			this.videoVector.remove(ve);
		}
		setListData(this.videoVector);
		updateUI();
	}


	public class VideoElement extends JPanel {

		private static final long serialVersionUID = 2560755584224193883L;
		/**
		 * Background used when unselected: white when idle, yellow during a download, gray once
		 * finished. select tests this value to choose its highlight.
		 */
		private Color defaultColor = Color.WHITE;
		private VideoObject videoObject;
		private ImageIcon icon;
		private String title;
		private JLabel jTitle;
		private JProgressBar progressBar = null;
		/**
		 * Starts true; cancelDownload and finishDownload set it back to true, and setReady changes
		 * it otherwise.
		 */
		private boolean ready = true;
		private JLabel jIcon;
		private String time;


		/**
		 * Constructor
		 */
		public VideoElement(VideoObject videoObject) {
			super();
			BoxLayout bl = new BoxLayout(this, BoxLayout.Y_AXIS);
			setLayout(bl);
			this.videoObject = videoObject;
			this.icon   		= videoObject.getThumb();
			this.title 			= videoObject.getTitle();
			final long dur = videoObject.getDuration();
			// Minutes get a leading zero only from 1 to 9: 125 s gives "02:05", 30 s gives "0:30"
			// and 700 s gives "11:40".
			String mins = (dur/60 < 10 && dur/60 > 0) ? "0"+dur/60 : ""+dur/60;
			String secs = (dur%60 < 10) ? "0"+dur%60 : ""+dur%60;
			this.time = mins+":"+secs;
			this.jIcon	= new JLabel(this.icon);
			this.jIcon.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			this.jIcon.setAlignmentX(CENTER_ALIGNMENT);
			// The video's thumbnail must be non-null, since its size is read here.
			this.jIcon.setSize(this.icon.getIconWidth(), icon.getIconHeight());
			add(this.jIcon);
			//limits the title length
			String realTitle = null;
			try{
				// Titles of 11 or more characters keep their first 11 plus "..."; shorter ones
				// make substring throw and are shown whole.
				realTitle = this.title.substring(0, 11)+"...";
			}catch(Exception e){realTitle=this.title;}
			this.jTitle = new JLabel("<html><p>("+this.time+") "+realTitle+"</p></html>");
			this.jTitle.setFont(new Font("monospaced", Font.PLAIN, 12));
			this.jTitle.setAlignmentX(CENTER_ALIGNMENT);
			add(this.jTitle);

			setBackground(this.defaultColor);
			setVisible(true);
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		}

		/**
		 * start the download representation by exchanging the title to a
		 * ProgressBar
		 * @param max - the maximum download value
		 */
		public void startDownload(int max){
			// Must run before updateCurrentVideoProgress, which uses the progress bar created
			// here.
			remove(this.jTitle);
			this.progressBar = new JProgressBar(0,max);
			this.progressBar.setStringPainted(true);
			this.progressBar.setVisible(true);
			this.progressBar.setAlignmentX(CENTER_ALIGNMENT);
			add(this.progressBar);
			this.defaultColor = Color.YELLOW;
			setBackground(this.defaultColor);
		}

		public void cancelDownload(){
			// Clears the video path, restores the white background and title label, and marks the
			// element ready again.
			this.videoObject.setVideoPath(null);
			this.defaultColor = Color.WHITE;
			setBackground(this.defaultColor);
			remove(this.progressBar);
			add(this.jTitle);
			this.ready = true;
		}

		/**
		 * Updates the progress bar
		 * @param progress to update the progressbar
		 */
		public void updateCurrentVideoProgress(int progress){
			this.progressBar.setValue(progress);
		}

		/**
		 * Shows the title again and greys the element out to mark it finished.
		 */
		public void finishDownload(){
			remove(this.progressBar);
			add(this.jTitle);
			disableElement();
			this.ready = true;
		}

		public void disableElement(){
			this.defaultColor = Color.GRAY;
			setBackground(this.defaultColor);
		}

		public VideoObject getYoutubeVideo(){
			return this.videoObject;
		}

		public String getUrl(){
			return YoutubeSearcher.getVideoStreamPath(this.videoObject.getId());
		}

		public String getTitle() {
			return this.title;
		}

		public boolean isReady(){
			return this.ready;
		}

		public void setReady(boolean ready){
			this.ready = ready;
		}

		public void select(){
			// Compares by reference: a white idle element highlights cyan, and a yellow or gray
			// one highlights blue.
			if(this.defaultColor != Color.WHITE){
				setBackground(Color.blue);
			}else{
				setBackground(Color.CYAN);
			}
		}

		public void unselect(){
			setBackground(this.defaultColor);
		}

	}


	/**
	 * Returns the list value itself as the rendered component, so every list value must be a
	 * Component; isSelected and focus are ignored.
	 */
	private class CustomCellRenderer
	extends JPanel
	implements ListCellRenderer {


		public CustomCellRenderer() {}

		@Override
		public Component getListCellRendererComponent(
				JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			return (Component)value;
		}
	}

}
