/*
 * Abstract callback that a receiver implements to handle each incoming text message.
 */
package br.jalvafen.tidia.ae.p2p;

public abstract class MessageListener {
	public abstract void onStringReceived(String msg);
}
