/*
 * Models one freehand whiteboard stroke as an ordered list of WbPointVO points. The list is held
 * inside a WbShapeVO of shape type "stroke", and that same object also serves as the inherited
 * wbShape and wbObject, so the base accessors read and write it too. Pointer press, drag and
 * release each append a point, and release also stamps the end time, so a stroke is built by
 * calling them in that order. paint, isNear, intersects and getBounds all walk the same point
 * list, and moveWBObject shifts every point in place.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbPointVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper class for wb stroke vo.
 */
public class StrokeWrapper
        extends ShapeWrapper
        implements Cloneable {
    private static final long serialVersionUID = -8291808732258463758L;

    /**
     * Returns the list stored in the value object itself, so callers that add to it, as the
     * setPoint methods do, change the stroke directly.
     */
    public final List getPoints() {
        return this.stroke.getWbPoints();
    }

    public final void setPoints(List value) {
        this.stroke.setWbPoints(value);
    }

    public final void paint(Graphics g, boolean currentStroke) {
        int sizeOfPointsArray = getPoints().size();
        Graphics2D g2d = (Graphics2D) g;

        // Round caps and joins end each segment in a disc, which hides the seams between
        // consecutive short segments and turns a zero-length line into a dot.
        Stroke drawingStroke = new BasicStroke(
                this.getWidth(),
                BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_ROUND);
        g2d.setStroke(drawingStroke);

        g.setColor(new Color(
                this.getColor().getR(),
                this.getColor().getG(),
                this.getColor().getB()));

        if (sizeOfPointsArray > 0) {

            // A finished stroke is redrawn as a polyline of n-1 segments; with a single point the
            // loop runs zero times and nothing is drawn.
            if (!currentStroke) {
                // Just draws all the strokes
                for (int i = 0; i < sizeOfPointsArray - 1; i++) {
                    g2d.drawLine(
                            ((WbPointVO) this.getPoints().get(i)).getX(),
                            ((WbPointVO) this.getPoints().get(i)).getY(),
                            ((WbPointVO) this.getPoints().get(i + 1)).getX(),
                            ((WbPointVO) this.getPoints().get(i + 1)).getY());
                }
            } else {
                // While the stroke is being drawn only the newest segment is painted, on top of
                // what earlier calls drew; with points p0, p1, p2 this draws p1 to p2.
                int lastPoint = sizeOfPointsArray - 1;
                if (lastPoint > 0) {
                    g2d.drawLine(
                            ((WbPointVO) this.getPoints().get(lastPoint - 1)).getX(),
                            ((WbPointVO) this.getPoints().get(lastPoint - 1)).getY(),
                            ((WbPointVO) this.getPoints().get(lastPoint)).getX(),
                            ((WbPointVO) this.getPoints().get(lastPoint)).getY());
                } else if (lastPoint == 0) {
                    // A lone point is drawn as a line from the point to itself, so the first press
                    // already shows a dot.
                    g2d.drawLine(
                            ((WbPointVO) this.getPoints().get(lastPoint)).getX(),
                            ((WbPointVO) this.getPoints().get(lastPoint)).getY(),
                            ((WbPointVO) this.getPoints().get(lastPoint)).getX(),
                            ((WbPointVO) this.getPoints().get(lastPoint)).getY());
                }

            }

        }
    }

    /**
     * Tests each segment's bounding box grown by 5 pixels on every side rather than the distance
     * to the line, so points near the empty corners of a long slanted segment also count.
     */
    public final boolean isNear(int x, int y) {
        int sizeOfPointsArray = getPoints().size();
        if (sizeOfPointsArray > 0) {
            PointWrapper lastPoint = new PointWrapper();
            lastPoint.setWbPointVO(
                    (WbPointVO) getPoints().get(0));

            // The first pass pairs point 0 with itself, so a one-point stroke is hit within 5
            // pixels of it; a segment (10,10)-(40,20) accepts x from 5 to 45 and y from 5 to 25.
            for (int i = 0; i < sizeOfPointsArray; i++) {
                PointWrapper currentPoint = new PointWrapper();
                currentPoint.setWbPointVO(
                        (WbPointVO) this.getPoints().get(i));

                int x1 = Math.min(lastPoint.getX(), currentPoint.getX());
                int x2 = Math.max(lastPoint.getX(), currentPoint.getX());
                int y1 = Math.min(lastPoint.getY(), currentPoint.getY());
                int y2 = Math.max(lastPoint.getY(), currentPoint.getY());

                if (((x1 - 5) <= x && x <= (x2 + 5))
                        && ((y1 - 5) <= y && y <= (y2 + 5))) {
                    return true;
                }
                lastPoint = currentPoint;
            }

        }
        return false;
    }

    /**
     * Shifts every point in place by the drag delta: dragging from (10,10) to (15,8) adds 5 to
     * each x and -2 to each y.
     */
    public final void moveWBObject(int x1, int y1, int x2, int y2) {
        int sizeOfPointsArray = this.getPoints().size();

        if (sizeOfPointsArray > 0) {
            for (int i = 0; i < sizeOfPointsArray; i++) {
                ((WbPointVO) this.getPoints().get(i)).setX(((WbPointVO) this.getPoints().get(i)).getX()
                        + (x2 - x1));
                ((WbPointVO) this.getPoints().get(i)).setY(((WbPointVO) this.getPoints().get(i)).getY()
                        + (y2 - y1));
            }
            return;
        }
    }

    /**
     * Press, drag and release all simply append the pointer position; no separate start point is
     * kept.
     */
    public final void setPointPressed(int x, int y) {
        PointWrapper point = new PointWrapper();
        point.setX(x);
        point.setY(y);
        getPoints().add(point.getWbPointVO());
    }

    public final void setPointDragged(int x, int y) {
        PointWrapper point = new PointWrapper();
        point.setX(x);
        point.setY(y);
        getPoints().add(point.getWbPointVO());

    }

    public final void setPointReleased(int x, int y) {
        PointWrapper point = new PointWrapper();
        point.setX(x);
        point.setY(y);
        getPoints().add(point.getWbPointVO());
        // Stamps wall-clock milliseconds, after which hasTimeOffsetEnd reports the stroke as
        // finished.
        this.setTimeOffsetEnd(new Long(new Date().getTime()));
    }

    /**
     * Strokes ignore keyboard input.
     */
    public final void setKeyPressed(char keyChar) {
    }

    public final boolean intersects(Rectangle rectangle) {
        Polygon polygon = new Polygon();

        for (int i = 0; i < getPoints().size(); i++) {
            polygon.addPoint(
                    ((WbPointVO) getPoints().get(i)).getX(),
                    ((WbPointVO) getPoints().get(i)).getY());
        }

        // Polygon.intersects tests the area enclosed by the closed outline through all points, so
        // a rectangle inside a curved stroke's loop also matches. When the bounds are flat in
        // either dimension, as for a horizontal or vertical stroke or a single point, that area is
        // empty, so a line across the bounds is tested instead.
        if(polygon.getBounds().getHeight()!= 0.0 && polygon.getBounds().getWidth()!=0.0){
            return polygon.intersects(rectangle);
        } else {
            Line2D.Double line = new Line2D.Double (polygon.getBounds().getMinX(), polygon.getBounds().getMinY(), polygon.getBounds().getMaxX(), polygon.getBounds().getMaxY());
            return rectangle.intersectsLine(line);
        }
    }

    /**
     * Pads the points' bounding box by the stroke width on every side: points (10,20) and (30,50)
     * with width 3 give x 7, y 17, width 26, height 36.
     */
    public final Rectangle getBounds() {
        Polygon polygon = new Polygon();

        for (int i = 0; i < getPoints().size(); i++) {
            polygon.addPoint(
                    ((WbPointVO) getPoints().get(i)).getX(),
                    ((WbPointVO) getPoints().get(i)).getY());
        }

        Rectangle rect = new Rectangle(
                (int) (polygon.getBounds().getMinX() - getWidth()),
                (int) (polygon.getBounds().getMinY() - getWidth()),
                (int) (polygon.getBounds().getMaxX() - polygon.getBounds().getMinX()) + (2 * getWidth()),
                (int) (polygon.getBounds().getMaxY() - polygon.getBounds().getMinY()) + (2 * getWidth()));

        return rect;
    }

    private WbShapeVO stroke;


    public StrokeWrapper() {
        super();

        List points = new ArrayList();
        ColorWrapper color = new ColorWrapper();

        // Replaces the WbObjectVO made by the base constructor, so after construction wbObject,
        // wbShape and stroke all refer to this one object.
        stroke = new WbShapeVO();

        stroke.setShapeType("stroke");

        this.wbShape = stroke;
        this.wbObject = stroke;

        this.setPoints(points);
        this.setColor(color);
        // -1 marks both times as unset, so a new stroke reports neither deletion nor an end.
        this.setDeletionTimeOffset(new Long(-1));
        this.setTimeOffsetEnd(new Long(-1));
    }

    public final WbObjectVO getWbObjectVO() {
        return stroke;
    }

    /**
     * The argument must be a WbShapeVO or the cast throws ClassCastException; all three fields are
     * pointed at it to keep the wrapper consistent.
     */
    public final void setWbObjectVO(WbObjectVO wbObjectVO) {
        this.stroke = (WbShapeVO) wbObjectVO;
        this.wbShape = this.stroke;
        this.wbObject = this.stroke;
    }

    public final Object clone() {
        StrokeWrapper strokeClone = new StrokeWrapper();

        strokeClone.setColor((ColorWrapper) getColor().clone());
        strokeClone.setDeletionTimeOffset(getDeletionTimeOffset());

        strokeClone.setFactoryType(String.valueOf(getFactoryType()));
        strokeClone.setId(getId());
        // The participant id is parsed back from its string form, so a null id makes the Long
        // constructor throw NumberFormatException; the time offsets must likewise be non-null for
        // longValue.
        strokeClone.setParticipantId(new Long(
                String.valueOf(getParticipantId())));

        Iterator i = getPoints().iterator();
        int count = 0;
        while (i.hasNext()) {
            PointWrapper pW = new PointWrapper();
            pW.setWbPointVO((WbPointVO) i.next());

            // Each point passes through PointWrapper.clone and is appended in order, so the clone
            // keeps the source's point order.
            strokeClone.getPoints().add(count, ((PointWrapper) pW.clone()).getWbPointVO());
            count++;
        }
        strokeClone.setTimeOffset(
                new Long(getTimeOffset().longValue()));
        strokeClone.setTimeOffsetEnd(
                new Long(getTimeOffsetEnd().longValue()));

        strokeClone.setType(String.valueOf(getType()));

        strokeClone.setWidth(getWidth());
        return strokeClone;
    }
}
