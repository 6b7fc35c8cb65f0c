/*
 * Declares the contract of the whiteboard sharing layer: sending and receiving board objects and
 * shared slide sessions, managing named peer groups and saving them, and sending pings.
 * CommunicationLayer implements it with local bookkeeping, and CommunicationLayerBySocket replaces
 * the transport with XML over one socket.
 */
package br.jalvafen.tidia.ae.p2p;

import br.jalvafen.tidia.ae.p2p.serializable.Group;
import br.jalvafen.tidia.ae.p2p.serializable.SharingSession;
import br.jalvafen.tidia.ae.p2p.serializable.WrapWBObject;
import br.jalvafen.tidia.ae.pojo.presentation.whiteboard.board.impl.Screen;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.Vector;

public interface ICommLayer {

	void sendMessage(Object obj);

	/**
	 * action is one of the implementers' codes, WRITE_OBJECT (1) or UPDATE_OBJECT (2).
	 */
	public void sendWBObject(byte action, WBObjectWrapper object);

	public void sendAddWBObject(WBObjectWrapper object);

	public void sendUpdateWBObject(WBObjectWrapper object);

	public void setScreen(Screen scr);

	public void receiveSession(SharingSession session);

	public void receiveWBObject(WrapWBObject wo);

	public void sendSession();

	public void endSession(SlideWrapper slide);

	public void askForSession(SharingSession session);

	public boolean isShared(SlideWrapper slide);

	public P2PGroup newP2PGroup(Group group);

	public void joinGroup(String groupName);

	public void quitGroup(String groupName);

	public void createGroup(String groupName, String description);

	public void saveGroups();

	public void closeAll();

	public Vector<Group> getMyGroups();

	public Vector<P2PGroup> getMyP2PGroups();

	public String getCurrentGroupName();

	public void setCurrentGroup(P2PGroup p2pgroup);

	public boolean isCurrentGroupSet();
	
	public void sendPing();

}
