/*
 * Contract for recording audio to a file, with start, pause, resume and stop calls.
 */
package br.jalvafen.tidia.ae.system.media;

public interface IAudioCapture {
	public void startCapture(String filePath);
	public void pauseCapture();
	public void resumeCapture();
	public void stopCapture();
}
