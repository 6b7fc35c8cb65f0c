/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. Thrown when a device or service description cannot be
 * read.
 */
package org.cybergarage.upnp.device;

public class InvalidDescriptionException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDescriptionException(String message) {
		super(message);
	}
}
