/*
 * Keeps only the objects of a slide whose selected attributes all equal those of a reference
 * object, and returns them as one derived slide with the original background. The constructor
 * records the reference type, color and thickness. execute reads each object's values the same way
 * and compares them with those references.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShColorVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectTextVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterByAttributes extends InkOperator{
	/**
	 * Checked attribute names. Any of "Color", "Thickness" or "Type" that is absent matches every
	 * object.
	 */
	ArrayList attributes;
	/**
	 * Reference values taken from the selected object when this filter is built.
	 */
	String selectedType;
	ShColorVO selectedColor;
	int selectedThickness;
	
	/**
	 * The selected object's color, thickness and type become the reference values. A text object
	 * has thickness -1, as in execute. Other types keep a fresh color and -1.
	 */
	public FilterByAttributes(ArrayList attributes, WBObjectWrapper selectedWbObj) {
		super();
		this.selectedColor = new ShColorVO();
		this.selectedThickness = -1;
		this.selectedType = selectedWbObj.getType();
		if(selectedType.equals("ellipse") || selectedType.equals("rectangle") || selectedType.equals("stroke") || selectedType.equals("line") || selectedType.equals("polygon")){
			this.selectedColor = ((WbShapeVO) selectedWbObj.getWbObjectVO()).getShColor();
			this.selectedThickness = ((WbShapeVO) selectedWbObj.getWbObjectVO()).getWidth();
		}else if(selectedType.equals("text")){
			WbObjectTextVO text = (WbObjectTextVO) selectedWbObj.getWbObjectVO();
			this.selectedColor = text.getWbText().getShText().getShColor();
			this.selectedThickness = -1;
		}
		
		this.attributes = attributes;
	}

	public ArrayList execute(SlideWrapper slide) {
		ArrayList result = new ArrayList();
		// With no attribute selected, no objects, or a single deleted object, the input slide
		// itself is returned unfiltered.
		if(attributes.size() == 0 || slide.getWbObjects().isEmpty() || (slide.getWbObjects().size() == 1 && ((WBObjectWrapper)slide.getWbObjects().get(0)).hasDeletionTimeOffset())){
			result.add(slide);
			return result;
		}
		SlideWrapper newSlide = new SlideWrapper(slide.getUrlBackground());
		Iterator objIterator = slide.getWbObjects().iterator();
		while(objIterator.hasNext()){
			WBObjectWrapper wbObj = (WBObjectWrapper) objIterator.next();
			String wbObjType = wbObj.getType(); 
			ShColorVO wbObjColor = new ShColorVO();
			int wbObjThickness = -1;
			if(wbObjType.equals("ellipse") || wbObjType.equals("rectangle") || wbObjType.equals("stroke") || wbObjType.equals("line") || wbObjType.equals("polygon")){
				WbShapeVO shape = (WbShapeVO) wbObj.getWbObjectVO();
				wbObjColor = shape.getShColor();
				wbObjThickness = shape.getWidth();
			}else if(wbObjType.equals("text")){
				WbObjectTextVO text = (WbObjectTextVO) wbObj.getWbObjectVO();
				wbObjColor = text.getWbText().getShText().getShColor();
				wbObjThickness = -1;
			}
			// An object is kept only if it passes every selected test. For example, with Color and
			// Type selected and a red stroke of width 3 as reference, a red stroke of width 8 is
			// kept, while a red line or a blue stroke is dropped.
			if( (!attributes.contains("Color") || wbObjColor.equals(selectedColor)) && 
				(!attributes.contains("Thickness") || wbObjThickness==selectedThickness) &&
				(!attributes.contains("Type") || wbObjType.equals(selectedType))){
				newSlide.getWbObjects().add(wbObj);
			}
		}
		// The result is a single slide, which may hold no objects.
		result.add(newSlide);
		return result;
	}
}
