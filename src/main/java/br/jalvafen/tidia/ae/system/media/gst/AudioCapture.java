/*
 * Records sound from the system input into an MP3 file through a GStreamer pipeline of source,
 * audioconvert, lame encoder and filesink. The constructor builds and links the pipeline once.
 * startCapture points the sink at a file and plays. stopCapture stops and disposes the pipeline,
 * so one instance serves one recording.
 */
package br.jalvafen.tidia.ae.system.media.gst;

import br.jalvafen.tidia.ae.system.media.IAudioCapture;

import com.sun.jna.Platform;

import org.gstreamer.Element;
import org.gstreamer.ElementFactory;
import org.gstreamer.Gst;
import org.gstreamer.Pipeline;

public class AudioCapture implements IAudioCapture {
	private Pipeline pipeline;
	private Element soundsrc;
	private Element audioconvert;
	private Element lame;
	private Element filesink;

	public AudioCapture(){
		String[] args = {};
		Gst.init("AudioCapture", args);

		// Windows uses the DirectShow source. Elsewhere ALSA is tried first, with OSS as the
		// fallback when making the ALSA element throws.
		if(Platform.isWindows())
			soundsrc = ElementFactory.make("dshowaudiosrc", "audiosrc");
		else
			try{
				soundsrc = ElementFactory.make("alsasrc", "alsasrc");
			}catch(Exception e){
				soundsrc = ElementFactory.make("osssrc", "osssrc");
			}

		audioconvert = ElementFactory.make("audioconvert", "audioconvert");
		lame = ElementFactory.make("lame", "lame");
		filesink = ElementFactory.make("filesink", "filesink");
		pipeline = new Pipeline("AudioConvert process");
		pipeline.addMany(soundsrc, audioconvert, lame, filesink);
		Pipeline.linkMany(soundsrc, audioconvert, lame, filesink);
	}


	
	@Override
	public void pauseCapture() {
		pipeline.pause();
	}

	@Override
	public void resumeCapture() {
	}

	@Override
	public void startCapture(String filePath) {
		// The sink's location must be set before play, because the file is opened when the
		// pipeline starts.
		filesink.set("location", filePath);
		pipeline.play();
	}

	@Override
	public void stopCapture() {
		pipeline.stop();
		pipeline.dispose();
	}

}
