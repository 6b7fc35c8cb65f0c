/*
 * Publishes this application as a UPnP device of the CWaC type with one service offering a
 * GrabFrame action, and serves the frames that action produces. The constructor loads the device
 * and service descriptions and binds GrabFrame to actionControlReceived. That method captures a
 * frame from the shared video panel, records its file name and returns it as FrameURI along with
 * the current media time. A client then fetches that name over HTTP. httpRequestRecieved serves
 * the file only if the name ends in .jpg and was recorded by an earlier GrabFrame, and hands every
 * other request to the UPnP stack. on and off announce and withdraw the device.
 */
package br.jalvafen.tidia.ae.wac.upnp;

import br.jalvafen.tidia.ae.wac.app.CWaCTool;
import br.jalvafen.tidia.ae.wac.app.FullCWaCTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.cybergarage.http.HTTPRequest;
import org.cybergarage.http.HTTPResponse;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;

public class CWaCToolDevice extends Device implements ActionListener {

	private CWaCTool singleton;
	private boolean isOn;
	/**
	 * Names of frames handed out by GrabFrame, which limit the local files the HTTP handler
	 * returns. The synchronized wrapper makes each add during action handling and each lookup
	 * during HTTP handling atomic.
	 */
	private final Set<String> capturedFrames = Collections.synchronizedSet(new HashSet<String>());
	
	/**
	 * One device of the type the control point searches for, with one service whose SCPD, control
	 * and event paths are given here.
	 */
	static final String CWAC_DEVICE_DESCRIPTION =
		
		"<?xml version=\"1.0\" ?>\n" +
		"<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n" +
		" \t<specVersion>\n" +
		" \t\t<major>1</major>\n" +
		" \t\t<minor>0</minor>\n" +
		" \t</specVersion>\n" +
		" \t<device>\n" +
		" \t\t<deviceType>urn:schemas-upnp-org:device:cwac:1</deviceType>\n" +
		" \t\t<friendlyName>CWaC</friendlyName>\n" +
		" \t\t<manufacturer>Northwind Labs</manufacturer>\n" +
		" \t\t<modelDescription>UPnP CWaC Device</modelDescription>\n" +
		" \t\t<modelName>CWaC</modelName>\n" +
		" \t\t<modelNumber>1.0</modelNumber>\n" +
		" \t\t<serviceList>\n" +
		" \t\t\t<service>\n" +
		" \t\t\t\t<serviceType>urn:schemas-upnp-org:service:cwac:1</serviceType>\n" +
		" \t\t\t\t<serviceId>urn:schemas-upnp-org:serviceId:cwac:1</serviceId>\n" +
		" \t\t\t\t<SCPDURL>/service/cwac/description.xml</SCPDURL>\n" +
		" \t\t\t\t<controlURL>/service/cwac/control</controlURL>\n" +
		" \t\t\t\t<eventSubURL>/service/cwac/eventSub</eventSubURL>\n" +
		" \t\t\t</service>\n" +
		" \t\t</serviceList>\n" +
		"\t</device>\n" +
		"</root>\n";

