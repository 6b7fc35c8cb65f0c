/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. One argument of an action, as the service
 * description declares it.
 */
package org.cybergarage.upnp;

public class Argument {

	private String name;
	private boolean out;
	private String value;

	Argument(String name, boolean out) {
		this.name = name;
		this.out = out;
	}

	String getName() {
		return name;
	}

	boolean isOutDirection() {
		return out;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
