/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. A service of a device, with the actions that its
 * service description (SCPD) declares.
 */
package org.cybergarage.upnp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Service {

	private final Device device;
	private final String serviceType;
	private final String scpdURL;
	private final String controlURL;
	private String scpd;
	private List<Action> actions = new ArrayList<Action>();

	Service(Device device, String serviceType, String scpdURL, String controlURL) {
		this.device = device;
		this.serviceType = serviceType;
		this.scpdURL = scpdURL;
		this.controlURL = controlURL;
	}

	public boolean loadSCPD(String scpd) throws InvalidDescriptionException {
		Element root = Device.parse(scpd);
		List<Action> loaded = new ArrayList<Action>();
		NodeList list = root.getElementsByTagName("action");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String name = Device.childText(e, "name");
			if (name == null) {
				throw new InvalidDescriptionException("action without a name");
			}
			Action action = new Action(this, name);
			NodeList args = e.getElementsByTagName("argument");
			for (int j = 0; j < args.getLength(); j++) {
				Element arg = (Element) args.item(j);
				action.getArgumentList().add(new Argument(Device.childText(arg, "name"),
						"out".equals(Device.childText(arg, "direction"))));
			}
			loaded.add(action);
		}
		this.actions = loaded;
		this.scpd = scpd;
		return true;
	}

	Device getDevice() {
		return device;
	}

	String getServiceType() {
		return serviceType;
	}

	String getSCPDURL() {
		return scpdURL;
	}

	String getControlURL() {
		return controlURL;
	}

	String getSCPD() {
		return scpd;
	}

	Action getAction(String name) {
		for (Action action : actions) {
			if (action.getName().equals(name)) {
				return action;
			}
		}
		return null;
	}

	/**
	 * Runs a received control request (an element named after the action, holding the input
	 * arguments); returns the response, or null if the action is unknown or not handled.
	 */
	String control(byte[] request) {
		try {
			Element root = Device.parse(new String(request, StandardCharsets.UTF_8));
			Action action = getAction(root.getNodeName());
			return (action == null) ? null : action.control(root);
		} catch (InvalidDescriptionException e) {
			return null;
		}
	}
}
