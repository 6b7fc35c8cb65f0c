/*
 * Serializable bean for one audio note, holding an id, a start offset, an optional end offset and
 * the URL of its sound file.
 */
package br.jalvafen.tidia.ae.system.media;

import java.io.Serializable;

public class Audionote implements Serializable{
	private static final long serialVersionUID = -583561227304689563L;
	private Long id;
	private Long timeOffset;
	private Long timeOffsetEnd;
	private String fileUrl;

	
	/**
	 * The end offset is not a constructor argument and stays null until setTimeOffsetEnd is
	 * called.
	 */
	public Audionote(Long id,Long timeOffset, String fileUrl) {
		setId(id);
		setTimeOffset(timeOffset);
		setFileUrl(fileUrl);
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(Long offset) {
		this.timeOffset = offset;
	}

	public Long getTimeOffsetEnd() {
		return timeOffsetEnd;
	}

	public void setTimeOffsetEnd(Long offset) {
		this.timeOffsetEnd = offset;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
}
