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
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Line WbObject
 * 
 */
public class LineWrapper extends ShapeWrapper implements Cloneable{	
	
	private static final long serialVersionUID = 2773788562941636505L;
	
	/**
	 * The line object. A line object is wholly defined by two points. 
	 */
	private WbShapeVO line;

	/**
	 * Returns the first point of this line.
	 * @return the point 1.
	 */
	public final PointWrapper getPoint1() {
		PointWrapper point = new PointWrapper();
		// Wraps list element 0 itself, so changes through the returned point change the line. The
		// point list must hold at least two entries.
		point.setWbPointVO( (WbPointVO)line.getWbPoints().get(0) );
		return point;
	}
	/**
	 * Sets the first point of this line.
	 * @param value point1
	 */
	public final void setPoint1(final PointWrapper value) {
		// Stores the given VO itself, not a copy, so the wrapper passed in and the line share it.
		line.getWbPoints().set(0,value.getWbPointVO());		
	}
	/**
	 * Returns the second point of this line.
	 * @return the point 2.
	 */
	public final PointWrapper getPoint2() {
		PointWrapper point = new PointWrapper();
		point.setWbPointVO( (WbPointVO)line.getWbPoints().get(1) );
		return point;
	}
	/**
	 * Sets the second point of this line.
	 * @param value point2
	 */
	public final void setPoint2(final PointWrapper value) {
		line.getWbPoints().set(1,value.getWbPointVO());		
	}

	/**
	 * Draw a line connecting point [(x1,y1)] to [(x2,y2)].
	 */
	public final void paint(Graphics g, boolean currentStroke) {
		Graphics2D g2d = (Graphics2D)g;
		Stroke drawingStroke = new BasicStroke(getWidth());
		g2d.setStroke(drawingStroke);
		// Only the RGB channels are used, so the colour is always drawn opaque.
		g.setColor(new Color(getColor().getR(),getColor().getG(),getColor().getB()));
	    g2d.drawLine(getPoint1().getX(), getPoint1().getY(), getPoint2().getX(), getPoint2().getY());
	}	

	/**
	 * Returns true if the line segment intersects the given point.
	 */
	public final boolean isNear(int x, int y) {		
	    Line2D.Double line = new Line2D.Double(getPoint1().getX(), getPoint1().getY(), getPoint2().getX(), getPoint2().getY());		
		// A point within 5 pixels of the segment counts as a hit.
		if( line.ptSegDist(x,y)<5 )
			return true;
		else
			return false;
	}
	
	/**
	 * Set a new line begining at point 1. 
	 */
	public final void setPointPressed(int x, int y) {
		// Both ends start at the press point, so a click without a drag leaves a zero-length line.
		getPoint1().setX(x);
		getPoint1().setY(y);
		getPoint2().setX(x);
		getPoint2().setY(y);	
	}
	/**
	 * Change the point 2.
	 */
	public final void setPointDragged(int x, int y) {
		getPoint2().setX(x);
		getPoint2().setY(y);
	}
	/**
	 * Change the point 2 and close the line by setting the end time.
	 */
	public final void setPointReleased(int x, int y) {
		setPointDragged(x,y);
		// Releasing closes the line. Its end offset then changes from -1 to the current wall-clock
		// time in milliseconds.
		setTimeOffsetEnd(new Long( new java.util.Date().getTime()) );
	}
	
	/**
	 * This is empty because was defined to satisfies the abstract parent class method.
	 */
	public final void setKeyPressed(char keyChar) {}
	
	/**
	 * Move the line from the original position [(oldX,oldY)] to a new one [(newX, newY)]. 
	 * It is moved in a relative way, like if the element was dragged.
	 */
	public final void moveWBObject(int oldX, int oldY, int newX, int newY) {
		this.getPoint1().setX( this.getPoint1().getX()+(newX-oldX) );
		this.getPoint1().setY( this.getPoint1().getY()+(newY-oldY) );
		this.getPoint2().setX( this.getPoint2().getX()+(newX-oldX) );
		this.getPoint2().setY( this.getPoint2().getY()+(newY-oldY) );
	}		
	
