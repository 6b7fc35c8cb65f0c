/*
 * Holds one slide's id, title, owning board, text, background and slide file references, drawn
 * objects, deletion offset and timestamp as plain fields. The no-argument constructor gives both
 * file references empty ShFileVO objects. The four-argument constructor stores whatever file
 * references it is given.
 */
package br.jalvafen.tidia.ae.system.whiteboard.data;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShFileVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbSlideTextVO;

import java.util.List;

/**
 * This class represents slides information on database;
 * it holds the slide's WbSlideText
 */
public class WbSlide {

	private Long					slideId;
	private String					title;
	private Long					deletionTimeOffset;
	/**
	 * Link back to the owning board; neither constructor sets it, so it stays null until
	 * setWbBoard is called.
	 */
	private WbBoard					wbBoard;
	private WbSlideTextVO			wbSlideText;
	private ShFileVO				urlBackground;
	private ShFileVO				url;
	/**
	 * Raw list of the slide's objects, null until setWbObjects is called.
	 */
	private List					wbObjects;
	/**
	 * Primitive, so a slide whose timestamp was never set reports 0 rather than null.
	 */
	private long					timestamp;
	
	public WbSlide(){
		this.urlBackground = new ShFileVO();
		this.url = new ShFileVO();
	}
	
	/**
	 * Unlike the no-argument constructor, this one creates no empty file objects, so passing null
	 * leaves getUrl or getUrlBackground returning null.
	 */
	public WbSlide(Long id, String title, ShFileVO slideBackground, ShFileVO slideUrl) {
		this.setSlideId(id);
		this.setTitle(title);
		this.setUrlBackground(slideBackground);
		this.setUrl(slideUrl);
	}

	public Long getSlideId() {
		return slideId;
	}

	public void setSlideId(Long id) {
		slideId = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getDeletionTimeOffset() {
		return deletionTimeOffset;
	}

	public void setDeletionTimeOffset(Long deletionTimeOffset) {
		this.deletionTimeOffset = deletionTimeOffset;
	}

	public WbBoard getWbBoard() {
		return wbBoard;
	}

	public void setWbBoard(WbBoard wbBoard) {
		this.wbBoard = wbBoard;
	}

	public WbSlideTextVO getWbSlideText() {
		return wbSlideText;
	}

	public void setWbSlideText(WbSlideTextVO wbSlideText) {
		this.wbSlideText = wbSlideText;
	}

	public ShFileVO getUrlBackground() {
		return urlBackground;
	}
	
	public void setUrlBackground(ShFileVO slideBackground) {
		urlBackground = slideBackground;
	}

	public ShFileVO getUrl() {
		return url;
	}

	public void setUrl(ShFileVO slideUrl) {
		url = slideUrl;
	}	
	
	public List getWbObjects() {
		return wbObjects;
	}

	public void setWbObjects(List wbObjects) {
		this.wbObjects = wbObjects;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long l) {
		timestamp = l;
	}
}
