/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. A control point calls it, from its own thread, when a
 * device starts or stops answering.
 */
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

public interface DeviceChangeListener {

	void deviceAdded(Device dev);

	void deviceRemoved(Device dev);
}
