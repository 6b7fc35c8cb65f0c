/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. The devices a control point knows.
 */
package org.cybergarage.upnp;

import java.util.Vector;

public class DeviceList extends Vector<Device> {

	private static final long serialVersionUID = 1L;
}
