/*
 * Keeps one whiteboard session in memory: a board with its slides, the visits participants make to
 * those slides, and the drawn objects recorded during each visit. The usual call order is
 * initBoard, then createFirstVisit, then any mix of jumpSlide, insertSlide, cloneSlide and the
 * object write, update and remove calls, then endVisit. All of these share the board, current
 * slide and current visit fields, and new objects always go to the current visit. The two render
 * methods paint the recorded objects over each slide's background into a PNG and attach the bytes
 * to the slide as its final slide file.
 */
package br.jalvafen.tidia.ae.pojo.storage.whiteboard;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.constants.Constants;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbBoardVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectTextVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbPointVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbSessionVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbSlideVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbVisitVO;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Holds no locking, so the shared fields assume one caller at a time. Every public method except
 * the two renderers and listSlides catches any exception, prints it to standard output and returns
 * normally.
 */
public class DataManager implements Constants
{
    private static final long serialVersionUID = -1638272546405917531L;

    /**
     * Root of the object graph. Set only by initBoard, so every other method throws a
     * NullPointerException until initBoard has run.
     */
    private WbBoardVO board;
    private WbSessionVO session;

    /**
     * Visit that receives objects from writeWbObject. Replaced by jumpSlide and createFirstVisit.
     * Stays null until one of them succeeds.
     */
    private WbVisitVO currentVisit;
    private WbFileVO slideBackground;
    /**
     * After initBoard this is the last slide built. jumpSlide and createFirstVisit then point it
     * at the slide being visited, and cloneSlide copies from it.
     */
    private WbSlideVO slide;

    private int slideId;

    /**
     * Id given to the most recent visit. createFirstVisit numbers a new visit from it when no
     * current visit is set.
     */
    private int lastVisit = 0;

