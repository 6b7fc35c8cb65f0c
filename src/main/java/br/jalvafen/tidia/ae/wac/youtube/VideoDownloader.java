package br.jalvafen.tidia.ae.wac.youtube;

import br.jalvafen.tidia.ae.p2p.serializable.Log;
import br.jalvafen.tidia.ae.system.media.VideoObject;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.gui.SearchPanel;
import br.jalvafen.tidia.ae.wac.gui.VideoChooser;
import br.jalvafen.tidia.ae.wac.gui.VideoList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Runs on a worker thread and publishes Integer codes, which process() applies to the video
 * element on the event thread.
 */
public class VideoDownloader extends SwingWorker<Void, Integer> {
	
	private SearchPanel searchPanel;
	VideoChooser videoChooser;
	VideoList.VideoElement ve;
	
	
	/**
	 * Constructor that receives as a parameter a SearchPanel
	 * @param searchPanel
	 */
	public VideoDownloader(SearchPanel searchPanel){
		this.searchPanel = searchPanel;
	}
	
	
	/**
	 * If the selected video is already in download mode, respective info of this video
	 * is not processed. But if the selected video is not to be downloaded, it will be just 
	 * played by CWac video player.
	 * Info of a video which must be downloaded is obtained, a new instance of File is created 
	 * according to VideoChooser informed video path and download method is called. If download is 
	 * complete, videoPath is set with video download path, video details are saved by VideoChooser
	 * and VideoObject is added to the list of downloading videos. 
	 */
	@Override
	protected Void doInBackground() {
		
		VideoObject vo = searchPanel.getVideoList().getVideoObject();
		ve = searchPanel.getVideoList().getVideoElement();

		
		// A video already in the downloading list is neither downloaded again nor played.
		if (!searchPanel.getVideoDownloading().contains(vo)) {
		
			videoChooser = searchPanel.getVideoChooser();
			
			// A ready element starts a download. Ready is cleared first, and setting it back to
			// true during the download makes download() stop and return false.
			if (ve.isReady()) {
				
				ve.setReady(false);
				// -1 tells process() to start the progress display with a maximum of 100.
				publish(-1);
				File toSave = new File(videoChooser.getVideoStreamPath(vo.getId()));
				System.out.println("salvando...");
				
				if (download(toSave, YoutubeSearcher.getVideoStreamPath(vo.getId()))) {
					System.out.println("debIf");
					try {
						vo.setVideoPath(toSave.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
					videoChooser.saveVideoDetails(vo);
					// Added only after a download completes, so a failed or abandoned one is not
					// marked as downloading.
					searchPanel.getVideoDownloading().add(vo);
				} else {
					// -2 tells process() to put the element back as it was before the download.
					publish(-2);
				}
			} else {
				
				if (vo.getVideoPath() == null) {
					vo.setVideoPath(videoChooser.getVideoStreamPath(vo.getId()));
				}	
				FullCWaCTool.getInstance().playVideo(vo);
			}
			
		}
		System.out.println("debEnd2");
		
		return null;
	}
	
	@Override
	protected void process(List<Integer> chunks) {
		
		for (Integer i : chunks) {
			
			// Codes: -1 starts, 101 finishes and disables the element, -2 cancels, and any other
			// value is a percentage.
			if (i == -1) {
				ve.startDownload(100);
			} else if (i == 101) {
				ve.finishDownload();
				ve.disableElement();
			} else if (i == -2) {
				ve.cancelDownload();
			} else {
				ve.updateCurrentVideoProgress(i);
			}
			searchPanel.getVideoList().updateUI();
			
		}
	}
	
	
	/**
	 * Process a video download for a given URL.
	 * @param fileToSave - File in which video data must be written to
	 * @param url - Video streaming URL
	 * @return success or failure in the process
	 */
	public boolean download(File fileToSave, String url){
		
		Log.logVideoDownload(ve.getYoutubeVideo().getId());
		
		try {
			
			HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			
			// Read timeout of 100,000 ms, which is 100 seconds for each blocking read.
			int timeout = 100000;
			conn.setReadTimeout(timeout);
			conn.connect();
			// Any other response is an error page, which is not saved as the video.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				System.out.println(" HTTP_OK ");
			} else {
				System.out.println("HTTP_não OK \n");
				return false;
			}

			System.out.println(url + "  antes do getImput\n");
			System.out.println(url + " do get\n");
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			System.out.println(url + "  depois do getImput\n");
			
			// -1 when the server sends no length; no percentages are published then.
			int length = conn.getContentLength();
			System.out.println(url + "  depois do getConLen\n");

			System.out.println("  antes do FOS\n");
			
			FileOutputStream fos = new FileOutputStream(fileToSave);
			
			System.out.println("  depois do FOS\n");

			BufferedOutputStream bout = new BufferedOutputStream(fos);
			
			int i;
			int j = 0;
			// Progress is checked about every 1% of the content
			int step = Math.max(1, length / 100);
			// Reads one byte at a time; the buffered streams absorb the per-byte cost.
			while ((i = in.read()) != -1) {
				
				bout.write(i);
				
				// Example: a length of 50,000 gives a step of 500, so checks happen at j = 0, 500,
				// 1000 and so on. j is incremented after the test.
				if ((j++ % step) == 0) {
					
					if (!ve.isReady()) {
						if (length > 0) {
							// 100L keeps the product in long, because 100 * j overflows int once j
							// passes about 21 million bytes.
							publish((int) (100L * j / length));
						}
					} else { 
						// Abandoned: the file and the connection are released before returning.
						bout.close();
						in.close();
						conn.disconnect();
						return false;
					}
				}
			}
			
			bout.close();
			in.close();
			// Published only after the file is closed, so the finish code means the file is
			// complete.
			publish(101);
			return true;

		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			return false;
		}
	}
}
