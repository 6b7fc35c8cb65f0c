/*
 * Models a typed text label on the whiteboard, storing its content, font, color and baseline
 * position in a WbObjectTextVO that every accessor reaches through its WbTextVO and ShTextVO
 * parts. Pressing or dragging moves the anchor point, and each key press edits the content. Enter
 * stamps the end time, which ends the editing state that paint shows as a dashed box. Hit testing,
 * area selection and bounds all derive a box from the string length at 11 pixels per character and
 * 20 pixels above the baseline.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShTextVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectTextVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbTextVO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.util.Date;

/**
 * Wrapper class for wb Text vo.
 */
public class TextWrapper extends WBObjectWrapper implements Cloneable {
    private static final long serialVersionUID = 5276433658599151936L;

    public final String getString() {
        return this.text.getWbText().getShText().getContent();
    }

    public final void setString(String value) {
        this.text.getWbText().getShText().setContent(value);
    }

    public final String getFontType() {
        return this.text.getWbText().getShText().getFontType();
    }

    public final void setFontType(String value) {
        this.text.getWbText().getShText().setFontType(value);
    }

    public final ColorWrapper getColor() {
        // A new ColorWrapper is built around the stored color value object on each call.
        ColorWrapper color = new ColorWrapper();
        color.setShColorVO(this.text.getWbText().getShText().getShColor());

        return color;
    }

    public final void setColor(ColorWrapper value) {
    	this.text.getWbText().getShText().setShColor(value.getShColorVO());
    }

    /**
     * Text has no stroke width, so this is a no-op.
     */
    public final void setWidth(int value) {}

    public final PointWrapper getPosition() {
        // A new PointWrapper is built from the stored position value object on each call.
        PointWrapper point = new PointWrapper();
        point.setWbPointVO(this.text.getPosition());

        return point;
    }

    public final void setPosition(PointWrapper value) {
    	this.text.setPosition(value.getWbPointVO());
    }

    public final String getFontSize() {
        return this.text.getWbText().getShText().getFontSize();
    }

    public final void setFontSize(String value) {
    	this.text.getWbText().getShText().setFontSize(value);
    }

    private WbObjectTextVO text;

    public final void paint(Graphics g, boolean currentShape) {
        Graphics2D g2d = (Graphics2D) g;

        // A 1-pixel dashed stroke with 5-pixel dashes and gaps, used for the editing frame.
        Stroke drawingStroke = new BasicStroke(
            1.0f,
            BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL,
            0.0f,
            new float[] {5.0f},
            0.0f);
        g2d.setColor(Color.BLACK);

        g2d.setStroke(drawingStroke);
        if (this.getString() != null) {

            // Dashed box around text that is still being edited
            if (!this.hasTimeOffsetEnd()) {
                // The width is an estimate of 11 pixels per character, not measured from the font,
                // so "abc" gives a 33x20 box rising from the baseline.
                g2d.drawRect(
                    this.getPosition().getX(),
                    this.getPosition().getY() - 20,
                    (this.getString().length() * 11),
                    20);
            }

            // The text is always drawn in 20-point plain Arial, whatever the stored font type and
            // size say.
            g2d.setFont(new Font("Arial", Font.PLAIN, 20));

            g2d.setColor(
            	new Color(
            		getColor().getR(),
            		getColor().getG(),
            		getColor().getB()));

            g2d.drawString(
                    this.getString(),
                    this.getPosition().getX(),
                    this.getPosition().getY());
        } else {
            // With no content yet, a 10x20 placeholder box marks the anchor whether or not editing
            // has ended.
            g2d.drawRect(
                this.getPosition().getX(),
                this.getPosition().getY() - 20,
                10,
                20);

        }
    }

    public final void moveWBObject(int x1, int y1, int x2, int y2) {
    	// Moves the anchor in place by the drag delta, e.g. from (100,50) with a drag from (0,0)
    	// to (10,-5) to (110,45).
    	this.text.getPosition().setX(this.text.getPosition().getX() + (x2 - x1));
    	this.text.getPosition().setY(this.text.getPosition().getY() + (y2 - y1));
    }

    /**
     * The hit area is the same box as the editing frame. "abc" at (100,50) covers x 100..132 and y
     * 30..49, since Rectangle.contains leaves out the right and bottom edges. With no text yet, it
     * is the 10x20 box that paint draws.
     */
    public final boolean isNear(int x, int y) {
        return frame().contains(x, y);
    }

