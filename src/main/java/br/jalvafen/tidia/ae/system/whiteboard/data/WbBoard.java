/*
 * Holds one board's id, width, height and slide list as plain mutable fields. The three-argument
 * constructor goes through the setters and leaves the slide list null until setWbSlides is called.
 */
package br.jalvafen.tidia.ae.system.whiteboard.data;

import java.util.List;

/**
 * 
 * This class represents board information on database!
 */
public class WbBoard{
	
	private Long					boardId;
	private int 					boardWidth;
	private int 					boardHeight;
	/**
	 * Raw list; BoardWrapper fills it with SlideWrapper objects and reads it back as
	 * List<SlideWrapper>, so nothing here checks the element type.
	 */
	private List					wbSlides;

	public WbBoard(){}
	
	public WbBoard(Long id, int width, int height) {
		this.setBoardId(id);
		this.setBoardWidth(width);
		this.setBoardHeight(height);
	}

	public Long getBoardId() {
		return boardId;
	}

	public void setBoardId(Long id) {
		boardId = id;
	}

	/**
	 * @return int
	 */
	public int getBoardHeight() {
		return boardHeight;
	}

	/**
	 * @return int
	 */
	public int getBoardWidth() {
		return boardWidth;
	}

	public void setBoardHeight(int i) {
		boardHeight = i;
	}

	public void setBoardWidth(int i) {
		boardWidth = i;
	}
	
	public List getWbSlides() {
		return wbSlides;
	}

	public void setWbSlides(List wbSlides) {
		this.wbSlides = wbSlides;
	}

}
