package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Image WbObject
 * 
 */
public class ImageWrapper extends WBObjectWrapper implements Cloneable{
					
	private static final long serialVersionUID = 6100269217639513234L;
	
	/**
	 * The image object.
	 */
	private WbObjectFileVO image;

	/**
	 * Returns the image object position where the image will be painted on the whiteboard. 
	 * @return the image object position.
	 */
	public final PointWrapper getPosition() {
		// A new wrapper around the same WbPointVO that the image holds, so setX/setY on the result
		// move the image itself. moveWBObject and setPointReleased rely on this.
		PointWrapper point = new PointWrapper(); 
		point.setWbPointVO(image.getPosition());
		return point;
	}
	/**
	 * Sets the image object position where it will be painted on the whiteboard.
	 * @param value the image object position.
	 */
	public final void setPosition(final PointWrapper value) {
		image.setPosition(value.getWbPointVO());
	}

	/**
	 * Returns the image file name.
	 * @return the image file name.
	 */
	public final String getUrl() {
		return image.getWbFile().getShFile().getFileName();
	}
	/**
	 * Sets the image file name.
	 * @param value the image file name.
	 */
	public final void setUrl(final String value) {
		image.getWbFile().getShFile().setFileName(value);
	}
	
	/**
	 * Sets the object color (this is empty because was defined to satisfies the abstract parent class method).
	 */
	public final void setColor(final ColorWrapper value) {			
	}

	/**
	 * Sets the object stroke width (this is empty because was defined to satisfies the abstract parent class method).
	 */
	public final void setWidth(final int value) {
	}
	
	/**
	 * Tests if the image intersects the specified Rectangle. 
	 */
	public final boolean intersects(Rectangle rectangle) {
		// The image bytes are decoded again on every call. The hit box is the decoded size placed
		// at the stored position.
		ImageIcon imageAux = new ImageIcon(image.getWbFile().getShFile().getFile());		
		Rectangle rect = new Rectangle( getPosition().getX(), 
										getPosition().getY(), 
										imageAux.getIconWidth(), 
										imageAux.getIconHeight() );
		// Rectangle.intersects is always false for a rectangle with zero width or height, so such
		// an image is tested as a segment along its edge instead. That keeps it selectable.
		if( rect.getBounds().getHeight() == 0 || rect.getBounds().getWidth() == 0 ) { // case the image has been deleted (empty image)
			Line2D.Double line = new Line2D.Double( rect.getBounds().getMinX(),
													rect.getBounds().getMinY(),
													rect.getBounds().getMaxX(),
													rect.getBounds().getMaxY() );
			return line.intersects(rectangle);
		} else
			return rectangle.intersects( rect );		
	}
	/**
	 * Returns a bigger Rectangle that fully contains the image object. The bounds is the smallest rectangle whose sides
	 * are parallel to the x and y axis of the coordinate space, and can completely contain the shape.
	 */
	public final Rectangle getBounds() {
		ImageIcon imageAux = new ImageIcon(image.getWbFile().getShFile().getFile());		
		Rectangle rect = new Rectangle( getPosition().getX(), 
										getPosition().getY(), 
										imageAux.getIconWidth(), 
										imageAux.getIconHeight() );	
		// Hands back a copy, so callers may change the returned rectangle freely.
		return rect.getBounds();
	}
	
