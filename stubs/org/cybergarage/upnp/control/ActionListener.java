/*
 * Stand-in for the CyberGarage UPnP library (org.cybergarage), which no registry here serves:
 * written from this project's callers only. Called by a running device for each control request
 * of an action; the input arguments are set, the listener sets the output arguments and returns
 * whether it handled the action.
 */
package org.cybergarage.upnp.control;

import org.cybergarage.upnp.Action;

public interface ActionListener {

	boolean actionControlReceived(Action action);
}
