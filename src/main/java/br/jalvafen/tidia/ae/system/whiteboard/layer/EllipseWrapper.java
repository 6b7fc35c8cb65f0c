/*
 * Draws an ellipse on a board and tests hits against it, built from a WbShapeVO whose point list
 * holds two corner points. Each drawing, hit test and bounds method first normalizes the corners
 * into a box: the smaller coordinate gives the origin and the absolute difference gives the size.
 * Mouse handling sets the corners: a press puts both at one spot, a drag moves the second, and a
 * release also records the end time. The ellipse field and the inherited wbShape and wbObject
 * fields must all refer to the same VO, which the constructor and setWbObjectVO both ensure.
 */
package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbPointVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents an ellipse object
 */
public class EllipseWrapper extends ShapeWrapper implements Cloneable {
	
	private static final long serialVersionUID = 1994123909818049443L;

	private WbShapeVO	ellipse;						
	
	/**
	 * Returns the first point of the Ellipse
	 */
	public final PointWrapper getPoint1(){
		// Builds a new wrapper around element 0 on every call; this fails if the point list has no
		// element 0.
		PointWrapper point1 = new PointWrapper();
		point1.setWbPointVO(((WbPointVO) ellipse.getWbPoints().get(0)));
		return point1;
	}
	
	/**
	 * Sets the first point of the Ellipse
	 * @param value	a Point
	 */
	public final void setPoint1(PointWrapper value){
		// Replaces list element 0 itself, so the point list must already have that slot.
		ellipse.getWbPoints().set(0, value.getWbPointVO());
	}
	
	/**
	 * Returns the second point of the Ellipse
	 */
	public final PointWrapper getPoint2(){
		PointWrapper point2 = new PointWrapper();
		point2.setWbPointVO((WbPointVO) ellipse.getWbPoints().get(1));;
		return point2;
	}
	
	/**
	 * Sets the second point of the Ellipse
	 * @param value	a point
	 */
	public final void setPoint2(PointWrapper value){
		ellipse.getWbPoints().set(1, value.getWbPointVO());;
	}

	public final void paint(Graphics g, boolean currentStroke) {
		
		Graphics2D g2d=(Graphics2D)g;
		Stroke drawingStroke = new BasicStroke(this.getWidth());
		g2d.setStroke(drawingStroke);
		
		g.setColor(new Color(this.getColor().getR(),this.getColor().getG(),this.getColor().getB()));
		
		// For corners (50,40) and (10,20) this draws drawOval(10,20,40,20).
		g2d.drawOval(Math.min(this.getPoint1().getX(),this.getPoint2().getX()),Math.min(this.getPoint1().getY(),this.getPoint2().getY()),
					 Math.abs(this.getPoint2().getX()-this.getPoint1().getX()),Math.abs(this.getPoint2().getY()-this.getPoint1().getY()));
	}

	public final boolean isNear(int x, int y) {

		//It uses an ellipse
		Ellipse2D.Double ellipse = new Ellipse2D.Double(Math.min(this.getPoint1().getX(),this.getPoint2().getX()),Math.min(this.getPoint1().getY(),this.getPoint2().getY()),
										 Math.abs(this.getPoint2().getX()-this.getPoint1().getX()),Math.abs(this.getPoint2().getY()-this.getPoint1().getY()));
			
		// A zero-height or zero-width Ellipse2D contains nothing, so a flat ellipse is treated as
		// its segment. For corners (10,10) and (10,50), the click (13,30) is 3 away, which is
		// under 5, so it is a hit.
		if(ellipse.getBounds().getHeight()==0 || ellipse.getBounds().getWidth()==0){  //may be a line
			//using a line
			Line2D.Double line = new Line2D.Double(ellipse.getBounds().getMinX(),ellipse.getBounds().getMinY(),ellipse.getBounds().getMaxX(),ellipse.getBounds().getMaxY());
			if(line.ptSegDist(x,y) < 5)
				return true;
			else
				return false;
			
		}else{
			// Tests the filled interior, so a click anywhere inside counts, not only near the
			// outline.
			return ellipse.contains(x,y);
		}		
	}
	
	/**
	 * Both corners start at the press point, so the ellipse begins with zero size until it is
	 * dragged.
	 */
	public final void setPointPressed(int x, int y) {
		this.getPoint1().setX(x);
		this.getPoint1().setY(y);
		this.getPoint2().setX(x);
		this.getPoint2().setY(y);
	}

	public final void setPointDragged(int x, int y) {
		this.getPoint2().setX(x);
		this.getPoint2().setY(y);		
	}

	public final void setPointReleased(int x, int y) {
		setPointDragged(x,y);
		// Marks the shape finished with the current wall-clock time in milliseconds.
		this.setTimeOffsetEnd(new Long(new Date().getTime()));
	}	

	/**
	 * Key input has no effect on an ellipse.
	 */
	public final void setKeyPressed(char keyChar) {

	}

