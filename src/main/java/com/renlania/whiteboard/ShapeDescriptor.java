/*
 * Holds one whiteboard shape's geometry, factory ID and untyped property and definition data, and
 * interprets them on demand. getShapeFactory maps the factory ID string to a SHAPE_ constant, and
 * each reader checks that kind first: GetPropertyDate parses text styling out of the htmlText HTML
 * or reads line properties from the property map, while the definition getters return path points
 * or line endpoints. Nothing is cached, so every call matches the factory ID again.
 */
package com.renlania.whiteboard;

import android.text.Html;

import com.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class ShapeDescriptor {
	/**
	 * Kinds returned by getShapeFactory; 0 stands for an unrecognised factory ID.
	 */
	public static final int SHAPE_PATH		= 1;
	public static final int SHAPE_LINE		= 2;
	public static final int SHAPE_RECT		= 3;
	public static final int SHAPE_TEXT		= 4;
	public static final int SHAPE_ARROW		= 5;	//箭头
	public static final int SHAPE_CIRCLE    = 6;	//圆形
	
	/**
	 * Selectors for GetPropertyDate: LINEALPHA is handled only for non-text shapes, and HTMLTEXT,
	 * the font flags and HTMLTEXT2 only for text shapes.
	 */
	public static final int LINETHICKNESS 	= 1; 	//线宽
	public static final int LINECOLOR 		= 2; 	//线颜色
	public static final int LINEALPHA 		= 3; 	//线透明
	public static final int HTMLTEXT		= 4; 	//内容
	public static final int FONTBOLD		= 5; 	//是否粗体
	public static final int FONTITALIC		= 6; 	//是否斜体
	public static final int FONTUNDERLINE	= 7; 	//是否下划线
	public static final int HTMLTEXT2		= 8; 	//白板内容
	
	public String shapeID;
	private String factoryID;
	public Float x;
	public Float y;
	public Float width;
	public Float height;
	public int rotation = 0;
	public Object definitionData; 
	private Object propertyData; 
	
	/**
	 * Exact string comparison against the known factory IDs; anything else, null included, is
	 * logged to stderr and gives 0.
	 */
	public int getShapeFactory() {
		int RET = 0;
		if("com.adobe.coreUI.controls.whiteboardClasses.shapes::WBLineShapeFactory".equals(factoryID)) {
			RET = SHAPE_LINE;
		} else if("com.adobe.coreUI.controls.whiteboardClasses.shapes::WBSimpleShapeFactory".equals(factoryID)) {
			RET = SHAPE_RECT;
		} else if("com.adobe.coreUI.controls.whiteboardClasses.shapes::WBMarkerShapeFactory".equals(factoryID)) {
			RET = SHAPE_PATH;
		} else if("com.adobe.coreUI.controls.whiteboardClasses.shapes::WBTextShapeFactory".equals(factoryID)){
			RET = SHAPE_TEXT;
		} else if("com.adobe.coreUI.controls.whiteboardClasses.shapes::WBlineArrowShapeFactory".equals(factoryID)){
			RET = SHAPE_ARROW;
		} else if("com.adobe.coreUI.controls.whiteboardClasses.shapes::WBCircleShapeFactory".equals(factoryID)){
			RET = SHAPE_CIRCLE;
		} else {
			System.err.println("ShapeDescriptor unknown factoryID:"+factoryID);
		}
		return RET;
	}
	
	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}
	
	public void setPropertyData(Object propertyData) {
		this.propertyData = propertyData;
	}
	
	public String GetPropertyDate(int property) {
		String strValue = "";
		@SuppressWarnings("unchecked")
		Map<String,Object> MapPro = (Map<String,Object>) this.propertyData;
		// propertyData must already be a Map from setPropertyData. Text shapes keep all their
		// styling inside htmlText; a missing htmlText becomes "" and falls to the defaults below.
		if(getShapeFactory() == SHAPE_TEXT) {
			Object tempObj = MapPro.get("htmlText");
			strValue = (null == tempObj) ? "" : String.valueOf(tempObj);
			switch(property) {
			case LINETHICKNESS:
				if(null != strValue && !"".equals(strValue.trim())) {
					int nStart = strValue.indexOf("SIZE=");
					int nEnd = strValue.indexOf(" COLOR=");
					if(-1 != nStart && -1 != nEnd) {
						// For SIZE="24" COLOR="#FF0000", nStart+6 skips SIZE= and the opening
						// quote, and nEnd-1 drops the closing quote, giving "24"; without both
						// markers the default is "30".
						strValue = strValue.substring(nStart+6,nEnd-1);
					} else {
						strValue = "30";
					}
				} else {
					strValue = "30";
				}
				
				break;
			case LINECOLOR:
				if(null != strValue && !"".equals(strValue.trim())) {
					int nStart = strValue.indexOf("COLOR=");
					if(-1 != nStart){
						// nStart+8 skips COLOR=, the quote and '#', then six hex digits are taken:
						// COLOR="#FF0000" gives "FF0000", returned as the decimal string
						// "16711680"; without COLOR= the result is "0".
						strValue = strValue.substring(nStart+8,nStart+14);
					} else {
						strValue = "0";
					}
					strValue = String.valueOf(Integer.parseInt(strValue,16));
				} else {
					strValue = "0";
				}
				
				break;
			case HTMLTEXT:
				if(null != strValue && !"".equals(strValue.trim())) {
					strValue = Html.fromHtml(strValue).toString();
				} else {
					strValue = "";
				}
				break;
			case FONTBOLD:
				// Each font flag needs both the opening and the closing tag, such as <B> and </B>,
				// and returns the string "true" or "false".
				if(-1 != strValue.indexOf("<B>") && -1 != strValue.indexOf("</B>")) {
					strValue = Boolean.toString(true);
				} else {
					strValue = Boolean.toString(false);
				}
				break;
			case FONTITALIC:
				if(-1 != strValue.indexOf("<I>") && -1 != strValue.indexOf("</I>")) {
					strValue = Boolean.toString(true);
				} else {
					strValue = Boolean.toString(false);
				}
				break;
			case FONTUNDERLINE:
				if(-1 != strValue.indexOf("<U>") && -1 != strValue.indexOf("</U>")) {
					strValue = Boolean.toString(true);
				} else {
					strValue = Boolean.toString(false);
				}
				break;
			case HTMLTEXT2:
				if(null != strValue && !"".equals(strValue.trim())) {
					strValue = ToolsUtils.GetContentByHtmlForWhiteBoardText(strValue);
				} else {
					strValue = "";
				}
				break;
			default:
				System.err.println("ShapeDescriptor GetPropertyDate param error");
				break;
			}
		} else {
			switch(property) {
				case LINETHICKNESS:
					Object tempObj = MapPro.get("lineThickness");
					// Non-text values come straight from the property map through toString, so
					// lineThickness, lineColor and alpha must be present for the matching
					// selector.
					strValue = tempObj.toString();
					break;
				case LINECOLOR:
					tempObj = MapPro.get("lineColor");
					strValue = tempObj.toString();
					break;
				case LINEALPHA:
					tempObj = MapPro.get("alpha");
					strValue = tempObj.toString();
					break;
				default:
					System.err.println("ShapeDescriptor GetPropertyDate param error");
					break;
			}
		}
		
		
		return strValue;
	}
	
	public void setDefinitionData(Object definitionData) {
		this.definitionData = definitionData;
	}
	
	/**
	 * Returns the list that ConvertObjectToPageShape builds from array-style data; null when the
	 * shape is not a path or the data is not an ArrayList.
	 */
	public ArrayList<ObjectMap> getPathDefinitionData() {
		
		ArrayList<ObjectMap> ArrayMap = null;
		if(getShapeFactory() == SHAPE_PATH) {			
			if(definitionData instanceof ArrayList) {
				ArrayMap = (ArrayList<ObjectMap>)definitionData;
			}
		} else {
			System.err.println("ShapeDescriptor no getPathDefinitionData");
		}
	
		return ArrayMap;
	}
	
	public Float getLineDefinitionData(boolean bBasePoint, boolean bPercentX) {
		Float RetData = 0.0f;
		if(getShapeFactory() == SHAPE_LINE) {
			// Endpoints are stored as base and head percentages: bBasePoint picks the base point
			// and bPercentX the X value. A non-line shape or any other data form returns 0.0, and
			// a missing key makes parseFloat throw on "null".
			if(definitionData instanceof ObjectMap || definitionData instanceof HashMap) {
				@SuppressWarnings("unchecked")
				Map<String,Number> mapLine = (Map<String,Number>) definitionData;
				if(bBasePoint) {
					if(bPercentX) {
						RetData = Float.parseFloat(String.valueOf(mapLine.get("basePercentX")));
					}else{
						RetData = Float.parseFloat(String.valueOf(mapLine.get("basePercentY")));
					}
				}else{
					if(bPercentX) {
						RetData = Float.parseFloat(String.valueOf(mapLine.get("headPercentX")));
					}else{
						RetData = Float.parseFloat(String.valueOf(mapLine.get("headPercentY")));
					}
				}
			}else{
				System.err.println("Line ShapeDescriptor definitionData error");
			}
		} else {
			System.err.println("ShapeDescriptor no getLineDefinitionData");
		}
		
		return RetData;
	}
	
}