    public final boolean intersects(Rectangle rect) {
        return frame().intersects(rect);
    }

    /** The box of the editing frame, which both the hit test and the area selection use. */
    private Rectangle frame() {
        return new Rectangle(
                this.getPosition().getX(),
                this.getPosition().getY() - 20,
                (this.getString() == null ? 10 : this.getString().length() * 11),
                20);
    }

    /**
     * Unlike the frame used for hit tests, the bounds are one pixel wider and reach 5 pixels below
     * the baseline: "abc" at (100,50) gives x 100, y 30, width 34, height 25, and no content gives
     * width 11.
     */
    public final Rectangle getBounds() {
        int width;
        if (this.getString() == null) {
            width = 11;
        } else {
            width = (this.getString().length()) * 11 + 1;
        }

        return new Rectangle(
                this.getPosition().getX(),
                this.getPosition().getY() - 20,
                width,
                25);
    }

    public final void setPointPressed(int x, int y) {
        // Pressing and dragging both move the anchor to the pointer through the wrapper returned
        // by getPosition.
        this.getPosition().setX(x);
        this.getPosition().setY(y);
    }

    public void setPointDragged(int x, int y) {
        this.getPosition().setX(x);
        this.getPosition().setY(y);
    }

    public void setPointReleased(int x, int y) {}

    public final void setKeyPressed(char keyChar) {
        if (keyChar == KeyEvent.VK_BACK_SPACE) {
            // Backspace drops the last character and does nothing on null or empty content.
            if (this.getString() != null && this.getString().length() > 0) {
                this.setString(
                        this.getString()
                        .substring(0, this.getString().length() - 1));
            }
        } else if (keyChar == KeyEvent.VK_CAPS_LOCK ||
                keyChar == KeyEvent.VK_SHIFT) {
            // Caps Lock and Shift leave the content unchanged.
            this.setString(this.getString());
        } else if (this.getString() != null) {
            this.setString(
                    this.getString() + keyChar);
        } else {
            this.setString(
                    String.valueOf(keyChar));
        }

        // The Enter character has already been appended by the branch above; the end time is then
        // stamped, so hasTimeOffsetEnd turns true and paint stops drawing the dashed frame.
        if (keyChar == KeyEvent.VK_ENTER) {
            this.setTimeOffsetEnd(new Long(new Date().getTime()));
        }
    }

    public TextWrapper() {
        super();

        PointWrapper point = new PointWrapper();
        ColorWrapper color = new ColorWrapper();

        // The nested value objects are created here because every text accessor dereferences
        // getWbText().getShText() and would throw on null.
        text = new WbObjectTextVO();
        text.setWbText(new WbTextVO());
        text.getWbText().setShText(new ShTextVO());

        this.wbObject = text;

        // Default position and color, plus -1 for both times, so a new label starts in the editing
        // state.
        this.setPosition(point);
        this.setColor(color);
        this.setDeletionTimeOffset(new Long(-1));
        this.setTimeOffsetEnd(new Long(-1));
    }

    public final WbObjectVO getWbObjectVO() {
        return this.text;
    }

    public final void setWbObjectVO(WbObjectVO wbObjectVO) {
        // The argument must be a WbObjectTextVO with its nested text objects set, or the cast or
        // the later accessors throw.
        this.text = (WbObjectTextVO) wbObjectVO;
        this.wbObject = this.text;
    }

    public final Object clone() {
        TextWrapper textClone = new TextWrapper();

        textClone.setDeletionTimeOffset(getDeletionTimeOffset());
        textClone.setColor((ColorWrapper) this.getColor().clone());
        textClone.setFactoryType(String.valueOf(getFactoryType()));
        textClone.setFontSize(this.getFontSize());
        textClone.setFontType(String.valueOf(this.getFontType()));
        textClone.setId(getId());
        // The participant id and time offsets must be non-null: the id is parsed back from its
        // string form and the offsets are unboxed.
        textClone.setParticipantId(
                new Long(
                    String.valueOf(getParticipantId())));
        textClone.setPosition((PointWrapper) this.getPosition().clone());
        textClone.setString(
                String.valueOf(this.getString()));
        textClone.setTimeOffset(
                new Long(getTimeOffset().longValue()));
        textClone.setTimeOffsetEnd(
                new Long(getTimeOffsetEnd().longValue()));
        textClone.setType(
                String.valueOf(getType()));

        return textClone;
    }
}
