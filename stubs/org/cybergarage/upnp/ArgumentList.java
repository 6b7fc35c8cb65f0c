/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only.
 */
package org.cybergarage.upnp;

import java.util.Vector;

public class ArgumentList extends Vector<Argument> {

	private static final long serialVersionUID = 1L;

	public Argument getArgument(String name) {
		for (Argument arg : this) {
			if (arg.getName().equals(name)) {
				return arg;
			}
		}
		return null;
	}
}
