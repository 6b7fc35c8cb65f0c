/*
 * Stand-in for gstreamer-java's org.gstreamer.Gst. The served gstreamer-java binds the GStreamer
 * 0.10 native libraries, which this system does not ship, so the project runs on this plain
 * replacement: it loads no native code and decodes no media.
 */
package org.gstreamer;

public final class Gst {

	private Gst() {
	}

	/**
	 * The real call loads and starts the native library; the stand-in has nothing to start.
	 */
	public static void init(String progname, String[] args) {
	}
}
