/*
 * Gives callers one lazily created shared instance through getInstance, which creates it on the
 * first call and returns that same object afterwards. The register, setOntology and
 * writeInstancesOntology methods accept event details and return without reading or storing them.
 * setUser reports success for every id.
 */
package br.jalvafen.tidia.ae.wac.cappas;

import java.util.Date;

public class CWaCCAPPAS {
	private static CWaCCAPPAS singleton = null;

	public static CWaCCAPPAS getInstance() {
		if (singleton == null) {
			singleton = new CWaCCAPPAS();
		}
		return singleton;
	}

	public void registerGrabAction(String fileName, Date time, String mediaTime){
	}

	public void setOntology(String url){
	}

	public void registerTextNote(String text, Date time){
	}

	public void registerAudioNote(String file, Date time){
	}

	public void registerVolumeChange(String volume,Date time){
	}

	public void registerChannelChange(String channelId,Date time){
	}

	public void registerBeginWatchTV(Date time, String channelId){
	}

	public void registerEndWatchTV(Date time){
	}

	public void registerInkNote(String type, String color, Date time){
	}

	public void registerShareSession(String userID, Date time){
	}


	public void writeInstancesOntology(String url){
	}

	/**
	 * Returns true for any id, null included, because the body does nothing but return.
	 */
	public boolean setUser(String id) {
		return true;
	}
}