    /**
     * Builds a fresh board and session and replaces any previous one, together with its visits.
     * The boardId also becomes the session id.
     */
    public void initBoard(Long boardId, int width, int height, List slideBackgroundIds)
    {
        try
        {
            //initialize whiteboard session
            this.board = new WbBoardVO(boardId, width, height);
            // A null list gives one blank slide. A non-null empty list gives no slides at all, so
            // later lookups of slide 1 return null.
            if (slideBackgroundIds != null)
            {
                for (int i = 0; i < slideBackgroundIds.size(); i++)
                {
                    // Each background gets its own file object carrying only the id from the list.
                    // Elements must be Long, or the cast throws and the board is left without a
                    // session.
                    this.slideBackground = new WbFileVO();

                    // the background file takes its id from the list
                    this.slideBackground.setId((Long) slideBackgroundIds.get(i));
                    // Slide ids are 1-based positions in the list. For example, [7, 9] gives slide
                    // 1 with background file 7 and slide 2 with background file 9.
                    this.slideId = i + 1;
                    this.slide = new WbSlideVO(new Long(this.slideId), "", this.slideBackground);

                    // set background to slide
                    this.slide.setBackground(slideBackground);

                    // add slide to whiteboard
                    this.board.getWbSlides().add(this.slide);
                    // Records the reverse link from the file to the slide that uses it.
                    slideBackground.getWbSlidesBackground().add(this.slide);
                }
            }
            else
            {
                this.slide = new WbSlideVO(new Long(1), "", null);
                this.board.getWbSlides().add(this.slide);
            }
            // Runs only if the slides were built without an exception. It links board and session
            // to each other.
            this.session = new WbSessionVO();
            this.session.setId(boardId);
            this.session.setWbBoard(this.board);
            this.board.setWbSession(this.session);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Jumps to the new slide
     *
     * @param boardId
     * @param slideId
     * @param participantId
     */
    public WbVisitVO jumpSlide(Long boardId, Long slideId,
            Long participantId)
    {
        // The new id is one more than the current visit's id, not one more than the board's visit
        // count.
        int visitId = 0;
        WbVisitVO newVisit;
        try
        {
            // if user has visited other slide before this last visit will finish
            if (!this.board.getWbVisits().isEmpty())
            {
                // finishing last visit
                Date now = new Date();
                // The duration is the current time in milliseconds minus the visit's time offset.
                // It is written just before the visit stops being current.
                long duration = now.getTime()
                        - this.currentVisit.getTimeOffset();
                this.currentVisit.setDuration(new Long(duration));
                // next visit
                visitId = this.currentVisit.getVisitId() + 1;
            }
            else
            {
                // With no visits on the board there is no current visit to close, so numbering
                // starts at 1.
                visitId = 1;
            }

            // instantiate a new visit
            newVisit = new WbVisitVO(visitId, participantId);
            // The visit goes to the board's slide with the slideId argument, which becomes the
            // current slide. An id the board does not hold throws here.
            WbSlideVO visitedSlide = this.getSlide(slideId);
            // The visit is added to the slide before it is added to the board. removeWbObject and
            // the renderers find objects through the slide's visit list.
            visitedSlide.getWbVisits().add(newVisit);
            this.slide = visitedSlide;
            newVisit.setWbSlide(this.slide);
            newVisit.setWbBoard(this.board);
            // adds the new visit to the board
            this.board.getWbVisits().add(newVisit);
            // Both fields move together so that createFirstVisit and the next jumpSlide number
            // from the same visit.
            this.currentVisit = newVisit;
            this.lastVisit = visitId;

            return newVisit;

        } catch (Exception e)
        {
            e.printStackTrace(System.out);
            // A failed jump leaves currentVisit pointing at the previous visit, which may already
            // have had its duration set.
            return null;
        }
    }

    /**
     * Clones the current slide
     *
     * @param boardId
     * @param slideId
     * @param slideIdNew
     * @param participantId
     */
    public void cloneSlide(Long boardId, Long slideId,
            Long slideIdNew, Long participantId, Vector wbObjects)
    {
        int i = 0;
        try
        {
            // set the original slide
            WbSlideVO originalSlide = this.slide;

            // create a new slide
            WbSlideVO slideNew = new WbSlideVO();
            slideNew.setSlideId(slideIdNew);
            // Only title and background carry over to the new slide. The background is the same
            // file object, shared with the original.
            slideNew.setTitle(String.valueOf(originalSlide.getTitle()));

            // sets the background and the board
            slideNew.setBackground(originalSlide.getBackground());
            slideNew.setWbBoard(this.board);
            // The slide must be on the board before jumpSlide, which looks it up by id. If another
            // slide already has slideIdNew, getSlide can return that one instead.
            this.board.getWbSlides().add(slideNew);

            // jump do the new slide
            WbVisitVO visit = this.jumpSlide(boardId, slideIdNew, participantId);
            // jumpSlide attached the visit to the new slide already. If jumpSlide returned null,
            // the exception is caught and no objects are added.
            visit.setWbSlide(slideNew);

            // The supplied objects go unchanged into the visit that opened the new slide, so they
            // count as drawn there.
            for (i = 0; i < wbObjects.size(); i++)
            {
                WbObjectVO obj = (WbObjectVO) wbObjects.get(i);
                // Points the text part back at its owning object, as writeWbObject does.
                if (obj instanceof WbObjectTextVO)
                {
                    ((WbObjectTextVO) obj).getWbText().setWbObjectText(
                            (WbObjectTextVO) obj);
                }
                visit.getWbObjects().add(obj);
            }

        } catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Update an existing wbobject
     *
     * @param boardId
     * @param wbObject
     */
    public void updateWbObject(Long boardId, WbObjectVO wbObject)
    {
        // Replaces by object id: the first match on the current slide is removed, then the given
        // object is appended to the current visit. An object first drawn in an earlier visit
        // therefore moves into the current one.
        removeWbObject(boardId, wbObject);
        writeWbObject(boardId, wbObject);
    }

    /**
     * Inserts a new slide in a determined board
     *
     * @param boardId
     * @param slideId
     * @param participantId
     */
    public void insertSlide(Long boardId, Long slideId, Long participantId)
    {
        try
        {
            // create a new slide
            WbSlideVO slide = new WbSlideVO(slideId, "", null);
            // sets the original board and adds the slide to it
            slide.setWbBoard(this.board);
            // The new slide has no background and is appended to the board before the jump, which
            // needs to find it by id.
            this.board.getWbSlides().add(slide);
            // jump to the new slide
            this.jumpSlide(boardId, slideId, participantId);

        } catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Save a wbobject
     *
     * @param boardId
     * @param wbObject
     */
    public void writeWbObject(Long boardId, WbObjectVO wbObject)
    {
        try
        {
            // Text objects carry a nested text part that must refer back to them before they are
            // stored.
            if (wbObject instanceof WbObjectTextVO)
            {
                ((WbObjectTextVO) wbObject).getWbText().setWbObjectText(
                        (WbObjectTextVO) wbObject);
            }
            // Before createFirstVisit or jumpSlide has run, currentVisit is null, so this throws
            // and the object is dropped.
            wbObject.setWbVisit(this.currentVisit);
            this.currentVisit.getWbObjects().add(wbObject);

        } catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Remove props from the slide
     *
     * @param boardId
     * @param wbObject
     */
    public void removeWbObject(Long boardId, WbObjectVO wbObject)
    {
        WbVisitVO visit = null;
        WbObjectVO object = null;
        Iterator<WbVisitVO> i;
        boolean foundObject = false;

        try
        {
            // Searches only the visits of the current visit's slide. An object with the same id on
            // another slide is not touched.
            i = this.currentVisit.getWbSlide().getWbVisits().iterator();
            while (i.hasNext())
            {
                visit = i.next();
                // get the object inside the visit to BoardVO
                Iterator it = visit.getWbObjects().iterator();
                while (it.hasNext())
                {
                    object = (WbObjectVO) it.next();
                    // Ids are compared with compareTo. A null id on either side throws, and the
                    // catch ends the search.
                    if (object.getObjectId().compareTo(wbObject.getObjectId()) == 0)
                    {
                        // found object to remove
                        foundObject = true;
                        break;
                    }
                }
                if (foundObject)
                {
                    break;
                }
            }
            // Only the first match is removed, from the visit that holds it. When nothing matches,
            // the slide stays as it is.
            if (foundObject)
            {
                // remove it
                visit.getWbObjects().remove(object);
            }

        } catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Creates the first visit to the board
     *
     * @param boardId
     * @param participantId
     */
    public void createFirstVisit(Long boardId, Long participantId)
    {
        try
        {
            // On an empty board, the first visit gets id 1 on the board's slide with id 1.
            // Otherwise a visit is added only when no current visit is set. It is numbered
            // lastVisit + 1, one more than the last visit given.
            if (this.board.getWbVisits().size() == 0)
            {
                // instantiate a new visit
                this.slide = this.getSlide(new Long(1));
                WbVisitVO newVisit = new WbVisitVO(1, participantId);
                newVisit.setWbSlide(this.slide);
                newVisit.setWbBoard(this.board);
                // adds the new visit to its slide and the board
                this.slide.getWbVisits().add(newVisit);
                this.board.getWbVisits().add(newVisit);
                this.currentVisit = newVisit;
                this.lastVisit = 1;
            }
            else
            {
                // With a current visit already set, the call does nothing.
                if (this.currentVisit == null)
                {
                    // For example, when lastVisit is 4 the new visit gets id 5 and lastVisit
                    // becomes 5.
                    int nextVisit = this.lastVisit + 1;
                    // instantiate a new visit
                    this.slide = this.getSlide(new Long(1));
                    WbVisitVO newVisit = new WbVisitVO(nextVisit, participantId);
                    newVisit.setWbSlide(this.slide);
                    newVisit.setWbBoard(this.board);
                    // adds the new visit to its slide and the board
                    this.slide.getWbVisits().add(newVisit);
                    this.board.getWbVisits().add(newVisit);
                    this.currentVisit = newVisit;
                    this.lastVisit = nextVisit;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * The board's slide with the given slide id, or null when the board holds none.
     */
    private WbSlideVO getSlide(Long slideId)
    {
        // Linear scan in the board's slide iteration order. The first slide whose id equals the
        // argument wins.
        Iterator i = this.board.getWbSlides().iterator();
        while (i.hasNext())
        {
            WbSlideVO boardSlide = (WbSlideVO) i.next();
            // Calls equals on the argument, so a null slideId throws rather than returning null.
            if (slideId.equals(boardSlide.getSlideId()))
            {
                return boardSlide;
            }
        }
        return null;
    }

    /**
     * Sets the current visit's duration without clearing the visit. A later endVisit or jumpSlide
     * recomputes it from the same time offset and overwrites it.
     */
    public void endVisit(Long boardId)
    {
        try
        {
            if (!this.board.getWbVisits().isEmpty())
            {
                // Needed because visits can exist while no visit is current only if the board was
                // filled outside this class.
                if (this.currentVisit != null)
                {
                    // finishing last visit
                    Date now = new Date();
                    long duration = now.getTime()
                            - this.currentVisit.getTimeOffset();
                    this.currentVisit.setDuration(new Long(duration));
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Renders one image per visited slide showing every object still undeleted from all of its
     * visits. Only the PNG encoding is inside a try, so a malformed object makes this method throw
     * to its caller.
     */
    public void generateSlides(Long boardId)
    {
	    WbFileVO fileVO = null;
	    ShFileVO shFileVO = null;
	    
	    // iterate board slides
	    Iterator boardSlidesIterator = this.board.getWbSlides().iterator();
	    // Slides that no visit ever reached get no image and keep whatever final slide they had.
	    while (boardSlidesIterator.hasNext()) {
		WbSlideVO slide = (WbSlideVO) boardSlidesIterator.next();

		// The image size comes from the DEFAULT_BOARD_WIDTH and DEFAULT_BOARD_HEIGHT constants,
		// not from the width and height given to initBoard. Object coordinates are drawn as pixels
		// in that image.
		BufferedImage bufferedImage = new BufferedImage(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics g = bufferedImage.getGraphics();
		Graphics2D g2d = (Graphics2D) g;


		if (slide.getWbVisits().size() > 0) {   // if the slide has been visited
		    // paint background
		    if (slide.getBackground() != null) {
			// The background bytes are decoded by ImageIcon and stretched to fill the image
			// exactly, ignoring aspect ratio.
			ImageIcon imageIcon = new ImageIcon(slide.getBackground().getShFile().getFile());
			imageIcon.setImage(imageIcon.getImage().getScaledInstance(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT, Image.SCALE_SMOOTH));
			imageIcon.paintIcon(new JPanel(), g2d, 0, 0);
		    } else {
			//paint white
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);		      
		    }
			 
	      	    // iterating slide visits
		    Iterator visitsIterator = slide.getWbVisits().iterator();
		    // Objects are painted in visit order and then list order, so later objects cover
		    // earlier ones.
		    while(visitsIterator.hasNext()) {
	    		// iterating objects
			WbVisitVO aux_visit = (WbVisitVO) visitsIterator.next();
			Iterator wbObjectsIterator = aux_visit.getWbObjects().iterator();
			while(wbObjectsIterator.hasNext()) {
			    WbObjectVO aux = (WbObjectVO) wbObjectsIterator.next();
			    // A deletion offset of exactly -1 marks a live object. Any other value is skipped,
			    // and a null offset throws.
			    if (aux.getDeletionTimeOffset().compareTo(new Long(-1)) == 0) {
				if (aux.getType().equals("ellipse")) {
				    // Create shape object
				    WbShapeVO ellipse = (WbShapeVO) aux;

				    // Define the (painting) stroke to use
				    Stroke drawingStroke = new BasicStroke(ellipse.getWidth());

				    // Draw the shape			
				    g2d.setStroke(drawingStroke);

				    g2d.setColor(new Color(ellipse.getShColor().getR(), ellipse.getShColor().getG(), ellipse.getShColor().getB()));

				    // An ellipse or rectangle uses its first two points as opposite corners of the
				    // bounding box. For points (10,40) and (50,20) this draws at x 10, y 20 with
				    // width 40 and height 20. The type string must match the class, or the cast
				    // throws.
				    g2d.drawOval(
					    (Math.min(((WbPointVO)ellipse.getWbPoints().get(0)).getX(), ((WbPointVO)ellipse.getWbPoints().get(1)).getX())), 
				      	    (Math.min(((WbPointVO)ellipse.getWbPoints().get(0)).getY(), ((WbPointVO)ellipse.getWbPoints().get(1)).getY())), 
				      	    (Math.abs(((WbPointVO)ellipse.getWbPoints().get(0)).getX() - ((WbPointVO)ellipse.getWbPoints().get(1)).getX())), 
				      	    (Math.abs(((WbPointVO)ellipse.getWbPoints().get(0)).getY() - ((WbPointVO)ellipse.getWbPoints().get(1)).getY())));

				} else if (aux.getType().equals("rectangle")) {
		    
				    // Create shape object
				    WbShapeVO rectangle = (WbShapeVO) aux;

				    // Define the (painting) stroke to use
				    Stroke drawingStroke = new BasicStroke(rectangle.getWidth());

				    // Draw the shape			
				    g2d.setStroke(drawingStroke);

				    g2d.setColor(new Color(rectangle.getShColor().getR(), rectangle.getShColor().getG(), rectangle.getShColor().getB()));

				    g2d.drawRect(
					    (Math.min(((WbPointVO)rectangle.getWbPoints().get(0)).getX(), ((WbPointVO)rectangle.getWbPoints().get(1)).getX())), 
				      	    (Math.min(((WbPointVO)rectangle.getWbPoints().get(0)).getY(), ((WbPointVO)rectangle.getWbPoints().get(1)).getY())), 
				      	    (Math.abs(((WbPointVO)rectangle.getWbPoints().get(0)).getX() - ((WbPointVO)rectangle.getWbPoints().get(1)).getX())), 
				      	    (Math.abs(((WbPointVO)rectangle.getWbPoints().get(0)).getY() - ((WbPointVO)rectangle.getWbPoints().get(1)).getY())));

				} else if (aux.getType().equals("stroke")) {
				    WbShapeVO stroke = (WbShapeVO) aux;
				    // A freehand stroke joins each point to the next with round caps and joins. So
				    // n points give n-1 segments, and a single point draws nothing.
				    int sizeOfPointsArray = stroke.getWbPoints().size();

				    // Define the (painting) stroke to use
				    Stroke drawingStroke = new BasicStroke(stroke.getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

				    // Draw the shape
				    g2d.setStroke(drawingStroke);

				    g2d.setColor(new Color(stroke.getShColor().getR(), stroke.getShColor().getG(), stroke.getShColor().getB()));
				    for (int i = 0; i < sizeOfPointsArray - 1; i++) {
					g2d.drawLine(((WbPointVO)stroke.getWbPoints().get(i)).getX(), 
				    	      	     ((WbPointVO)stroke.getWbPoints().get(i)).getY(), 
				    	      	     ((WbPointVO)stroke.getWbPoints().get(i+1)).getX(), 
				    		     ((WbPointVO)stroke.getWbPoints().get(i+1)).getY());
				    }
				 } else if (aux.getType().equals("line")) {
				    WbShapeVO line = (WbShapeVO) aux;

				    // Define the (painting) stroke to use
				    Stroke drawingStroke = new BasicStroke(line.getWidth());

				    // Draw the shape			
				    g2d.setStroke(drawingStroke);

				    g2d.setColor(new Color(line.getShColor().getR(), line.getShColor().getG(), line.getShColor().getB()));
				    g2d.drawLine(((WbPointVO)line.getWbPoints().get(0)).getX(), 
				      	    	 ((WbPointVO)line.getWbPoints().get(0)).getY(), 
				      	    	 ((WbPointVO)line.getWbPoints().get(1)).getX(), 
				      	    	 ((WbPointVO)line.getWbPoints().get(1)).getY());
				} else if (aux.getType().equals("polygon")) {
				    WbShapeVO polygon = (WbShapeVO) aux;
				    // drawPolyline connects the points in order but does not join the last point
				    // back to the first.
				    int sizeOfPointsArray = polygon.getWbPoints().size();

				    // Define the (painting) stroke to use
				    Stroke drawingStroke = new BasicStroke(polygon.getWidth());

				    // Draw the shape
				    g2d.setStroke(drawingStroke);

				    g2d.setColor(new Color(polygon.getShColor().getR(), polygon.getShColor().getG(), polygon.getShColor().getB()));
				    int[] xPoints = new int[sizeOfPointsArray];
				    int[] yPoints = new int[sizeOfPointsArray];

				    for (int i = 0; i < sizeOfPointsArray; i++) {
				  	    xPoints[i] = ((WbPointVO)polygon.getWbPoints().get(i)).getX();
				    	    yPoints[i] = ((WbPointVO)polygon.getWbPoints().get(i)).getY();
				    }
				    g2d.drawPolyline(xPoints, yPoints, sizeOfPointsArray);
				}else if (aux.getType().equals("text")) {
				    // Text is always drawn in 20-point plain Arial in the text's colour. The
				    // position gives the left end of the baseline, so the glyphs rise above that
				    // y.
				    WbObjectTextVO text = (WbObjectTextVO) aux;

				    // Define the font to use
				    g2d.setFont(new Font("Arial", Font.PLAIN, 20));
				    g2d.setColor(new Color(text.getWbText().getShText().getShColor().getR(), text.getWbText().getShText().getShColor().getG(), text.getWbText().getShText().getShColor().getB()));
				    g2d.drawString(text.getWbText().getShText().getContent(), text.getPosition().getX(), text.getPosition().getY());
				} else if (aux.getType().equals("image")) {
				    WbObjectFileVO image = (WbObjectFileVO) aux;
				    Image img = new ImageIcon(image.getWbFile().getShFile().getFile()).getImage();
				    // The image is drawn at its natural size with its top-left corner at the
				    // object's position, without scaling.
				    g2d.drawImage(img, image.getPosition().getX(), image.getPosition().getY(), null);
				} 
			    }	        	
			}
		    }

		    // The PNG bytes are wrapped in a new file object whose size is the byte count. It is
		    // linked both ways with the slide and replaces any earlier final slide.
		    ByteArrayOutputStream file = new ByteArrayOutputStream();
		    byte[] imageBytes = null;
		    try { 
			// An encoding failure only prints, leaving this slide without a new final slide while
			// the loop goes on to the others.
			ImageIO.write(bufferedImage, "png", file);
			imageBytes = file.toByteArray();
			fileVO = new WbFileVO();
			shFileVO = new ShFileVO();
			shFileVO.setMimeType("");
			shFileVO.setSize(new Long(imageBytes.length));
			shFileVO.setFileName("slide");
			shFileVO.setFile(imageBytes);
			shFileVO.setToolId(new Long(1));
			fileVO.setShFile(shFileVO);
			fileVO.setWbSlideFinal(slide);
			slide.setFinalSlide(fileVO);
		    } catch (IOException e) {
			e.printStackTrace(System.out);
		    }
		}// end if the slide has been visited
	    }// end board slides iterator
    }
    /**
     * List slides from the board
     *
     * @param boardId
     */
    public List listSlides(Long boardId)
    {
        // Returns the ids of visited slides, in first-visit order after sorting. Never-visited
        // slides are absent.
        Collection visits = this.board.getWbVisits();
        List slidesId = new ArrayList();
        ArrayList visitsList = new ArrayList(visits);
        // Sorts a copy, so the board's own visit collection keeps its order. The order comes from
        // the visits' own comparison, and sort throws if they are not Comparable.
        Collections.sort(visitsList);

        Iterator iter = visitsList.iterator();
		List finalSlides = new ArrayList();
        while (iter.hasNext())
        {
            WbVisitVO visitVO = (WbVisitVO) iter.next();
            WbSlideVO slideVO = visitVO.getWbSlide();
            // Each id is kept only the first time it appears. For example, visits to slides 1, 2,
            // 1, 3 give [1, 2, 3].
            if (!finalSlides.contains(slideVO.getSlideId()))
            {
                slidesId.add(slideVO.getSlideId());
				finalSlides.add(slideVO.getSlideId());
            }
        }
        return slidesId;
     }

    /**
     * Renders, for each visit on the board, its slide as it stood at that visit. Each render
     * replaces that slide's final file, so a slide ends up with the image from whichever of its
     * visits the board iterates last. Like generateSlides, drawing errors propagate to the caller.
     */
    public void GenerateSlidesByVisit(Long boardId) {
	  
        WbFileVO fileVO = null;
        ShFileVO shFileVO = null;

	// iterate visits of the board
	Iterator visitsBoardIterator = this.board.getWbVisits().iterator();
	// Iterates visits, not slides, so slides with no visits get no image here either.
	while (visitsBoardIterator.hasNext()) {
	  WbVisitVO visit = (WbVisitVO) visitsBoardIterator.next();
	  WbSlideVO slide = visit.getWbSlide();
	  
	     // A fresh image per visit, so nothing drawn for one visit carries into the next.
	     BufferedImage bufferedImage = new BufferedImage(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT, BufferedImage.TYPE_INT_RGB);
	     Graphics g = bufferedImage.getGraphics();
	     Graphics2D g2d = (Graphics2D) g;

	    // paint background
	    if (slide.getBackground() != null) {
		ImageIcon imageIcon = new ImageIcon(slide.getBackground().getShFile().getFile());
		imageIcon.setImage(imageIcon.getImage().getScaledInstance(DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT, Image.SCALE_SMOOTH));
		imageIcon.paintIcon(new JPanel(), g2d, 0, 0);	

	    } else {
		//paint white
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, DEFAULT_BOARD_WIDTH, DEFAULT_BOARD_HEIGHT);		      
	    }

			 
	    // iterating slide visits with the limit of the current visit
	    Iterator visitsSlideIterator = slide.getWbVisits().iterator();
	    while(visitsSlideIterator.hasNext()) {
	    		// iterating objects
	                WbVisitVO visitSlide = (WbVisitVO) visitsSlideIterator.next();
			// Includes objects from this visit and all earlier-numbered visits to the same slide.
			// For example, for visit 3 it takes visits 1 to 3 but not visit 5.
			if (visitSlide.getVisitId() <= visit.getVisitId()) {
				Iterator wbObjectsIterator = visitSlide.getWbObjects().iterator();
				while(wbObjectsIterator.hasNext()) {
				    WbObjectVO aux = (WbObjectVO) wbObjectsIterator.next();
				    // The same live-object test as generateSlides applies. An object deleted later
				    // is still skipped, because the test ignores which visit deleted it.
				    if (aux.getDeletionTimeOffset().compareTo(new Long(-1)) == 0) {
					if (aux.getType().equals("ellipse")) {
					    // Create shape object
					    WbShapeVO ellipse = (WbShapeVO) aux;

					    // Define the (painting) stroke to use
					    Stroke drawingStroke = new BasicStroke(ellipse.getWidth());

					    // Draw the shape			
					    g2d.setStroke(drawingStroke);

					    g2d.setColor(new Color(ellipse.getShColor().getR(), ellipse.getShColor().getG(), ellipse.getShColor().getB()));

					    g2d.drawOval(
						    (Math.min(((WbPointVO)ellipse.getWbPoints().get(0)).getX(), ((WbPointVO)ellipse.getWbPoints().get(1)).getX())), 
					      	    (Math.min(((WbPointVO)ellipse.getWbPoints().get(0)).getY(), ((WbPointVO)ellipse.getWbPoints().get(1)).getY())), 
					      	    (Math.abs(((WbPointVO)ellipse.getWbPoints().get(0)).getX() - ((WbPointVO)ellipse.getWbPoints().get(1)).getX())), 
					      	    (Math.abs(((WbPointVO)ellipse.getWbPoints().get(0)).getY() - ((WbPointVO)ellipse.getWbPoints().get(1)).getY())));

					} else if (aux.getType().equals("rectangle")) {

					    // Create shape object
					    WbShapeVO rectangle = (WbShapeVO) aux;

					    // Define the (painting) stroke to use
					    Stroke drawingStroke = new BasicStroke(rectangle.getWidth());

					    // Draw the shape			
					    g2d.setStroke(drawingStroke);

					    g2d.setColor(new Color(rectangle.getShColor().getR(), rectangle.getShColor().getG(), rectangle.getShColor().getB()));

					    g2d.drawRect(
						    (Math.min(((WbPointVO)rectangle.getWbPoints().get(0)).getX(), ((WbPointVO)rectangle.getWbPoints().get(1)).getX())), 
					      	    (Math.min(((WbPointVO)rectangle.getWbPoints().get(0)).getY(), ((WbPointVO)rectangle.getWbPoints().get(1)).getY())), 
					      	    (Math.abs(((WbPointVO)rectangle.getWbPoints().get(0)).getX() - ((WbPointVO)rectangle.getWbPoints().get(1)).getX())), 
					      	    (Math.abs(((WbPointVO)rectangle.getWbPoints().get(0)).getY() - ((WbPointVO)rectangle.getWbPoints().get(1)).getY())));

					} else if (aux.getType().equals("stroke")) {
					    WbShapeVO stroke = (WbShapeVO) aux;
					    int sizeOfPointsArray = stroke.getWbPoints().size();

					    // Define the (painting) stroke to use
					    Stroke drawingStroke = new BasicStroke(stroke.getWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

					    // Draw the shape
					    g2d.setStroke(drawingStroke);

					    g2d.setColor(new Color(stroke.getShColor().getR(), stroke.getShColor().getG(), stroke.getShColor().getB()));
					    for (int i = 0; i < sizeOfPointsArray - 1; i++) {
						g2d.drawLine(((WbPointVO)stroke.getWbPoints().get(i)).getX(), 
					    	      	     ((WbPointVO)stroke.getWbPoints().get(i)).getY(), 
					    	      	     ((WbPointVO)stroke.getWbPoints().get(i+1)).getX(), 
					    		     ((WbPointVO)stroke.getWbPoints().get(i+1)).getY());
					    }
					 } else if (aux.getType().equals("line")) {
					    WbShapeVO line = (WbShapeVO) aux;

					    // Define the (painting) stroke to use
					    Stroke drawingStroke = new BasicStroke(line.getWidth());

					    // Draw the shape			
					    g2d.setStroke(drawingStroke);

					    g2d.setColor(new Color(line.getShColor().getR(), line.getShColor().getG(), line.getShColor().getB()));
					    g2d.drawLine(((WbPointVO)line.getWbPoints().get(0)).getX(), 
					      	    	 ((WbPointVO)line.getWbPoints().get(0)).getY(), 
					      	    	 ((WbPointVO)line.getWbPoints().get(1)).getX(), 
					      	    	 ((WbPointVO)line.getWbPoints().get(1)).getY());
					} else if (aux.getType().equals("polygon")) {
					    WbShapeVO polygon = (WbShapeVO) aux;
					    int sizeOfPointsArray = polygon.getWbPoints().size();

					    // Define the (painting) stroke to use
					    Stroke drawingStroke = new BasicStroke(polygon.getWidth());

					    // Draw the shape
					    g2d.setStroke(drawingStroke);

					    g2d.setColor(new Color(polygon.getShColor().getR(), polygon.getShColor().getG(), polygon.getShColor().getB()));
					    int[] xPoints = new int[sizeOfPointsArray];
					    int[] yPoints = new int[sizeOfPointsArray];

					    for (int i = 0; i < sizeOfPointsArray; i++) {
					  	    xPoints[i] = ((WbPointVO)polygon.getWbPoints().get(i)).getX();
					    	    yPoints[i] = ((WbPointVO)polygon.getWbPoints().get(i)).getY();
					    }
					    g2d.drawPolyline(xPoints, yPoints, sizeOfPointsArray);
					}else if (aux.getType().equals("text")) {
					    WbObjectTextVO text = (WbObjectTextVO) aux;

					    // Define the font to use
					    g2d.setFont(new Font("Arial", Font.PLAIN, 20));
					    g2d.setColor(new Color(text.getWbText().getShText().getShColor().getR(), text.getWbText().getShText().getShColor().getG(), text.getWbText().getShText().getShColor().getB()));
					    g2d.drawString(text.getWbText().getShText().getContent(), text.getPosition().getX(), text.getPosition().getY());
					} else if (aux.getType().equals("image")) {
					    WbObjectFileVO image = (WbObjectFileVO) aux;
					    Image img = new ImageIcon(image.getWbFile().getShFile().getFile()).getImage();
					    g2d.drawImage(img, image.getPosition().getX(), image.getPosition().getY(), null);
					} 
				    }	        	
				}
			}
	   }

		    ByteArrayOutputStream file = new ByteArrayOutputStream();
		    byte[] imageBytes = null;
		    try { 
			ImageIO.write(bufferedImage, "png", file);
			imageBytes = file.toByteArray();
			fileVO = new WbFileVO();
			shFileVO = new ShFileVO();
			shFileVO.setMimeType("");
			shFileVO.setSize(new Long(imageBytes.length));
			shFileVO.setFileName("slide");
			shFileVO.setFile(imageBytes);
			shFileVO.setToolId(new Long(1));
			fileVO.setShFile(shFileVO);
			fileVO.setWbSlideFinal(slide);
			// The bytes are stored exactly as in generateSlides. Only the last assignment per
			// slide survives the loop.
			slide.setFinalSlide(fileVO);
		    } catch (IOException e) {
			e.printStackTrace(System.out);
		    }
	    }
	}
 
}
