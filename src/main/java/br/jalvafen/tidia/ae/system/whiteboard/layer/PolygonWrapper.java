/*
 * Keeps a polygon as an ordered list of WbPointVO inside a WbShapeVO and draws it as an open
 * polyline. The shape only looks closed once setPointPressed appends a copy of the first point.
 * The same VO is stored in the inherited wbShape and wbObject fields, so color, width and time
 * offsets set through the base class land in the object that also holds the points. Hit testing,
 * intersection and bounds each rebuild a java.awt.Polygon from the current points on every call.
 * When the points all lie on one horizontal or vertical line, these checks fall back to the
 * diagonal of the bounding box.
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
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Polygon shape, drawn as a polyline through its points.
 */
public class PolygonWrapper  
    extends ShapeWrapper implements Cloneable {

  private static final long serialVersionUID = 7013659720645023593L;

  /**
   * Points, color and width all live in this VO; the constructor and setWbObjectVO keep it the
   * same object as wbShape and wbObject.
   */
  private WbShapeVO polygon;

  /**
   * Get Points
   */
  public final List getPoints() {
    // Returns the VO's live list, so points added or moved through it change the shape directly.
    return polygon.getWbPoints();
  }

  /**
   * Set Points
   */
  public final void setPoints(List value) {
    polygon.setWbPoints(value);
  }


  public final void paint(Graphics g, boolean currentStroke) {

    int sizeOfPointsArray = this.getPoints().size();
    Graphics2D g2d = (Graphics2D) g;
    BasicStroke bs = new BasicStroke(getWidth());
    g2d.setStroke(bs);
    // converting the AEColor to java Color
    g.setColor(new Color(getColor().getR(), getColor().getG(),
        getColor().getB()));
    // With no points nothing is drawn, though the stroke and color are still set on the Graphics.
    if (sizeOfPointsArray > 0) {

      int xPoints[] = new int[sizeOfPointsArray];
      int yPoints[] = new int[sizeOfPointsArray];
      if (sizeOfPointsArray > 1) {
        for (int i = 0; i < sizeOfPointsArray; i++) {
          xPoints[i] = ((WbPointVO) getPoints().get(i)).getX();
          yPoints[i] = ((WbPointVO) getPoints().get(i)).getY();
        }
        // drawPolyline does not join the last point back to the first; a closed look comes only
        // from the duplicated first point.
        g2d.drawPolyline(xPoints, yPoints, sizeOfPointsArray);
      } else {
        // A lone point is drawn as a zero-length line from the point to itself, so the first click
        // still gets painted with the current stroke.
        g2d.drawLine(((WbPointVO) getPoints().get(0)).getX(), ((WbPointVO) getPoints()
                                            .get(0))
                                            .getY(), ((WbPointVO) getPoints()
                                                      .get(0))
                                                      .getX(), ((WbPointVO) getPoints()
                                                                .get(0))
                                                                .getY());
      }
    }
  }


  public final boolean isNear(int x, int y) {

    int sizeOfPointsArray = this.getPoints().size();

    Polygon polygon = new Polygon();

    for (int i = 0; i < sizeOfPointsArray; i++) {
      polygon.addPoint(((WbPointVO) getPoints().get(i)).getX(), ((WbPointVO) getPoints().get(i))
          .getY());
    }

    // A zero height or width means every point lies on one vertical or horizontal line or they
    // coincide, so the check switches to the segment spanning the bounds.
    if (polygon.getBounds().getHeight() != 0 && polygon.getBounds().getWidth() != 0) {
      // Tests a 2x2 square around the cursor against the filled area, so a click anywhere inside
      // the outline counts, not only one near an edge.
      return polygon.intersects(x - 1, y - 1, 2, 2);
    } else {
      Line2D.Double l = new Line2D.Double(polygon.getBounds().getMinX(),
          polygon.getBounds().getMinY(), polygon.getBounds().getMaxX(),
          polygon.getBounds().getMaxY());
      // Example: points (10,20) and (60,20) give the segment from (10,20) to (60,20); a click at
      // (30,24) is 4 px away and counts, while one at (30,25) does not.
      if (l.ptSegDist(x, y) < 5) {
        return true;
      }

    }
    return false;
  }


  /**
   * Adds a point to the polygon. A point pressed close to the first one
   * closes the polygon.
   *
   * @param x
   *            Horizontal coordinate of the pressed point
   * @param y
   *            Vertical coordinate of the pressed point
   *
   */
  public final void setPointPressed(int x, int y) {
    // create a new PointWrapper object
    PointWrapper p = new PointWrapper();
    p.setX(x);
    p.setY(y);

    // verify if there is any point in the list
    if (getPoints().size() > 0) {
      // wrap the first point of the polygon
      PointWrapper initialPoint = new PointWrapper();
      initialPoint.setWbPointVO((WbPointVO) getPoints().get(0));

      // Both axes must be within 5 px of the first point. Example: with a first point at
      // (100,100), a press at (104,97) closes the shape and a press at (106,100) adds a new point.
      // With only one point so far, a nearby press also closes it.
      if (Math.abs(initialPoint.getX() - x) <= 5 && Math.abs(initialPoint.getY() - y) <= 5) {
        // Closing stamps the end offset with the current time in milliseconds, replacing the -1
        // set by the constructor.
        setTimeOffsetEnd(new Long((new Date()).getTime()));
        // A clone of the first point is appended instead of the pressed coordinates, so the
        // polyline ends exactly where it began.
        getPoints().add(((PointWrapper) initialPoint.clone()).getWbPointVO());
      } else {
        getPoints().add(p.getWbPointVO());
      }
    } else {
      getPoints().add(p.getWbPointVO());
    }

  }


  public final void setPointDragged(int x, int y) {
  }


  public final void setPointReleased(int x, int y) {
  }


  public final void setKeyPressed(char keyChar) {
  }


  public final void moveWBObject(int x1, int y1, int x2, int y2) {
    int sizeOfPointsArray = this.getPoints().size();
    if (sizeOfPointsArray > 0) {
      // Each point is shifted in place by the drag delta; for example x1=10, x2=25, y1=5, y2=0
      // moves every point by (+15,-5).
      for (int i = 0; i < sizeOfPointsArray; i++) {
        ((WbPointVO) getPoints().get(i)).setX(
            ((WbPointVO) getPoints().get(i)).getX() + (x2 - x1));
        ((WbPointVO) getPoints().get(i)).setY(
            ((WbPointVO) getPoints().get(i)).getY() + (y2 - y1));
      }
    }
  }

  /**
   * The mechanism to verify if polygon intersects with
   * Java Rectangle.
   *
   * @return true if the polygon intersects the rectangle
   */
  public final boolean intersects(Rectangle s) {
    int sizeOfPointsArray = this.getPoints().size();

    Polygon polygon = new Polygon();

    for (int i = 0; i < sizeOfPointsArray; i++) {
      polygon.addPoint(((WbPointVO) getPoints().get(i)).getX(), ((WbPointVO) getPoints().get(i)).getY());
    }

    // Uses the same rule as isNear: a flat or single-point shape is tested as the segment across
    // its bounds, and any other shape as a filled area.
    if (polygon.getBounds().getHeight() != 0
        && polygon.getBounds().getWidth() != 0) {
      return polygon.intersects(s);
    } else {
      Line2D.Double l = new Line2D.Double(polygon.getBounds().getMinX(),
          polygon.getBounds().getMinY(), polygon.getBounds().getMaxX(),
          polygon.getBounds().getMaxY());
      return s.intersectsLine(l);
    }

  }

  /**
   * Bounds of the polygon
   *
   * @return bounds of the object
   */
  public final Rectangle getBounds() {
    int sizeOfPointsArray = this.getPoints().size();

    Polygon polygon = new Polygon();

    for (int i = 0; i < sizeOfPointsArray; i++) {
      polygon.addPoint(((WbPointVO) getPoints().get(i)).getX(), ((WbPointVO) getPoints().get(i)).getY());
    }

    // Pads the point bounds by the stroke width on every side. Example: points spanning (10,20) to
    // (50,40) with width 3 give x 7, y 17, width 46 and height 26.
    Rectangle r = new Rectangle((int) (polygon.getBounds().getMinX() - getWidth()),
        (int) (polygon.getBounds().getMinY() - getWidth()),
        (int) (polygon.getBounds().getMaxX() - polygon.getBounds().getMinX()) + 2
            * getWidth(),
        (int) (polygon.getBounds().getMaxY() - polygon.getBounds().getMinY()) + 2
            * getWidth());

    return r;
  }

  /**
   * Default constructor
   */
  public PolygonWrapper() {
    List points = new ArrayList();
    ColorWrapper color = new ColorWrapper();

    polygon = new WbShapeVO();
    polygon.setShapeType("polygon");
    // Both base-class fields must point at this VO so that the ShapeWrapper accessors and the
    // inherited object fields read and write the polygon's data.
    wbShape = polygon;
    wbObject = polygon;

    this.setPoints(points);
    this.setColor(color);
    // The deletion and end offsets start at -1; the end offset is replaced when the polygon is
    // closed.
    this.setDeletionTimeOffset(new Long(-1));
    this.setTimeOffsetEnd(new Long(-1));
  }


  public final WbObjectVO getWbObjectVO() {
    return polygon;
  }

  public final void setWbObjectVO(WbObjectVO wbObjectVO) {
    // The argument must be a WbShapeVO, or the cast throws ClassCastException; the base fields are
    // re-pointed so they do not keep the old VO.
    polygon = (WbShapeVO)wbObjectVO;
    wbShape = polygon;
    wbObject = polygon;
  }


  public final Object clone() {
    PolygonWrapper polygonClone = new PolygonWrapper();
    polygonClone.setColor((ColorWrapper) this.getColor().clone());
    polygonClone.setDeletionTimeOffset(this.getDeletionTimeOffset());
    polygonClone.setFactoryType(this.getFactoryType() +"");


    // The clone keeps the same id as the original.
    polygonClone.setId(this.getId());
    // The participant id is rebuilt through its string form into a new Long.
    polygonClone.setParticipantId(new Long(this.getParticipantId() + ""));

    Iterator i = this.getPoints().iterator();
    int count = 0;
    while (i.hasNext()) {
      PointWrapper pW = new PointWrapper();
      pW.setWbPointVO((WbPointVO)i.next());
      // Each point is copied through PointWrapper.clone and appended in the original order.
      polygonClone.getPoints().add(count, ((PointWrapper) pW.clone()).getWbPointVO());
      ++count;
    }

    polygonClone.setTimeOffset(new Long(this.getTimeOffset().longValue()));
    polygonClone.setTimeOffsetEnd(new Long(this.getTimeOffsetEnd().longValue()));
    polygonClone.setType(this.getType() + "");
    polygonClone.setWidth(this.getWidth());
    return polygonClone;
  }


}
