package br.jalvafen.tidia.ae.system.whiteboard.layer;

import br.jalvafen.tidia.ae.system.whiteboard.data.WbBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Represents a board, a sequence of slides used
 * in one session of the whiteboard.
 */
public class BoardWrapper {

	//identifier of the participant who placed the board in the session
	private Long		participantId;
	//identifier of the session that uses the board
	private Long		sessionId;
	//board used in the session
	private WbBoard		wbBoard;

	/**
	 * @return	the board holder id
	 */
	public final Long getParticipantId() {
		return participantId;
	}

	/**
	 * Returns the session id
	 */
	public final Long getSessionId() {
		return sessionId;
	}

	/**
	 * Returns the height of the board
	 */
	public final int getBoardHeight() {
		return wbBoard.getBoardHeight();
	}

	/**
	 * Sets the height of this board
	 * @param value	the board height
	 */
	public final void setBoardHeight(int value) {
		wbBoard.setBoardHeight(value);
	}

	/**
	 * Returns the width of the board
	 */
	public final int getBoardWidth() {
		return wbBoard.getBoardWidth();
	}

	/**
	 * Sets the width of this board
	 * @param value	the board width
	 */
	public final void setBoardWidth(int value) {
		wbBoard.setBoardWidth(value);
	}

	/**
	 * Returns the list of the slides in the board
	 */
	public final List<SlideWrapper> getSlides(){
		// Returns the board's own list, so slides added to it change the board.
		return wbBoard.getWbSlides(); 
	}
		
	/**
	 * Sets the slides' list for this board.
	 * @param value The slides' list
	 */
	public final void setSlides(List<SlideWrapper> value) {
		wbBoard.setWbSlides(value);
	}
	
	/**
	 * Constructor for Board
	 * @param boardID	the board identifier in the database
	 * @param slidesID	the identifier values for each slide
	 * in the board
	 * @param urlsBackground	the url values for each slide
	 * in the board
	 * @param partID	the identifier value of the participant
	 * who placed the board in the session
	 * @param sID	the identifier value for the session that
	 * is using the board
	 */
	public BoardWrapper(Long boardID, Vector slidesID, Vector urlsBackground, Long partID, Long sID){
		
		this.participantId = partID;
		this.sessionId = sID;
		// Must exist before setId and setSlides below, since both write into this board.
		wbBoard = new WbBoard();
		
		this.setId(boardID);

		// create a list with slides
		List slides = new ArrayList();
		// Stored first so that getSlides in the loop returns this same list to add to.
		this.setSlides(slides);
		
		// create and add each slide to the list;
		// without backgrounds (urls) a single slide is added
		if (urlsBackground!=null) {
			// slidesID must hold at least as many entries as urlsBackground, matched by index; an
			// empty urlsBackground leaves the board with no slides.
			for (int i = 0; i < urlsBackground.size(); i++) {
				// Vector elements must be String and Long, or the casts throw ClassCastException.
				SlideWrapper slide = new SlideWrapper( (String) urlsBackground.get(i));
				slide.setId((Long) slidesID.get(i));
				this.getSlides().add(slide);
			}
		}
		else{
			// With no backgrounds, one slide without a background takes the first id, so slidesID
			// must not be empty.
			SlideWrapper slide = new SlideWrapper(null);
			slide.setId((Long) slidesID.get(0));
			this.getSlides().add(slide);
		}

	}
	
	/**
	 * @return	the current WbBoard
	 */
	public final WbBoard getWbBoard() {
		return this.wbBoard;
	}	
	
	/**
	 * @param board	the wbBoard to set
	 */
	public final void setWbBoard(WbBoard board) {		
		this.wbBoard = board;
	}	
	
	/**
	 * @return	the current Board id value
	 */
	public final Long getId(){
		return this.wbBoard.getBoardId();
	}
	
	/**
	 * @param value	the Board id to set
	 */
	public final void setId(Long value){
		this.wbBoard.setBoardId(value);
	}
}
