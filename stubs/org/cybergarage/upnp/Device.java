/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. A device is built from its description; start()
 * serves the description, each service description and each control URL over HTTP on this
 * machine's loopback (see UPnP for the ports). Every received request goes to
 * httpRequestRecieved, which a subclass may override to serve more.
 */
package org.cybergarage.upnp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Device {

	static final String DESCRIPTION_URI = "/description.xml";
	static final String XML_TYPE = "text/xml; charset=\"utf-8\"";

	private String description;
	private String deviceType;
	private List<Service> services = new ArrayList<Service>();
	private String location;
	private HttpServer server;
	private ExecutorService executor;

	public void loadDescription(String description) throws InvalidDescriptionException {
		Element root = parse(description);
		NodeList types = root.getElementsByTagName("deviceType");
		if (types.getLength() == 0) {
			throw new InvalidDescriptionException("no deviceType");
		}
		List<Service> loaded = new ArrayList<Service>();
		NodeList list = root.getElementsByTagName("service");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			loaded.add(new Service(this, childText(e, "serviceType"), childText(e, "SCPDURL"),
					childText(e, "controlURL")));
		}
		this.deviceType = types.item(0).getTextContent().trim();
		this.services = loaded;
		this.description = description;
	}

	List<Service> getServices() {
		return services;
	}

	public Service getService(String serviceType) {
		for (Service service : services) {
			if (serviceType.equals(service.getServiceType())) {
				return service;
			}
		}
		return null;
	}

	public Action getAction(String name) {
		for (Service service : services) {
			Action action = service.getAction(name);
			if (action != null) {
				return action;
			}
		}
		return null;
	}

	public boolean isDeviceType(String type) {
		return type.equals(deviceType);
	}

	/**
	 * The URL of the description: the running device's own, or the one a control point found it
	 * at.
	 */
	public String getLocation() {
		return location;
	}

	void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Serves on the first free port of the range; false if none is free.
	 */
	public synchronized boolean start() {
		if (server != null) {
			return true;
		}
		for (int port = UPnP.firstPort(); port < UPnP.firstPort() + UPnP.PORT_COUNT; port++) {
			try {
				server = HttpServer.create(new InetSocketAddress(UPnP.LOOPBACK, port), 0);
			} catch (IOException e) {
				continue;
			}
			executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "UPnP device");
				t.setDaemon(true);
				return t;
			});
			server.setExecutor(executor);
			server.createContext("/", exchange -> {
				HTTPRequest req = new HTTPRequest(exchange);
				try {
					httpRequestRecieved(req);
				} finally {
					if (!req.isPosted()) {
						HTTPResponse res = new HTTPResponse();
						res.setStatusCode(404);
						req.post(res);
					}
				}
			});
			server.start();
			location = "http://" + UPnP.LOOPBACK + ":" + port + DESCRIPTION_URI;
			return true;
		}
		return false;
	}

	public synchronized boolean stop() {
		if (server == null) {
			return false;
		}
		server.stop(0);
		executor.shutdown();
		server = null;
		return true;
	}

	/**
	 * Control points find a device by asking for its description, so there is nothing to send.
	 */
	public void announce() {
	}

	/**
	 * A device is gone for control points once stop() closes its server.
	 */
	public void byebye() {
	}

	/**
	 * Answers the description, the service descriptions and control requests; anything else is
	 * not found.
	 */
	public void httpRequestRecieved(HTTPRequest httpReq) {
		String uri = httpReq.getURI();
		HTTPResponse res = new HTTPResponse();
		res.setStatusCode(404);
		String body = uri.equals(DESCRIPTION_URI) ? description : null;
		for (Service service : services) {
			if (uri.equals(service.getSCPDURL())) {
				body = service.getSCPD();
			} else if (uri.equals(service.getControlURL()) && httpReq.getMethod().equals("POST")) {
				body = service.control(httpReq.getContent());
				res.setStatusCode(500);
			}
		}
		if (body != null) {
			res.setStatusCode(200);
			res.setContentType(XML_TYPE);
			res.setContent(body.getBytes(StandardCharsets.UTF_8));
		}
		httpReq.post(res);
	}

	static Element parse(String xml) throws InvalidDescriptionException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			throw new InvalidDescriptionException(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * The text of the first direct child element with that name, or null.
	 */
	static String childText(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name)) {
				return n.getTextContent();
			}
		}
		return null;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