	/**
	 * GrabFrame takes Name in and gives FrameURI and MediaTime out, all strings that send no
	 * events. These argument names must match the ones read and written in actionControlReceived
	 * and in the control point.
	 */
	static final String CWAC_SERVICE_DESCRIPTION =
		"<?xml version=\"1.0\"?>\n" +
		"<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\" >\n" +
		" \t<specVersion>\n" +
		" \t\t<major>1</major>\n" +
		" \t\t<minor>0</minor>\n" +
		" \t</specVersion>\n" +
		" \t<actionList>\n" +
		" \t\t<action>\n" +
		" \t\t\t<name>GrabFrame</name>\n" +
		" \t\t\t<argumentList>\n" +
		" \t\t\t\t<argument>\n" +
		" \t\t\t\t\t<name>Name</name>\n" +
		" \t\t\t\t\t<relatedStateVariable>Name</relatedStateVariable>\n" +
		" \t\t\t\t\t<direction>in</direction>\n" +
		" \t\t\t\t</argument>\n" + 
		"               <argument>\n" +
		" \t\t\t\t\t<name>FrameURI</name>\n" +
		" \t\t\t\t\t<relatedStateVariable>FrameURI</relatedStateVariable>\n" +
		" \t\t\t\t\t<direction>out</direction>\n" +
		" \t\t\t\t</argument>\n" +
		"               <argument>\n" +
		" \t\t\t\t\t<name>MediaTime</name>\n" +
		" \t\t\t\t\t<relatedStateVariable>MediaTime</relatedStateVariable>\n" +
		" \t\t\t\t\t<direction>out</direction>\n" +
		" \t\t\t\t</argument>\n" +
		" \t\t\t</argumentList>\n" +
		" \t\t</action>\n" +
		" \t</actionList>\n" +
		" \t<serviceStateTable>\n" +
		" \t\t<stateVariable sendEvents=\"no\">\n" +
		" \t\t\t<name>Name</name>\n" +
		" \t\t\t<dataType>string</dataType>\n" +
		" \t\t</stateVariable>\n" +
		"       <stateVariable sendEvents=\"no\">\n" +
		" \t\t\t<name>FrameURI</name>\n" +
		" \t\t\t<dataType>string</dataType>\n" +
		" \t\t</stateVariable>\n" +
		"       <stateVariable sendEvents=\"no\">\n" +
		" \t\t\t<name>MediaTime</name>\n" +
		" \t\t\t<dataType>string</dataType>\n" +
		" \t\t</stateVariable>\n" +
		" \t</serviceStateTable>\n" +
		"</scpd>\n";

	public CWaCToolDevice() {

		try {
			UPnP.setEnable(9);
			loadDescription(CWAC_DEVICE_DESCRIPTION);
			// The service can be found only after the device description is loaded, because it is
			// looked up by the type that description declares.
			Service upnpService = getService("urn:schemas-upnp-org:service:cwac:1");
			upnpService.loadSCPD(CWAC_SERVICE_DESCRIPTION);
			Action act = getAction("GrabFrame");
			act.setActionListener(this);

			// The singleton is set only after every loading step succeeds; on
			// InvalidDescriptionException it stays null and the message is only printed.
			singleton = FullCWaCTool.getInstance();

		} catch (InvalidDescriptionException e) {
			System.out.println("InvalidDescriptionException = " + e.getMessage());
		}
	}

	public void on() {
		// Starting comes before announcing, so the device is already serving when control points
		// learn of it.
		start();     
		announce(); 
		System.out.println("UPnP ON");
		isOn = true;
	}

	public void off() {
		System.out.println("UPnP OFF");
		// byebye tells control points the device is leaving before it stops.
		byebye(); 
		stop();
		isOn = false;
	}

	public boolean isOn() {
		return isOn;
	}

	public boolean actionControlReceived(Action action) {
		String actionName = action.getName();
		// Any other action name returns false and is left unhandled.
		if (actionName.compareTo("GrabFrame") == 0) {
			Argument mediaTimeArg = action.getArgument("MediaTime");
			mediaTimeArg.setValue(singleton.getVideoPanel().getMediaTime().toString());
			
			Argument frameURIArg = action.getArgument("FrameURI");
			// The returned file name is both the FrameURI value and the HTTP path the client later
			// requests. A null name is not recorded, so no request can match it.
			String filename = singleton.getVideoPanel().captureFrameToClient();
			if (filename != null) {
				capturedFrames.add(filename);
			}
			
			frameURIArg.setValue(filename);
			return true;
		}
		else
			return false;
	}
	
	public void httpRequestRecieved(HTTPRequest httpReq) {
		String uri = httpReq.getURI();
		// Anything other than a captured JPEG frame is handled by the UPnP stack
		if(!uri.endsWith(".jpg") || !capturedFrames.contains(uri))
		{
			super.httpRequestRecieved(httpReq);
			return;
		}

		try {
			// The URI is used directly as a local file path; if the file cannot be opened or sent,
			// this handler gives no response.
			File contentFile = new File(uri);
			FileInputStream contentIn = new FileInputStream(contentFile);
			HTTPResponse httpRes = new HTTPResponse();
			httpRes.setContentType("image/jpeg");
			httpRes.setStatusCode(200);
			httpRes.setContentLength(contentFile.length());
			httpRes.setContentInputStream(contentIn);

			// The content length comes from the file size, and the opened stream is sent as the
			// body.
			httpReq.post(httpRes);
		}
		catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}


}
