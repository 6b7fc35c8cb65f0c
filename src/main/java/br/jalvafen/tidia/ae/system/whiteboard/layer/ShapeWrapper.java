/*
 * Abstract base for whiteboard shapes that keeps stroke color, width, shape type and points in a
 * WbShapeVO and exposes them through wrapper types. Subclasses replace wbShape with their own VO,
 * both in their constructors and in setWbObjectVO, and every accessor here reads whichever VO is
 * current at the time.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbPointVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * ShapeWrapper.java
 * </p>
 *
 * <p>
 *
 * </p>
 * <p>
 * Big Wrapper File for Shapes
 * </p>
 *
 */
public abstract class ShapeWrapper
                     extends WBObjectWrapper
                     implements Cloneable {
  
  /**
   * Starts as a fresh VO that the constructor also stores as wbObject; subclasses reassign both
   * fields together.
   */
  protected WbShapeVO wbShape = new WbShapeVO();

  /*
   * ------------- Wrapper Methods ----------------
   */

  /**
   * Get Color
   */
  public final ColorWrapper getColor() {
    // A new ColorWrapper is built around the VO's color on each call, so separate calls return
    // different wrapper objects.
    ColorWrapper color = new ColorWrapper();
    color.setShColorVO(wbShape.getShColor());
    return color;
  }

  /**
   * Set Color
   */
  public final void setColor(ColorWrapper value) {
    wbShape.setShColor(value.getShColorVO());
  }

  /**
   * Get Width
   */
  public final int getWidth() {
    return wbShape.getWidth();
  }


  /**
   * Set Width
   */
  public final void setWidth(int value) {
    wbShape.setWidth(value);
  }

  /**
   * Get Shape Type (type of shape)
   */
  public final String getShapeType() {
    return wbShape.getShapeType();
  }


  /**
   * Set Shape Type
   */
  public final void setShapeType(String value) {
    wbShape.setShapeType(value);
  }

  /**
   * Return a copy of points
   */
  public final List getPointsWrapper() {
    List pointsVO = wbShape.getWbPoints();
    List pointsWrapper = new ArrayList(pointsVO.size());
    // Only x and y are copied into new PointWrapper objects, so the returned list is detached from
    // the shape's own points.
    for (int i=0; i<pointsVO.size(); i++) {
      WbPointVO pointVO = (WbPointVO)pointsVO.get(i);
      PointWrapper newPointWrapper = new PointWrapper();
      newPointWrapper.setX(pointVO.getX());
      newPointWrapper.setY(pointVO.getY());
      pointsWrapper.add(i,newPointWrapper);
    }
    return pointsWrapper;
  }
  
  /**
   * Set Points
   */
  public final void setPointsWrapper(List value) {
    List pointsVO = new ArrayList(value.size());
    // Each entry must be a PointWrapper, or the cast throws ClassCastException; new VOs are built
    // from its coordinates, and the whole list replaces the old one.
    for (int i=0; i<value.size(); i++) {
      PointWrapper pointWrapper = (PointWrapper)value.get(i);
      WbPointVO newPointVO = new WbPointVO();
      newPointVO.setX(pointWrapper.getX());
      newPointVO.setY(pointWrapper.getY());
      pointsVO.add(i,newPointVO);
    }
    wbShape.setWbPoints(pointsVO);
  }

  
  /*
   * --------------- Wrapper Methods --------------
   */  
  
  
  /**
   * Default constructor
   */
  public ShapeWrapper() {
    // Runs before the subclass constructor body, which then points wbObject at its own VO.
    this.wbObject = this.wbShape;
  }

  public abstract WbObjectVO getWbObjectVO();
  
  public abstract void setWbObjectVO(WbObjectVO wbObjectVO);
  
  public abstract Object clone();

}
