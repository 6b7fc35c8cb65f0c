/*
 * Splits a slide's objects into consecutive runs, starting a new derived slide whenever a selected
 * attribute (Color, Thickness or Type) of an object differs from the current run's values. Color
 * and thickness come from shape objects (ellipse, rectangle, stroke, line, polygon) or from a text
 * object's text color. Every derived slide keeps the original background, and the runs keep the
 * original object order.
 */
package br.jalvafen.tidia.ae.pojo.inkteractors.operators;

import br.jalvafen.tidia.ae.common.shared.types.vo.ShColorVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbObjectTextVO;
import br.jalvafen.tidia.ae.common.whiteboard.types.vo.WbShapeVO;
import br.jalvafen.tidia.ae.system.whiteboard.layer.SlideWrapper;
import br.jalvafen.tidia.ae.system.whiteboard.layer.WBObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public class ChangeOnAttributes extends InkOperator{
	/**
	 * Attribute names checked in OperationConfig. Only "Color", "Thickness" and "Type" are tested.
	 */
	ArrayList attributes;
	public ChangeOnAttributes(ArrayList attributes) {
		this.attributes = attributes;
	}
	public ArrayList execute(SlideWrapper slide) {
		ArrayList result = new ArrayList();
		// With no attribute selected, no objects, or a single deleted object, the result is a
		// one-element list holding the input slide itself.
		if(attributes.size() == 0 || slide.getWbObjects().isEmpty() || (slide.getWbObjects().size() == 1 && ((WBObjectWrapper)slide.getWbObjects().get(0)).hasDeletionTimeOffset())){
			result.add(slide);
			return result;
		}
		String currentType = ((WBObjectWrapper)slide.getWbObjects().get(0)).getType(); 
		ShColorVO currentColor = new ShColorVO();
		// -1 stands for no thickness, which covers text and unlisted types. Two such objects
		// therefore count as equal in thickness.
		int currentThickness = -1;
		if(currentType.equals("ellipse") || currentType.equals("rectangle") || currentType.equals("stroke") || currentType.equals("line") || currentType.equals("polygon")){
			WbShapeVO shape = (WbShapeVO) ((WBObjectWrapper)slide.getWbObjects().get(0)).getWbObjectVO();
			currentColor = shape.getShColor();
			currentThickness = shape.getWidth();
		}else if(currentType.equals("text")){
			WbObjectTextVO text = (WbObjectTextVO) ((WBObjectWrapper)slide.getWbObjects().get(0)).getWbObjectVO();
			currentColor = text.getWbText().getShText().getShColor();
			currentThickness = -1;
		}

		// Start a new derived slide whenever a selected attribute differs from the current one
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
			// Color is tested first, then thickness, then type. Any split resets all three current
			// values to this object's, so later objects are compared with the new run. For
			// example, with only Thickness selected, widths 2, 2, 5, 5, 2 give three slides: [1,
			// 2], [3, 4] and [5].
			if(attributes.contains("Color") && !wbObjColor.equals(currentColor)){
				result.add(newSlide);
				currentType = wbObjType;
				currentColor = wbObjColor;
				currentThickness = wbObjThickness;
				newSlide = new SlideWrapper(slide.getUrlBackground());
				newSlide.getWbObjects().add(wbObj);
			}else if(attributes.contains("Thickness") && wbObjThickness!= currentThickness){
				result.add(newSlide);
				currentType = wbObjType;
				currentColor = wbObjColor;
				currentThickness = wbObjThickness;
				newSlide = new SlideWrapper(slide.getUrlBackground());
				newSlide.getWbObjects().add(wbObj);
			}else if(attributes.contains("Type")){
				if(wbObjType.equals(currentType)){
					newSlide.getWbObjects().add(wbObj);
				}else{
					result.add(newSlide);
					currentType = wbObjType;
					currentColor = wbObjColor;
					currentThickness = wbObjThickness;
					newSlide = new SlideWrapper(slide.getUrlBackground());
					newSlide.getWbObjects().add(wbObj);
				}
			}else{
				newSlide.getWbObjects().add(wbObj);
			}
		}
		// The last run is appended after the loop, so the result holds at least one slide.
		result.add(newSlide);
		return result;
	}
}