	/**
	 * Shifts both corners by the drag delta; dragging from (5,5) to (8,1) moves each corner by
	 * (3,-4).
	 */
	public final void moveWBObject(int x1, int y1, int x2, int y2) {
		this.getPoint1().setX(this.getPoint1().getX() + (x2 - x1));
		this.getPoint1().setY(this.getPoint1().getY() + (y2 - y1));
		this.getPoint2().setX(this.getPoint2().getX() + (x2 - x1));
		this.getPoint2().setY(this.getPoint2().getY() + (y2 - y1));		
	}
	
	public final boolean intersects(Rectangle rectangle) {
		//using an ellipse
		Ellipse2D.Double ellipse = new Ellipse2D.Double(Math.min(this.getPoint1().getX(),this.getPoint2().getX()),Math.min(this.getPoint1().getY(),this.getPoint2().getY()),
										 Math.abs(this.getPoint2().getX()-this.getPoint1().getX()),Math.abs(this.getPoint2().getY()-this.getPoint1().getY()));
		
		// Same flat-ellipse rule as isNear, because Ellipse2D.intersects returns false when the
		// width or height is zero.
		if(ellipse.getBounds().getHeight()==0 || ellipse.getBounds().getWidth()==0){  //may be a line
			//using a line
			Line2D.Double line = new Line2D.Double(ellipse.getBounds().getMinX(),ellipse.getBounds().getMinY(),ellipse.getBounds().getMaxX(),ellipse.getBounds().getMaxY());
			return line.intersects(rectangle);
		}else{	
			return ellipse.intersects(rectangle);
		}
	}

	public final Rectangle getBounds() {
		// Pads the normalized box by the stroke width on every side. For corners (10,20) and
		// (50,40) with width 3, the result is the rectangle at (7,17) of size 46x26.
		Ellipse2D.Double ellipse = new Ellipse2D.Double((double) Math.min(this.getPoint1().getX(),this.getPoint2().getX())-this.getWidth(),(double) Math.min(this.getPoint1().getY(),this.getPoint2().getY())-this.getWidth(),
										 (double) Math.abs(this.getPoint2().getX()-this.getPoint1().getX())+(2*this.getWidth()),(double) Math.abs(this.getPoint2().getY()-this.getPoint1().getY())+(2*this.getWidth()));
		
		return ellipse.getBounds();
	}
	
	/**
	 * Constructor for EllipseWrapper
	 */
	public EllipseWrapper() {
		super();
						
		//creates a new ellipse based in two Points
		PointWrapper point1 = new PointWrapper();
		PointWrapper point2 = new PointWrapper();
		
		// The list needs exactly these two entries, because the point accessors index 0 and 1.
		List wbPoints = new ArrayList();
		wbPoints.add(point1.getWbPointVO());
		wbPoints.add(point2.getWbPointVO());
		
		ColorWrapper color = new ColorWrapper();	

		ellipse = new WbShapeVO();
		ellipse.setWbPoints(wbPoints);		
		ellipse.setShapeType("ellipse");
		// ShapeWrapper's fields must alias this same VO so that inherited accessors and this class
		// see one state.
		this.wbShape = ellipse;
		this.wbObject = ellipse;
		// -1 marks that the shape is not yet deleted and not yet finished.
		this.setDeletionTimeOffset(new Long(-1));
		this.setTimeOffsetEnd(new Long(-1));
		this.setColor(color);
	}
	
	public final WbObjectVO getWbObjectVO() {
		return this.ellipse;
	}
	
	public final void setWbObjectVO(WbObjectVO wbObjectVO){
		// Throws ClassCastException unless the given object is a WbShapeVO, and its point list
		// needs entries 0 and 1.
		this.ellipse = (WbShapeVO)wbObjectVO;
		this.wbShape = ellipse;
		this.wbObject = ellipse;		
	}	
	
	/*
	 * @see java.lang.Object#clone()
	 */
	
	public final Object clone(){
		EllipseWrapper ellipseClone = new EllipseWrapper();
		ellipseClone.setColor((ColorWrapper) this.getColor().clone());
		ellipseClone.setDeletionTimeOffset(this.getDeletionTimeOffset());
		ellipseClone.setFactoryType(this.getFactoryType() + "");
		ellipseClone.setId(this.getId());
		ellipseClone.setParticipantId(new Long(this.getParticipantId()+""));
		// Swaps the clone's fresh corner VOs for those of cloned points.
		ellipseClone.setPoint1((PointWrapper) this.getPoint1().clone());
		ellipseClone.setPoint2((PointWrapper) this.getPoint2().clone());
		// Both time offsets must be non-null here, or longValue throws.
		ellipseClone.setTimeOffset(new Long(this.getTimeOffset().longValue()));
		ellipseClone.setTimeOffsetEnd(new Long(this.getTimeOffsetEnd().longValue()));
		ellipseClone.setType(this.getType() + "");
		ellipseClone.setWidth(this.getWidth());
		return ellipseClone;
	}			
}