	/**
	 * Tests if the line intersects the specified Rectangle. 
	 */
	public final boolean intersects(Rectangle rectangle) {
	    Line2D.Double line = new Line2D.Double(getPoint1().getX(), getPoint1().getY(), getPoint2().getX(), getPoint2().getY());
		return rectangle.intersectsLine(line);
	}

	/**
	 * Returns a bigger Rectangle that fully contains the line object. The bounds is the smallest rectangle whose sides
	 * are parallel to the x and y axis of the coordinate space, and can completely contain the shape.
	 */	
	public final Rectangle getBounds() {
		// Normalised for either drag direction. (10,20)-(40,5) gives x=10, y=5, w=30, h=15. With
		// stroke width 2 it grows to x=8, y=3, w=34, h=19.
		Rectangle rect = new Rectangle( Math.min(getPoint1().getX(), getPoint2().getX()),
										Math.min(getPoint1().getY(), getPoint2().getY()), 
										Math.abs(getPoint2().getX()-getPoint1().getX()),
										Math.abs(getPoint2().getY()-getPoint1().getY()) );
		rect.grow( getWidth(), getWidth() ); 
		return rect.getBounds();
	}	
	
	/**
	 * Constructs the line wrapper used by the whiteboard. A line is defined by two <code>WbPointVO</code> and
	 * a color.
	 */
	public LineWrapper(){
		PointWrapper point1 = new PointWrapper();
		PointWrapper point2 = new PointWrapper();
		List wbPoints = new ArrayList();
		// The order matters: index 0 is point 1 and index 1 is point 2, as the getters expect.
		wbPoints.add(0,point1.getWbPointVO());
		wbPoints.add(1,point2.getWbPointVO());		
		ColorWrapper color = new ColorWrapper();
		line = new WbShapeVO();
		line.setWbPoints(wbPoints);
		line.setShapeType("line");
		wbShape=line;
		wbObject=line;
		setColor ( color );
		setDeletionTimeOffset( new Long(-1) );
		setTimeOffsetEnd( new Long(-1) );
	}	
		
	/**
	 * Retrieve the VO (value object), used to encapsulate the shape's data in order to save them on the database.
	 * @return the value object.
	 */
	public final WbObjectVO getWbObjectVO() {
		return line;
	}
	/**
	 * Sets the value object, it is used to encapsulate the shape's data in order to retrieve them from the database when necessary.
	 * @param wbObjectVO  the value object to be set.
	 */
	public final void setWbObjectVO(WbObjectVO wbObjectVO) {
		// Any VO other than WbShapeVO throws ClassCastException. wbShape and wbObject are reset so
		// all three references stay the same object.
		this.line = (WbShapeVO)wbObjectVO;
		wbShape = line;
		wbObject = line;
	}	
	
    public final Object clone(){    
    	LineWrapper lineClone = new LineWrapper();  
    	lineClone.setColor( (ColorWrapper)getColor().clone() );
    	lineClone.setDeletionTimeOffset( getDeletionTimeOffset() );
    	lineClone.setFactoryType( new String( "" + getFactoryType() ) );
    	lineClone.setId( getId() );
    	lineClone.setParticipantId( new Long("" + getParticipantId() ) );
    	// Each point clone has its own VO, so the copy's points move independently of this line.
    	lineClone.setPoint1( (PointWrapper)getPoint1().clone() );
    	lineClone.setPoint2( (PointWrapper)getPoint2().clone() );
    	lineClone.setTimeOffset( new Long(getTimeOffset().longValue()) );
    	lineClone.setTimeOffsetEnd( new Long(getTimeOffsetEnd().longValue()) );
    	lineClone.setType (  new String("" + getType()) );
    	lineClone.setWidth( getWidth() );
    	return lineClone;
    }		    	

}
