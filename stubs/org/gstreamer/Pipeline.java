/*
 * Stand-in for gstreamer-java's org.gstreamer.Pipeline (see Gst for why). No data flows between
 * the elements. The pipeline keeps a media clock in milliseconds that runs while playing, holds
 * on pause, goes back to 0 on stop and moves on seek. A "filesink" element gets the file named by
 * its "location" created when the pipeline starts playing, and closed on stop.
 */
package org.gstreamer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Pipeline extends Element {

	private final List<Element> elements = new ArrayList<Element>();
	private final List<OutputStream> sinks = new ArrayList<OutputStream>();
	private boolean playing;
	/** Position in nanoseconds at the last start, pause or seek. */
	private long position;
	/** System.nanoTime() when the clock last started running. */
	private long startedAt;

	public Pipeline(String name) {
		super("pipeline", name);
	}

	public synchronized void addMany(Element... elements) {
		this.elements.addAll(Arrays.asList(elements));
	}

	/**
	 * Linking has nothing to do, as no data flows between stand-in elements.
	 */
	public static void linkMany(Element... elements) {
	}

	public synchronized void play() {
		if (playing)
			return;
		if (sinks.isEmpty())
			openSinks();
		startedAt = System.nanoTime();
		playing = true;
	}

	public synchronized void pause() {
		position = nanos();
		playing = false;
	}

	public synchronized void stop() {
		playing = false;
		position = 0;
		closeSinks();
	}

	public synchronized void dispose() {
		stop();
		elements.clear();
	}

	public synchronized long queryPosition(TimeUnit unit) {
		return unit.convert(nanos(), TimeUnit.NANOSECONDS);
	}

	public synchronized void seek(long time, TimeUnit unit) {
		position = Math.max(0, unit.toNanos(time));
		startedAt = System.nanoTime();
	}

	private long nanos() {
		return playing ? position + System.nanoTime() - startedAt : position;
	}

	private void openSinks() {
		for (Element e : elements) {
			if ("filesink".equals(e.getFactoryName()) && e.get("location") != null) {
				try {
					sinks.add(new FileOutputStream(e.get("location").toString()));
				} catch (IOException ex) {
					throw new IllegalStateException("cannot open " + e.get("location"), ex);
				}
			}
		}
	}

	private void closeSinks() {
		for (OutputStream out : sinks) {
			try {
				out.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		sinks.clear();
	}
}
