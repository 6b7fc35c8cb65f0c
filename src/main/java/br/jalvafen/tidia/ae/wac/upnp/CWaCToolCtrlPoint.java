/*
 * Finds a remote CWaC UPnP device and pulls captured video frames from it. The device found is
 * held in the shared application singleton. A background search thread or the deviceAdded callback
 * sets it, and deviceRemoved or off clears it; deviceRemoved then restarts the search.
 * setGuiController should be called before on, because both ways of finding a device notify the
 * GUI controller. grabFrame invokes the device's GrabFrame action, downloads the named frame over
 * HTTP and saves it under the work directory.
 */
package br.jalvafen.tidia.ae.wac.upnp;

import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;
import br.jalvafen.tidia.ae.wac.gui.UPnPGuiController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Vector;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.util.Debug;

public class CWaCToolCtrlPoint extends ControlPoint implements DeviceChangeListener {
	/**
	 * Shared application state; its CWaC remote entry is the one device this control point talks
	 * to.
	 */
	private CWaCTool singleton = FullCWaCTool.getInstance();
	private UPnPGuiController	guiController;
	private volatile Thread searchThread = null;
	private boolean isOn;

	private final static String CWAC_DEVICE_TYPE = "urn:schemas-upnp-org:device:cwac:1";

	public CWaCToolCtrlPoint() {

		UPnP.setEnable(9);
		// The control point registers itself, so its own deviceAdded and deviceRemoved receive the
		// discovery events.
		addDeviceChangeListener(this);
	}

	public void initThread() {
		// Only builds the thread; searchCWaCDev starts it. If the singleton already holds a
		// remote, the loop body never runs and the thread ends at once. Otherwise each pass
		// searches for the CWaC type, then checks the known device list, and waits one second
		// before trying again.
		searchThread = new Thread() {
			public void run() {
				Device dev = singleton.getCWaCRemote();
				// Keep searching until a CWaC device answers
				while(dev == null)
				{
					try {
						search(CWAC_DEVICE_TYPE);
						dev = getDevice(CWAC_DEVICE_TYPE);
						if(dev == null){
							System.out.println("\n**TRYING1\n");
							sleep(1000);
						}else{
							// The device may be one the control point knew before, which deviceAdded
							// does not report again, so it is kept here.
							singleton.setCWaCRemote(dev);
							guiController.deviceAdded();
							System.out.println("\n**DEVICE ADDED1\n");
						}

					} catch (InterruptedException ex) {
						// An interrupted sleep is only logged, and the loop goes on polling.
						Debug.warning(ex);
					}

				}

			}
		};

	}

	public void stopThread()
	{
		if(searchThread != null) {
			searchThread.stop();
		}
		// Clearing the reference makes searchCWaCDev build a fresh thread next time.
		searchThread = null;
	}

	public void on() {
		start();
		searchCWaCDev();
		isOn = true;

	}

	public void off() {
		// The remote is cleared after stopping because a new search thread exits at once if a
		// device is still held, so a later on would never search.
		unsubscribe();
		stop();

		stopThread();

		singleton.setCWaCRemote(null);

		isOn = false;
	}

	public boolean isOn() {
		return isOn;
	}

	public void deviceAdded(Device dev) {
		// Only the first CWaC device seen while none is held is taken; later ones are ignored
		// until the held one is removed.
		if(singleton.getCWaCRemote() == null)
		{

			if(dev.isDeviceType(CWAC_DEVICE_TYPE)) {
				System.out.println("\nDEVICE ADDED\n");
				singleton.setCWaCRemote(dev);
				getDeviceList().add(dev);
				guiController.deviceAdded();
				// The search thread has no more work once a device is held.
				stopThread();
			}

		}
	}

	public void deviceRemoved(Device dev) {
		Device held = singleton.getCWaCRemote();
		// Only the held device's leaving clears it; another device's leaving keeps it.
		if(dev.isDeviceType(CWAC_DEVICE_TYPE) && held != null && held.getLocation().equals(dev.getLocation()))
		{
			singleton.setCWaCRemote(null);
			System.out.println("\nDEVICE REMOVED\n");
			guiController.deviceRemoved();
			// Searching resumes so that a returning or replacement device is picked up.
			searchCWaCDev();
		}
	}

	public void searchCWaCDev()
	{
		// A search still running goes on; a finished one is replaced, since a thread starts once.
		if(searchThread == null || !searchThread.isAlive()) {
			initThread();
			searchThread.start();
		}

	}

	/**
	 * Returns the saved file path followed by the media time reported by the device. It returns
	 * null if no device is held, the action fails, the HTTP fetch fails, the frame name is
	 * unusable or the write fails.
	 */
	public Vector<String> grabFrame(int key) {

		Device dev = singleton.getCWaCRemote();

		if(dev == null)
		{
			return null;
		}
		// Search for GrabFrame method
		Action grabFrameAct = dev.getAction("GrabFrame");
		// Pass in the name of the requesting user.
		grabFrameAct.setArgumentValue("Name", System.getProperty("user.name"));

		if (grabFrameAct.postControlAction() == false) {
			return null;
		}
		// Read the return data
		ArgumentList outArgList = grabFrameAct.getOutputArgumentList();
		String frameURI = outArgList.getArgument("FrameURI").getValue();
		String mediaTime = outArgList.getArgument("MediaTime").getValue();

		// The frame is fetched from the host and port of the device location
		URI location = URI.create(dev.getLocation());
		String host = location.getHost();
		// URI.getPort gives -1 when the location names no port.
		int port = location.getPort();

		HTTPRequest httpReq	= new HTTPRequest();
		httpReq.setURI(frameURI);
		httpReq.setMethod("POST");
		HTTPResponse httpRes	= httpReq.post(host, port);

		if (!httpRes.isSuccessful()) {
			System.out.println("http fail: " + host.toString());
			return null;
		}

		// The work directory string is joined directly to the folder name, so it must already end
		// with a separator.
		String path = singleton.getWorkDir() + "grabbedFramesFromTV" + System.getProperty("file.separator");
		File folder = new File(path);
		folder.mkdirs();
		
		// Only the last path element of FrameURI is kept, so /tmp/frames/f1.jpg is saved as f1.jpg
		// in the local folder.
		String fileName = new File(frameURI).getName();
		if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
			return null;
		}

		String fileLocation = path + fileName;

		// Save the downloaded image
		byte[] content = httpRes.getContent();
		FileOutputStream fos;
		try {
			// false means an existing file of the same name is overwritten.
			fos = new FileOutputStream(fileLocation, false);
			try {
				fos.write(content);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			return null;
		}

		Vector<String> v = new Vector<String>();
		v.add(fileLocation);
		v.add(mediaTime);

		return v;

	}
	
	public void setGuiController(UPnPGuiController guiController) {
		this.guiController = guiController;
	}

}
