package br.jalvafen.tidia.ae.cap2pture.module;

/**
 * CapturePeer.java
 */
public class CapturePeer
{
}