	/**
	 * This is empty because was defined to satisfies the abstract parent class method! 
	 */
	public final void paint(Graphics g,boolean currentStroke) {}
	/**
	 * Draw the image at its original size.
	 */
	public final void paintImage(Graphics g) {
		// Without image bytes nothing is drawn. This holds, for example, before a file has been
		// chosen.
		if(image.getWbFile().getShFile().getFile()!=null){
			Graphics2D g2d = (Graphics2D)g;
			g2d.drawImage (new ImageIcon(image.getWbFile().getShFile().getFile()).getImage(),
						getPosition().getX(),
						getPosition().getY(),
						null );
		}
	}
	/**
	 * Draw the image at specified size.
	 */
	public final void paintImage(Graphics g, int width, int height){
		if(image.getWbFile().getShFile().getFile()!=null){
			Graphics2D g2d = (Graphics2D)g;
			g2d.drawImage (new ImageIcon(image.getWbFile().getShFile().getFile()).getImage(),
						getPosition().getX(),
						getPosition().getY(),
						width, height,
						null );
		}
	}
	/**
	 * Draw the image at its original size, with its position multiplied by the width and height scale respectively. 
	 */
	public final void paintImage(Graphics g, double scaleWidth, double scaleHeight) {
		if(image.getWbFile().getShFile().getFile()!=null){
			Graphics2D g2d = (Graphics2D)g;
			// Only the position is scaled; the image keeps its natural size. With x=100 and
			// scaleWidth=0.5 the image is drawn at x=50.
			g2d.drawImage (new ImageIcon(image.getWbFile().getShFile().getFile()).getImage(),
						new Long(Math.round(getPosition().getX()*scaleWidth)).intValue(),
						new Long(Math.round(getPosition().getY()*scaleHeight)).intValue(),null );
		}
	}	
	
	/**
	 * Move the image from the original position [(oldX,oldY)] to a new one [(newX, newY)]. 
	 * It is moved in a relative way, like if the element was dragged.
	 */
	public final void moveWBObject(int oldX, int oldY, int newX, int newY) {
		// Relative move by the drag delta. From (10,10) to (15,7) shifts the image by +5 and -3.
		this.getPosition().setX( this.getPosition().getX()+(newX-oldX) );
		this.getPosition().setY( this.getPosition().getY()+(newY-oldY) );		
	}	
	
	/**
	 * Returns true if the image intersects the given point.
	 */
	public final boolean isNear(int x, int y) {
		ImageIcon imageAux = new ImageIcon(image.getWbFile().getShFile().getFile());
		Rectangle rect = new Rectangle( getPosition().getX(), 
										getPosition().getY(), 
										imageAux.getIconWidth(), 
										imageAux.getIconHeight() );
		if( rect.getBounds().getHeight() == 0 || rect.getBounds().getWidth() == 0 ) { // case the image has been deleted (empty image)
			Line2D.Double line = new Line2D.Double( rect.getBounds().getMinX(),
													rect.getBounds().getMinY(),
													rect.getBounds().getMaxX(),
													rect.getBounds().getMaxY() );
			// A point within 5 pixels of the zero-width segment counts as a hit.
			if( line.ptSegDist(x,y)<5 )
				return true;
			else
				return false;
		} else
			return rect.contains(x,y);
	}
	
	/**
	 * This is empty because was defined to satisfies the abstract parent class method.
	 */
	public void setPointPressed(int x, int y) {	}
	/**
	 * This is empty because was defined to satisfies the abstract parent class method.
	 */
	public void setPointDragged(int x, int y) {	}
	/**
	 * Set the image position and close the image by setting the end time.
	 * Before setting the end time a file explorer is shown in order to allow the user to select an image file.
	 * If the "Open" button is clicked, the selected file is retrieved, otherwise the file selecting is aborted.
	 */
	public void setPointReleased(int x, int y) {
		// The position is stored before the dialog opens. If the user cancels, the image keeps
		// this position, but the end offset is not set.
		getPosition().setX(x);
		getPosition().setY(y);
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter( new FileFilter(){
			public boolean accept(File f) {
				// Extensions are compared in lower case, so ".PNG" also matches. Directories are
				// accepted so the user can browse into them.
				if (f.getName().toLowerCase().endsWith(".gif") ||
					f.getName().toLowerCase().endsWith(".png") ||
					f.getName().toLowerCase().endsWith(".jpg") ||
					f.isDirectory()) 
				{
						return true;
				}
				return false;
			}
			
			public String getDescription() {
				return "Images Files";
			}			
		});
		// Modal: blocks the calling thread until the dialog closes. A null parent means no owning
		// window.
		int returnVal = chooser.showOpenDialog(null);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile(); 
			try {
				InputStream in = new FileInputStream (file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int lenght = 1;
				// read returns -1 at end of file, so every byte is copied, 1024 at a time.
				while((lenght = in.read(buffer)) >= 0) {
					out.write(buffer, 0 ,lenght);
				}
				byte[] imageBytes = out.toByteArray();
				image.getWbFile().getShFile().setFile(imageBytes);
				image.getWbFile().getShFile().setMimeType("");	
				image.getWbFile().getShFile().setSize(new Long(imageBytes.length));
				// The chosen file's own name is not kept. getUrl returns this fixed name
				// afterwards.
				image.getWbFile().getShFile().setFileName("image");
				image.getWbFile().getShFile().setToolId(new Long(1L));
				// Only an approved selection closes the object. Its end offset then changes from
				// -1 to the current wall-clock time in milliseconds.
				setTimeOffsetEnd(new Long( new java.util.Date().getTime()) );
				in.close();
				out.close();			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}			
		}		
	}	
	
