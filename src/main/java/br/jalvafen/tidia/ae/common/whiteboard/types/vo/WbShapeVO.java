package br.jalvafen.tidia.ae.common.whiteboard.types.vo;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShColorVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawn shape: its type, line width, colour and points. getWbPoints returns the stored list
 * itself, so callers change the shape's points in place.
 */
public class WbShapeVO extends WbObjectVO
{
	private static final long serialVersionUID = 1L;

	private String shapeType;

	private int width;

	private ShColorVO shColor;

	private List<WbPointVO> wbPoints = new ArrayList<WbPointVO>();

	public String getShapeType() {
		return shapeType;
	}

	public void setShapeType(String shapeType) {
		this.shapeType = shapeType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public ShColorVO getShColor() {
		return shColor;
	}

	public void setShColor(ShColorVO shColor) {
		this.shColor = shColor;
	}

	public List<WbPointVO> getWbPoints() {
		return wbPoints;
	}

	public void setWbPoints(List<WbPointVO> wbPoints) {
		this.wbPoints = wbPoints;
	}
}
