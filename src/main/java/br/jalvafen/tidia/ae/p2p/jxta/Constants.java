/*
 * Four string constants, implicitly public static final, for implementers or static reference.
 */
package br.jalvafen.tidia.ae.p2p.jxta;

public interface Constants {
    public final String SRCIDTAG = "SRCID";
    public final String SRCNAMETAG = "SRCNAME";
    public final String PONGTAG = "PONG";
    public final String NAMESPACE = "PROPTUT";
}
