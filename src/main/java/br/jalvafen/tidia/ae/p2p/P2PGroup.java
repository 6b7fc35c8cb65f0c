package br.jalvafen.tidia.ae.p2p;

import br.jalvafen.tidia.ae.p2p.serializable.GlobalPing;
import br.jalvafen.tidia.ae.p2p.serializable.Group;

import java.util.Vector;

/**
 * This class represents a Group in P2P network context.
 *
 */
public abstract class P2PGroup {
	private Object peerGroup;
	private Group group;

	public P2PGroup(){
	}

	public P2PGroup(Group group, Object netMngr){
		this.group = group;
		startCast();
	}

	public P2PGroup(Object peerGroup){
		this.peerGroup = peerGroup;
		this.group = new Group("global", "");
		startCast();
	}

	// No transport is set up here.
	private void startCast(){
	}


	/**
	 * Every subclass must implement this method to define the behavior when receiving data in the pipe.
	 */
	public abstract void onObjectReceived(Object obj, String objType);

	// Sending is a no-op here.
	public void sendMessage(Object obj){
	}

	public void sendGlobalPing(Vector<Group> myGroups){
		GlobalPing gp = new GlobalPing();
		this.sendMessage(gp);
	}

	public void sendAnswerGlobalPing(Vector<Group> myGroups){
		GlobalPing gp = new GlobalPing(null, myGroups);
		gp.setAnswer();
		this.sendMessage(gp);		
	}

	public Group getGroup() {
		return group;
	}

	public String toString(){
		return group.toString();
	}

	public void close(){
	}
}
