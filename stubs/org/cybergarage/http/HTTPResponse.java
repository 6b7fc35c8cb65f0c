/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. An HTTP response: a device fills one in and posts it
 * with HTTPRequest.post(HTTPResponse); HTTPRequest.post(host, port) returns one with the content
 * read.
 */
package org.cybergarage.http;

import java.io.InputStream;

public class HTTPResponse {

	private int statusCode;
	private String contentType;
	private long contentLength;
	private InputStream contentIn;
	private byte[] content = new byte[0];

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccessful() {
		return statusCode >= 200 && statusCode < 300;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getContentLength() {
		return contentLength;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public InputStream getContentInputStream() {
		return contentIn;
	}

	/**
	 * The stream is sent, up to the content length, in place of the content bytes, and closed.
	 */
	public void setContentInputStream(InputStream in) {
		this.contentIn = in;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
		this.contentLength = content.length;
	}
}
