/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. Debug prints a warning to standard error.
 */
package org.cybergarage.util;

public class Debug {

	public static void warning(Exception e) {
		System.err.println("UPnP warning: " + e);
	}
}
