/*
 * Makes a BufferedImage serializable by holding it as JPEG-encoded bytes. The image constructor
 * encodes once, and getImage decodes a new image on each call. A null image leaves memory null,
 * and getImage then returns null.
 */
package br.jalvafen.tidia.ae.p2p.serializable;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;

public class WrapBufferedImage implements Serializable {
    private static final long serialVersionUID = -4500264452026446153L;
    byte[] memory;

    public WrapBufferedImage() {
    }
    
    public WrapBufferedImage(BufferedImage image) {
        this();
        // without an image, memory stays empty and getImage gives null
        if (image == null)
            return;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            // JPEG is lossy, so the decoded image can differ from the original. A write failure
            // becomes an IllegalStateException.
            ImageIO.write(image,"jpeg",bout);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        memory = bout.toByteArray();
    }
    
    public BufferedImage getImage() {
        try {
            // Both a null array and a zero-length array give null rather than a decode error.
            if (memory == null || memory.length <= 0){
                return null;
            }
            return ImageIO.read(new ByteArrayInputStream(memory));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

}
