/*
 * Stand-in for gstreamer-java's org.gstreamer.ElementFactory (see Gst for why): makes plain
 * elements that only remember their factory name and properties.
 */
package org.gstreamer;

public final class ElementFactory {

	private ElementFactory() {
	}

	public static Element make(String factoryName, String name) {
		return new Element(factoryName, name);
	}
}