	/**
	 * This is empty because was defined to satisfies the abstract parent class method.
	 */
	public final void setKeyPressed(char keyChar) {}

	/**
	 * Constructs the image wrapper used by the whiteboard.
	 */	
	public ImageWrapper() {
		// The WbFileVO and ShFileVO must exist before any accessor runs, since every file and URL
		// method goes through them. wbObject points to the same VO, so the parent's fields and
		// this class stay in step.
		PointWrapper point = new PointWrapper();		
		image = new WbObjectFileVO();
		image.setWbFile(new WbFileVO());
		image.getWbFile().setShFile(new ShFileVO());
		wbObject=image;
		setPosition(point);
		setDeletionTimeOffset( new Long(-1) );
		setTimeOffsetEnd( new Long(-1) );
	}	
	
	/**
	 * Retrieve the VO (value object), used to encapsulate the image's data in order to save them on the database.
	 * @return the value object.
	 */
	public final WbObjectVO getWbObjectVO() {
		return image;
	}
	/**
	 * Sets the value object, it is used to encapsulate the image's data in order to retrieve them from the database when necessary.
	 * @param wbObjectVO  the value object to be set.
	 */
	public final void setWbObjectVO(WbObjectVO wbObjectVO) {
		// Any VO other than WbObjectFileVO throws ClassCastException. wbObject is updated with it
		// so both references stay the same object.
		this.image = (WbObjectFileVO)wbObjectVO;
		wbObject = image;
	}
	
	public WbFileVO getWbFile() {
		return image.getWbFile();
	}

	public void setWbFile(WbFileVO wbFile) {
		this.image.setWbFile(wbFile);
	}
	
	public ShFileVO getShFile() {
		return image.getWbFile().getShFile();
	}

	public void setShFile(ShFileVO shFile) {
		this.image.getWbFile().setShFile(shFile);
	}
	
    /**
     * The byte array and the size are copied, so the copy does not share image data. This requires
     * image bytes and a size to be present; otherwise a NullPointerException is thrown.
     */
    public final Object clone(){    
    	ImageWrapper imageClone = new ImageWrapper();    	    	       
    	imageClone.setDeletionTimeOffset( getDeletionTimeOffset() );
    	imageClone.setFactoryType( new String( "" + getFactoryType() ) );
    	imageClone.setId( getId() );
    	// The id goes through a string and back, so a null participant id throws
    	// NumberFormatException.
    	imageClone.setParticipantId( new Long("" + getParticipantId() ) );
    	imageClone.setPosition( (PointWrapper)getPosition().clone() );    	   
    	imageClone.setTimeOffset( new Long(getTimeOffset().longValue()) );
    	imageClone.setTimeOffsetEnd( new Long(getTimeOffsetEnd().longValue()) );
    	imageClone.setType (  new String("" + getType()) );
    	imageClone.setUrl( new String("" + getUrl()) );
    	
    	// Images
    	imageClone.getWbFile().getShFile().setFile(getWbFile().getShFile().getFile().clone());
    	imageClone.getWbFile().getShFile().setMimeType("");
    	imageClone.getWbFile().getShFile().setSize(new Long(getShFile().getSize().longValue()));
    	// Overwrites the file name copied by setUrl above. Both write the same field, and the
    	// later write wins.
    	imageClone.getWbFile().getShFile().setFileName("image");
    	imageClone.getWbFile().getShFile().setToolId(new Long(1L));

    	return imageClone;
    }		    	

}
