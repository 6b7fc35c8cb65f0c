/*
 * Wraps a Vector for AWT data transfer, offering it under a single custom DataFlavor whose
 * representation class is Vector.
 */
package br.jalvafen.tidia.ae.presentation.whiteboard.board.impl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

public class Transfer implements Transferable{
    
    private Vector vector;
    private DataFlavor vectorOfWBObjects;
    
    public Transfer(Vector vector) {
        // Each instance builds its own flavor, but DataFlavor equality compares MIME type and
        // representation class and ignores the readable name, so equal flavors still match.
        vectorOfWBObjects = new DataFlavor(Vector.class,"A vector with WBObjects from Board");
        this.vector = vector;
    }
    
    public final DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{vectorOfWBObjects};
    }
    
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        return vectorOfWBObjects.equals(flavor);
    }
    
    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if(!vectorOfWBObjects.equals(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // Returns the Vector reference given to the constructor, not a copy, so receivers see any
        // later changes to it.
        return vector; 
    }
    
}
