/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. It works on this machine's loopback alone: a started
 * device serves HTTP on 127.0.0.1 at the first free port of a small range, and a control point
 * finds devices by asking each port of that range for its description (no multicast). The range
 * starts at the port set by the system property cwac.upnp.port (4004 by default).
 */
package org.cybergarage.upnp;

public class UPnP {

	static final String LOOPBACK = "127.0.0.1";
	static final int PORT_COUNT = 10;

	/**
	 * The stand-in has no options to switch: it always uses IPv4 loopback.
	 */
	public static void setEnable(int value) {
	}

	static int firstPort() {
		return Integer.getInteger("cwac.upnp.port", 4004);
	}
}
