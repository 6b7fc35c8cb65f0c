/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. Once started, a control point asks each port of the
 * loopback range (see UPnP) for a device description about once a second; it reports a device
 * that starts answering with deviceAdded and one that stops with deviceRemoved, on its own
 * thread.
 */
package org.cybergarage.upnp;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;

public class ControlPoint {

	private final DeviceList deviceList = new DeviceList();
	private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<DeviceChangeListener>();
	private final Object wakeUp = new Object();
	private volatile Thread monitor;

	public void addDeviceChangeListener(DeviceChangeListener listener) {
		listeners.add(listener);
	}

	public synchronized boolean start() {
		if (monitor == null) {
			monitor = new Thread(this::watch, "UPnP control point");
			monitor.setDaemon(true);
			monitor.start();
		}
		return true;
	}

	/**
	 * The known devices are forgotten, so a new start reports them again.
	 */
	public boolean stop() {
		Thread t = monitor;
		monitor = null;
		if (t != null) {
			t.interrupt();
		}
		synchronized (this) {
			deviceList.clear();
		}
		return true;
	}

	/**
	 * Asks the ports at once instead of at the next round; the result comes as deviceAdded.
	 */
	public void search(String target) {
		synchronized (wakeUp) {
			wakeUp.notifyAll();
		}
	}

	/**
	 * The stand-in has no event subscriptions.
	 */
	public void unsubscribe() {
	}

	public DeviceList getDeviceList() {
		return deviceList;
	}

	public Device getDevice(String type) {
		for (Device dev : deviceList.toArray(new Device[0])) {
			if (dev.isDeviceType(type)) {
				return dev;
			}
		}
		return null;
	}

	private void watch() {
		while (monitor == Thread.currentThread()) {
			probe();
			synchronized (wakeUp) {
				try {
					wakeUp.wait(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private synchronized void probe() {
		for (int port = UPnP.firstPort(); port < UPnP.firstPort() + UPnP.PORT_COUNT; port++) {
			String location = "http://" + UPnP.LOOPBACK + ":" + port + Device.DESCRIPTION_URI;
			Device known = null;
			for (Device dev : deviceList.toArray(new Device[0])) {
				if (location.equals(dev.getLocation())) {
					known = dev;
				}
			}
			if (known != null) {
				if (!get(port, Device.DESCRIPTION_URI).isSuccessful() && monitor == Thread.currentThread()) {
					deviceList.removeAll(Collections.singleton(known));
					for (DeviceChangeListener listener : listeners) {
						listener.deviceRemoved(known);
					}
				}
			} else {
				Device found = load(location, port);
				if (found != null && monitor == Thread.currentThread()) {
					deviceList.add(found);
					for (DeviceChangeListener listener : listeners) {
						listener.deviceAdded(found);
					}
				}
			}
		}
	}

	private Device load(String location, int port) {
		HTTPResponse res = get(port, Device.DESCRIPTION_URI);
		if (!res.isSuccessful()) {
			return null;
		}
		Device dev = new Device();
		try {
			dev.loadDescription(new String(res.getContent(), StandardCharsets.UTF_8));
			for (Service service : dev.getServices()) {
				HTTPResponse scpd = get(port, service.getSCPDURL());
				if (!scpd.isSuccessful()) {
					return null;
				}
				service.loadSCPD(new String(scpd.getContent(), StandardCharsets.UTF_8));
			}
		} catch (InvalidDescriptionException e) {
			return null;
		}
		dev.setLocation(location);
		return dev;
	}

	private HTTPResponse get(int port, String uri) {
		HTTPRequest req = new HTTPRequest();
		req.setURI(uri);
		return req.post(UPnP.LOOPBACK, port);
	}
}
