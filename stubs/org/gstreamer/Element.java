/*
 * Stand-in for gstreamer-java's org.gstreamer.Element (see Gst for why): an element made by
 * ElementFactory, keeping its factory name, its name and the properties set on it.
 */
package org.gstreamer;

import java.util.HashMap;
import java.util.Map;

public class Element {

	private final String factoryName;
	private final String name;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	Element(String factoryName, String name) {
		this.factoryName = factoryName;
		this.name = name;
	}

	public void set(String property, Object value) {
		properties.put(property, value);
	}

	String getFactoryName() {
		return factoryName;
	}

	Object get(String property) {
		return properties.get(property);
	}
}
