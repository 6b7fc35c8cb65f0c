package br.jalvafen.tidia.ae.cap2pture.module;

/** AccessPeer
 */
public class AccessPeer
{
	
}
