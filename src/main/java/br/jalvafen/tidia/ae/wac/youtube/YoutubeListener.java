/*
 * Callbacks through which YoutubeSearcher delivers each search result on the Swing thread, then
 * marks the search as finished.
 */
package br.jalvafen.tidia.ae.wac.youtube;

import br.jalvafen.tidia.ae.system.media.VideoObject;

public interface YoutubeListener {

	public void newSearchResult(VideoObject video);
	
	/**
	 * Called after the last result, even when the query fails.
	 */
	public void endSearch();
}
