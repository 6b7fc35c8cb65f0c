package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShColorVO;

/**
 * Represents a the color composition of a WbObject;
 * Each componet value is between 0-255 decimal values.
 */
public class ColorWrapper  implements Cloneable {

	/**
	 * All accessors delegate here and fail with NullPointerException if it is null.
	 */
	private ShColorVO shColor;

	/**
	 * @return	the red component of the color
	 */
	public final int getR(){
		return this.shColor.getR();
	}

	/**
	 * @param value the component value to set for red
	 * must be between 0-255 decimal values
	 */
	public final void setR(int value){
		// Values pass through unchecked here; EllipseWrapper.paint hands them to java.awt.Color,
		// which throws for values outside 0-255.
		this.shColor.setR(value);
	}	

	/**
	 * @return	the blue component of the color
	 */
	public final int getB(){
		return this.shColor.getB();
	}

	/**
	 * @param value the component value to set for blue
	 * must be between 0-255 decimal values
	 */
	public final void setB(int value){
		this.shColor.setB(value);
	}		
	
	/**
	 * @return	the green component of the color
	 */
	public final int getG(){
		return this.shColor.getG();
	}
	
	
	/**
	 * @param value the component value to set for green
	 * must be between 0-255 decimal values
	 */
	public final void setG(int value){
		this.shColor.setG(value);
	}		
	
	/**
	 * Constructor for Color
	 * @param r red component for this color
	 * @param g green component for this color 
	 * @param b blue component for this color 
	 */
	public ColorWrapper(int r, int g, int b){
	  shColor = new ShColorVO();
	  setR(r);
	  setG(g);
	  setB(b);
	}
	
	/**
	 * Creates a ColorWrapper object(to operate over ShColorVO object)
	 */
	public ColorWrapper(){
		shColor = new ShColorVO();
	}	
	
	/**
	 * @return ShColorVO associated with this object
	 */
	public final ShColorVO getShColorVO() {
		return shColor;
	}
	
	/**
	 * @param color	shColor to associate with this object
	 */
	public final void setShColorVO(ShColorVO color) {
		// The given object is shared, not copied, so later setters write into it.
		shColor = color;
	}	
	
	/*
	 * @see java.lang.Object#clone()
	 */
	public final Object clone(){
		// Copies the three components into a new ShColorVO, so changing the clone leaves this
		// color untouched.
		ColorWrapper colorClone = new ColorWrapper();
		colorClone.setB(this.getB());
		colorClone.setG(this.getG());
		colorClone.setR(this.getR());
		return colorClone; 
	}
}
