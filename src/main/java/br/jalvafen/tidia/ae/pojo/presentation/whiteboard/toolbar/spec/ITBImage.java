/*
 * Marker toolbar type adding nothing to the shared base contract.
 */
package br.jalvafen.tidia.ae.pojo.presentation.whiteboard.toolbar.spec;

public abstract class ITBImage extends IWBToolBar {

}
