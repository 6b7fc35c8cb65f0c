package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbPointVO;

/**
 * Entity class Point, it represents a point which is used by the drawing tools. 
 * 
 */
public class PointWrapper implements Cloneable {
	
	public final int getY() {
		return wbPoint.getY();
	}
	public final void setY(final int value) {
		wbPoint.setY(value);
	}
	
	public final int getX() {
		return wbPoint.getX();
	}
	public final void setX(final int value) {
		wbPoint.setX(value);
	}

	/**
	 * The <code>WbPointVO</code> used to encapsulate the point's data in order to save them on the database.
	 */
	private WbPointVO wbPoint = new WbPointVO();
	
	   /**
 	 * Retrieve the VO (value object) used to encapsulate the point's data in order to save them on the database.
	 * @return the value object.
	 */
	public final WbPointVO getWbPointVO() {
		return wbPoint;
	}
	   /**
 	 * Sets the value object, it is used to encapsulate the point's data in order to retrieve them from the database when necessary.
	 * @param point  the value object to be set.
	 */
	public final void setWbPointVO(WbPointVO point) {
		// Keeps the reference, so this wrapper edits the owner's stored point directly.
		this.wbPoint = point;
	}	
    
    public final Object clone(){    
    	// Only x and y are copied into a new VO, so the clone shares no state with this point.
    	PointWrapper pointClone = new PointWrapper();         	
    	pointClone.setX(getX());
    	pointClone.setY(getY());
    	return pointClone;
    }	    
}
