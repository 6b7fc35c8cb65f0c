package br.jalvafen.tidia.ae.cap2pture.module;

/**
 * AccessListener
 * 
 * @see             AccessPeer
 */             
public interface AccessListener {
}
