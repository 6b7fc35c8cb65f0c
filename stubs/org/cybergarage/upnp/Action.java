/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. An action of a service. On a control point,
 * postControlAction sends the input arguments to the device's control URL and reads back the
 * output arguments; on a running device, the action listener answers. The message is an element
 * named after the action (the response: the name plus "Response") with one child element per
 * argument value; an argument without a value is left out and reads as null.
 */
package org.cybergarage.upnp;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.w3c.dom.Element;

public class Action {

	private final Service service;
	private final String name;
	private final ArgumentList arguments = new ArgumentList();
	private ActionListener listener;

	Action(Service service, String name) {
		this.service = service;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	ArgumentList getArgumentList() {
		return arguments;
	}

	public Argument getArgument(String name) {
		return arguments.getArgument(name);
	}

	public void setArgumentValue(String name, String value) {
		Argument arg = getArgument(name);
		if (arg != null) {
			arg.setValue(value);
		}
	}

	public ArgumentList getOutputArgumentList() {
		ArgumentList out = new ArgumentList();
		for (Argument arg : arguments) {
			if (arg.isOutDirection()) {
				out.add(arg);
			}
		}
		return out;
	}

	/**
	 * False if the device cannot be reached, does not handle the action, or answers badly.
	 */
	public boolean postControlAction() {
		HTTPRequest req = new HTTPRequest();
		req.setMethod("POST");
		req.setURI(service.getControlURL());
		req.setContent(message(name, false).getBytes(StandardCharsets.UTF_8));
		URI location = URI.create(service.getDevice().getLocation());
		HTTPResponse res = req.post(location.getHost(), location.getPort());
		if (!res.isSuccessful()) {
			return false;
		}
		try {
			read(Device.parse(new String(res.getContent(), StandardCharsets.UTF_8)), true);
		} catch (InvalidDescriptionException e) {
			return false;
		}
		return true;
	}

	/**
	 * Answers a received request on the device: one request at a time, as the listener reads and
	 * sets this action's arguments.
	 */
	synchronized String control(Element request) {
		read(request, false);
		for (Argument arg : getOutputArgumentList()) {
			arg.setValue(null);
		}
		if (listener == null || !listener.actionControlReceived(this)) {
			return null;
		}
		return message(name + "Response", true);
	}

	private void read(Element message, boolean out) {
		for (Argument arg : arguments) {
			if (arg.isOutDirection() == out) {
				arg.setValue(Device.childText(message, arg.getName()));
			}
		}
	}

	private String message(String element, boolean out) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + element + ">");
		for (Argument arg : arguments) {
			if (arg.isOutDirection() == out && arg.getValue() != null) {
				sb.append("<" + arg.getName() + ">" + Device.escape(arg.getValue()) + "</" + arg.getName() + ">");
			}
		}
		return sb.append("</" + element + ">\n").toString();
	}
}
