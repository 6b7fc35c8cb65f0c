/*
 * Stand-in for gstreamer-java's org.gstreamer.media.MediaPlayer (see org.gstreamer.Gst for why):
 * holds the URI of the media and a pipeline whose clock gives the playing position. No decoding.
 */
package org.gstreamer.media;

import java.net.URI;

import org.gstreamer.Pipeline;

public class MediaPlayer {

	private final Pipeline pipeline = new Pipeline("playbin");
	private URI uri;

	/**
	 * A new URI stops the current media, so the next play starts it from the beginning.
	 */
	public void setURI(URI uri) {
		pipeline.stop();
		this.uri = uri;
	}

	public URI getURI() {
		return uri;
	}

	public Pipeline getPipeline() {
		return pipeline;
	}

	public void play() {
		pipeline.play();
	}

	public void pause() {
		pipeline.pause();
	}

	public void stop() {
		pipeline.stop();
	}
}
