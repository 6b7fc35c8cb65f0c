/*
 * Carries a file's name, bytes, MIME type, size and tool id as separate properties, with no check
 * that they agree with each other. setFile keeps the array it is given, so later changes to that
 * array show through getFile; size and toolId are boxed and read null until set.
 */
package br.jalvafen.tidia.ae.common.shared.types.vo;

/**
 * A file and its contents. A null fileName means there is no file.
 */
public class ShFileVO extends ObjectVO
{
	private static final long serialVersionUID = 1L;

	private String fileName;

	private byte[] file;

	private String mimeType;

	private Long size;

	private Long toolId;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getFile() {
		return file;
	}

	public void setFile(byte[] file) {
		this.file = file;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public Long getToolId() {
		return toolId;
	}

	public void setToolId(Long toolId) {
		// toolId is only stored here; nothing in this class reads it or checks it against the
		// other fields.
		this.toolId = toolId;
	}
}
