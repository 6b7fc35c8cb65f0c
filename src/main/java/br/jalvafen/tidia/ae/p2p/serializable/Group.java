package br.jalvafen.tidia.ae.p2p.serializable;

import java.io.Serializable;

/**
 * Represents groups in the P2P networks. Each group is obtained either by creating a group or by discovering it came from other peer.
 *
 */
public class Group implements Serializable {
	private static final long serialVersionUID = -3981067031707855701L;
	private String name;
	private String description;
	private boolean participating; //the host peer is participating of this group.
	
	
	/**
	 * Creates a new group. The participating default is always false.
	 */
	public Group(String name, String description){
		this.name = name;
		this.description = description;
		participating = false;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
	
	public void setParticipating(boolean status){
		participating = status;
	}	
	
	public boolean isParticipating(){
		return participating;
	}

	public String toString(){
		return name;
	}

}
