/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. An HTTP request: on a device it wraps a received
 * request (the JDK's HTTP server carries it) and post(HTTPResponse) answers it; on a control point
 * post(host, port) sends it and returns the response.
 */
package org.cybergarage.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;

public class HTTPRequest {

	private String method = "GET";
	private String uri;
	private byte[] content = new byte[0];
	private HttpExchange exchange;
	private boolean posted;

	public HTTPRequest() {
	}

	/**
	 * A request received by a device; the URI is the decoded path.
	 */
	public HTTPRequest(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		method = exchange.getRequestMethod();
		uri = exchange.getRequestURI().getPath();
		content = exchange.getRequestBody().readAllBytes();
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public boolean isPosted() {
		return posted;
	}

	/**
	 * Answers a received request with the response; false if it was answered already or the
	 * sending failed.
	 */
	public boolean post(HTTPResponse res) {
		if (posted) {
			return false;
		}
		posted = true;
		InputStream in = res.getContentInputStream();
		try {
			if (res.getContentType() != null) {
				exchange.getResponseHeaders().set("Content-Type", res.getContentType());
			}
			long length = (in != null) ? res.getContentLength() : res.getContent().length;
			exchange.sendResponseHeaders(res.getStatusCode(), length > 0 ? length : -1);
			if (length > 0) {
				OutputStream out = exchange.getResponseBody();
				if (in == null) {
					out.write(res.getContent());
				} else {
					byte[] buffer = new byte[8192];
					long left = length;
					int n;
					while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
						out.write(buffer, 0, n);
						left -= n;
					}
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			exchange.close();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Sends this request to host:port and returns the response with its content read; a request
	 * that cannot be sent gives status 0, which is not successful.
	 */
	public HTTPResponse post(String host, int port) {
		HTTPResponse res = new HTTPResponse();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URI("http", null, host, port, uri, null, null)
					.toURL().openConnection(Proxy.NO_PROXY);
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod(method);
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(content);
			}
			res.setStatusCode(conn.getResponseCode());
			res.setContentType(conn.getContentType());
			InputStream in = res.isSuccessful() ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				res.setContent(in.readAllBytes());
				in.close();
			}
			conn.disconnect();
		} catch (IOException | URISyntaxException | IllegalArgumentException e) {
			res.setStatusCode(0);
		}
		return res;
	}
}
