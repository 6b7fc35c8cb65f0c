package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbPointVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rectangle shape, defined by two opposite corner points.
 */
public class RectangleWrapper 
    extends ShapeWrapper implements Cloneable {

  private static final long serialVersionUID = 6405731080605893312L;

  private WbShapeVO rectangle;

  /**
   * Get Point1
   */
  public final PointWrapper getPoint1() {
    // The wrapper is built around the stored VO at index 0, and setPointPressed and moveWBObject
    // change the corner through it.
    PointWrapper pt = new PointWrapper(); 
    pt.setWbPointVO((WbPointVO)rectangle.getWbPoints().get(0));
    return pt;
  }
  /**
   * Set Point1
   */
  public final void setPoint1(PointWrapper value) {
    // This relies on index 0 existing, which the constructor guarantees. set replaces the entry
    // and never grows the list.
    rectangle.getWbPoints().set(0, value.getWbPointVO());
  }

  /**
   * Get Point2
   */
  public final PointWrapper getPoint2() {
    PointWrapper pt = new PointWrapper(); 
    pt.setWbPointVO((WbPointVO)rectangle.getWbPoints().get(1));
    return pt;
  }

  /**
   * Set Point2
   */
  public final void setPoint2(PointWrapper value) {
    rectangle.getWbPoints().set(1, value.getWbPointVO());
  }

  /**
   * The method that paints the object rectangle
   *
   */
  public final void paint(Graphics g, boolean currentStroke) {
    Graphics2D g2d = (Graphics2D) g;
    BasicStroke bs = new BasicStroke(getWidth());
    g2d.setStroke(bs);
    // converting the AEColor to real Color
    g.setColor(new Color(getColor().getR(), getColor().getG(),
        getColor().getB()));
    // min and abs normalise the corners, so dragging up or left still draws. For example, corners
    // (50,40) and (10,20) draw at (10,20) with size 40x20.
    g2d.drawRect(Math.min(getPoint1().getX(), getPoint2().getX()), Math
        .min(getPoint1().getY(), getPoint2().getY()), Math.abs(getPoint2()
        .getX()
        - getPoint1().getX()), Math.abs(getPoint2().getY()
        - getPoint1().getY()));
  }

  /**
   * Return if the point lies inside the rectangle; for a rectangle without
   * height or width, if the point is near its diagonal.
   *
   *
   * @param x x mouse coordinate
   * @param y y mouse coordinate
   *
   * @return true if the point is inside (or near) the rectangle.
   *
   */
  public final boolean isNear(int x, int y) {
    // This local shadows the rectangle field.
    Rectangle rectangle = new Rectangle(Math
        .min(getPoint1().getX(), getPoint2().getX()), Math.min(getPoint1()
        .getY(), getPoint2().getY()), Math.abs(getPoint2().getX()
        - getPoint1().getX()), Math.abs(getPoint2().getY()
        - getPoint1().getY()));
    // Rectangle.contains is false for a zero-width or zero-height rectangle, so such a shape is
    // treated as a line and hit within 5 pixels.
    if (rectangle.getBounds().getHeight() != 0 && rectangle.getBounds().getWidth() != 0) {
      return rectangle.contains(x,y);
    } else {
      Line2D.Double l = new Line2D.Double(rectangle.getBounds().getMinX(),
          rectangle.getBounds().getMinY(), rectangle.getBounds().getMaxX(),
          rectangle.getBounds().getMaxY());
      if (l.ptSegDist(x, y) < 5) {
        return true;
      }
    }
    return false;
  }

  /**
   * Starts the rectangle at the pressed point
   *
   * @param x
   *            Horizontal coordinate of the pressed point
   * @param y
   *            Vertical coordinate of the pressed point
   *
   */
  public final void setPointPressed(int x, int y) {
    // Both corners start at the press, so the rectangle begins empty and only point 2 follows the
    // drag.
    getPoint1().setX(x);
    getPoint1().setY(y);
    getPoint2().setX(x);
    getPoint2().setY(y);
  }


  public final void setPointDragged(int x, int y) {
    getPoint2().setX(x);
    getPoint2().setY(y);
  }


  public final void setPointReleased(int x, int y) {
    // The final corner is set before the end time is stamped.
    setPointDragged(x,y);
    setTimeOffsetEnd(new Long((new Date()).getTime()));
  }


  public final void setKeyPressed(char keyChar) {}

  /**
   * Moves the rectangle by the offset between two points
   *
   * @param x1 horizontal coordinate of the start point
   * @param y1 vertical coordinate of the start point
   * @param x2 horizontal coordinate of the end point
   * @param y2 vertical coordinate of the end point
   *
   */
  public final void moveWBObject(int x1, int y1, int x2, int y2) {
    getPoint1().setX(getPoint1().getX() + (x2 - x1));
    getPoint1().setY(getPoint1().getY() + (y2 - y1));
    getPoint2().setX(getPoint2().getX() + (x2 - x1));
    getPoint2().setY(getPoint2().getY() + (y2 - y1));
  }

  /**
   * The mechanism to verify if rectangle intersects with
   * Java Rectangle.
   *
   * @return true if the rectangle intersects the rectangle
   */
  public final boolean intersects(Rectangle s) {
    Rectangle rect = new Rectangle(Math
        .min(getPoint1().getX(), getPoint2().getX()), Math.min(getPoint1()
        .getY(), getPoint2().getY()), Math.abs(getPoint2().getX()
        - getPoint1().getX()), Math.abs(getPoint2().getY()
        - getPoint1().getY()));
    if (rect.getBounds().getHeight() != 0 && rect.getBounds().getWidth() != 0) {
      return s.intersects(rect);
    } else {
      Line2D.Double l = new Line2D.Double(rect.getBounds().getMinX(), rect
          .getBounds().getMinY(), rect.getBounds().getMaxX(), rect.getBounds()
          .getMaxY());
      return l.intersects(s);
    }
  }

  /**
   * Bounds of the rectangle
   *
   * @return bounds of the object
   */
  public final Rectangle getBounds() {
    // The bounds are padded by the stroke width. For example, corners (10,20) and (50,40) with
    // width 2 give (8,18,44,24).
    Rectangle r = new Rectangle(
        Math.min(getPoint1().getX(), getPoint2().getX())
            - getWidth(),
        Math.min(getPoint1().getY(), getPoint2().getY())
            - getWidth(),
        Math.abs(getPoint2().getX() - getPoint1().getX())
            + 2 * getWidth(),
        Math.abs(getPoint2().getY() - getPoint1().getY())
            + 2 * getWidth());

    return r.getBounds();
  }

  /**
   * Default constructor
   */
  public RectangleWrapper() {
    PointWrapper pw1 = new PointWrapper();
    PointWrapper pw2 = new PointWrapper();
    // The list always holds exactly two points, at index 0 and 1; the point getters and setters
    // depend on that.
    List<WbPointVO> wbPoints = new ArrayList<WbPointVO>();
    wbPoints.add(0, pw1.getWbPointVO());
    wbPoints.add(1, pw2.getWbPointVO());

    ColorWrapper color = new ColorWrapper();

    rectangle = new WbShapeVO();
    rectangle.setWbPoints(wbPoints);
    rectangle.setShapeType("rectangle");
    wbShape = rectangle;
    wbObject = rectangle;
    this.setColor(color);
    this.setDeletionTimeOffset(new Long(-1));
    this.setTimeOffsetEnd(new Long(-1));

  }

  public final WbObjectVO getWbObjectVO() {
    return rectangle;
  }

  public final void setWbObjectVO(WbObjectVO wbObjectVO) {
    rectangle = (WbShapeVO)wbObjectVO;
    wbShape = rectangle;
    wbObject = rectangle;
  }

  /**
   * Method that returns a clone of the object
   *
   */
  public final Object clone() {
    RectangleWrapper rectangleClone = new RectangleWrapper();

    rectangleClone.setColor((ColorWrapper) this.getColor().clone());
    rectangleClone.setDeletionTimeOffset(this.getDeletionTimeOffset());
    rectangleClone.setFactoryType(this.getFactoryType() +"");

    rectangleClone.setId(this.getId());
    rectangleClone.setParticipantId(new Long(this.getParticipantId() + ""));
    // setPoint1 and setPoint2 replace the clone's own default corners with the cloned ones.
    rectangleClone.setPoint1((PointWrapper) this.getPoint1().clone());
    rectangleClone.setPoint2((PointWrapper) this.getPoint2().clone());
    rectangleClone.setTimeOffset(new Long(this.getTimeOffset().longValue()));
    rectangleClone.setTimeOffsetEnd(new Long(this.getTimeOffsetEnd().longValue()));
    rectangleClone.setType(this.getType() + "");
    rectangleClone.setWidth(this.getWidth());
    return rectangleClone;
  }
}
