/*
 * Abstract base for whiteboard items: it delegates shared identity and timing fields to a
 * WbObjectVO, while subclasses supply drawing, hit testing, bounds, moving, pointer and key
 * handling, and cloning. Subclass constructors and setWbObjectVO point wbObject at their own value
 * object, so every accessor here reads and writes that object. A time value of -1 means unset.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Base class for all Wb objects (text, strokes etc).
 */
public abstract class WBObjectWrapper implements Serializable, Cloneable {
    private static final long serialVersionUID = -1949932695277442366L;

    public final String getType() {
        return this.wbObject.getType();
    }

    public final void setType(String value) {
        this.wbObject.setType(value);
    }

    public final Long getParticipantId() {
        return this.wbObject.getParticipantId();
    }

    public final void setParticipantId(Long value) {
    	this.wbObject.setParticipantId(value);
    }

    public final Long getTimeOffset() {
        return this.wbObject.getTimeOffset();
    }

    public void setTimeOffset(Long value) {
    	this.wbObject.setTimeOffset(value);
    }

    public final Long getId() {
        return this.wbObject.getObjectId();
    }

    public final void setId(Long value) {
    	this.wbObject.setObjectId(value);
    }

    public final Long getDeletionTimeOffset() {
        return this.wbObject.getDeletionTimeOffset();
    }

    public final void setDeletionTimeOffset(Long value) {
    	this.wbObject.setDeletionTimeOffset(value);
    }

    public final Long getTimeOffsetEnd() {
        return this.wbObject.getTimeOffsetEnd();
    }

    public final void setTimeOffsetEnd(Long value) {
    	this.wbObject.setTimeOffsetEnd(value);
    }

    /**
     * -1 marks an unset deletion time offset.
     */
    public final boolean hasDeletionTimeOffset() {
        // compareTo on a null offset throws NullPointerException, so the offset must be set first;
        // the subclass constructors set it to -1.
        if (this.getDeletionTimeOffset().compareTo(
                new Long(-1)) == 0) {
            return false;
        }
        return true;
    }

    /**
     * -1 marks an unset end time offset.
     */
    public final boolean hasTimeOffsetEnd() {
        if (this.getTimeOffsetEnd().compareTo(
                new Long(-1)) == 0) {
            return false;
        }
        return true;
    }


    /**
     * What the flag means is up to each subclass; strokes use it to paint only their newest
     * segment.
     */
    public abstract void paint(Graphics g, boolean currentStroke);

    /**
     * Implementations shift the item by (x2-x1, y2-y1).
     */
    public abstract void moveWBObject(int x1, int y1, int x2, int y2);

    public abstract boolean isNear(int x, int y);

    public abstract void setPointPressed(int x, int y);

    public abstract void setPointDragged(int x, int y);

    public abstract void setPointReleased(int x, int y);

    public abstract void setKeyPressed(char keyChar);

    public abstract void setColor(ColorWrapper value);

    public abstract void setWidth(int value);

    public abstract boolean intersects(Rectangle rectangle);

    public abstract Rectangle getBounds();


    public abstract WbObjectVO getWbObjectVO();

    public abstract void setWbObjectVO(WbObjectVO wbObjectVO);

    /**
     * Subclasses point this at their own value object, and every accessor above delegates to it.
     */
    protected WbObjectVO wbObject;

    /**
     * Constructor.
     */
    public WBObjectWrapper() {
        // Gives the accessors a target until a subclass replaces it.
        this.wbObject = new WbObjectVO();
    }

    /**
     * @return clone of this
     */
    public abstract Object clone();

    /**
     * Kept on the wrapper rather than in the value object, so it is not part of what getWbObjectVO
     * returns.
     */
    private String factoryType;

    /**
     * @return factory type
     */
    public final String getFactoryType() {
        return factoryType;
    }

    public final void setFactoryType(String factoryType) {
        this.factoryType = factoryType;
    }
}
