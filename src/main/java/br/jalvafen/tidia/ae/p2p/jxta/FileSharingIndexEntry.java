/*
 * Holds one shared-file index record: a user name, a file hash, a session id and a pipe
 * advertisement string, each with its own getter and setter. The constructor only stores its
 * arguments and does no validation.
 */
package br.jalvafen.tidia.ae.p2p.jxta;

/**
 * An entry in the index of shared files.
 *
 */
public class FileSharingIndexEntry {
	
	private String user;
	/**
	 * The array is stored and returned by reference, so changes made through the setter's argument
	 * or the getter's result reach this entry.
	 */
	private byte[] videoFileHash;
	private String sessionId;
	private String pipeAdv;
	
	/**
	 * Creates a new index entry.
	 */
	public FileSharingIndexEntry(String user, byte[] videoFileHash, String sessionId, String pipeAdv) {
		super();
		this.user = user;
		this.videoFileHash = videoFileHash;
		this.sessionId = sessionId;
		this.pipeAdv = pipeAdv;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public byte[] getVideoFileHash() {
		return videoFileHash;
	}

	public void setVideoFileHash(byte[] videoFileHash) {
		this.videoFileHash = videoFileHash;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPipeAdv() {
		return pipeAdv;
	}

	public void setPipeAdv(String pipeAdv) {
		this.pipeAdv = pipeAdv;
	}
	

}
