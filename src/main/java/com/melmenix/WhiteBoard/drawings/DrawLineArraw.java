/*
 * Draws an arrow for a shape whose factory code is 5. The constructor reads base and head points,
 * stored as fractions of the shape's width and height, and onDraw turns each into screen pixels
 * with getAbsolutePos. It then strokes the shaft and two barbs that meet at the head.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;

import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class DrawLineArraw extends Drawing
{
	private final static String TAG = "DrawLineArraw";

	/**
	 * Head sizes are in screen pixels and are never multiplied by the scale, so the arrowhead
	 * keeps the same size at any zoom.
	 */
	private float arrowWidth = 10;
	private float arrowHeight = 15;
	float fBaseX = 0, fBaseY = 0, fHeadX = 0, fHeadY = 0;
	
	public static final int TYPE_X = 0;
	public static final int TYPE_Y = 1;
	public DrawLineArraw( Context context, ShapeDescriptor shape, RectInfo rectinfo )
	{
		super(context, shape, rectinfo);
		getDefinitionData();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		//三段画法
		//第一段：画箭头的直线部分
		canvas.drawLine(getAbsolutePos(fBaseX,TYPE_X), getAbsolutePos(fBaseY,TYPE_Y), 
				getAbsolutePos(fHeadX,TYPE_X), getAbsolutePos(fHeadY,TYPE_Y), paint);
		
		//第二段：画箭头的一条边
		float angle = (float)Math.atan2(getAbsolutePos(fHeadY,TYPE_Y) - getAbsolutePos(fBaseY,TYPE_Y), 
				getAbsolutePos(fHeadX,TYPE_X) - getAbsolutePos(fBaseX,TYPE_X));
		
		// Each barb starts arrowHeight back from the head along the shaft and arrowWidth to one
		// side; for a shaft pointing right (angle 0) this gives (headX - 15, headY + 10) here and
		// (headX - 15, headY - 10) for the other barb.
		float start1X = (float)(getAbsolutePos(fHeadX,TYPE_X) - this.arrowHeight * Math.cos(angle) - (this.arrowWidth * Math.sin(angle)));
		float start1y = (float)(getAbsolutePos(fHeadY,TYPE_Y) - this.arrowHeight * Math.sin(angle) + (this.arrowWidth * Math.cos(angle)));
		float end1x = getAbsolutePos(fHeadX,TYPE_X);
		float end1y = getAbsolutePos(fHeadY,TYPE_Y);
		canvas.drawLine(start1X, start1y, end1x, end1y, paint);
		
		//第三段：画箭头的另一条边
		float end2x = (float)(getAbsolutePos(fHeadX,TYPE_X) - this.arrowHeight * Math.cos(angle) + (this.arrowWidth * Math.sin(angle)));
		float end2y = (float)(getAbsolutePos(fHeadY,TYPE_Y) - this.arrowHeight * Math.sin(angle) - (this.arrowWidth * Math.cos(angle)));
		canvas.drawLine(end1x, end1y, end2x, end2y, paint);
	}

    //百分比转换为实际的位置
	private float getAbsolutePos(float pos, int type)
	{
		// x 100, width 200, pos 0.5, fXScale 2 and fXOff 10 give 10 + (100 + 100) * 2 = 410.
		if(type == TYPE_X){
			return (fXOff + ((shape.x.floatValue() + shape.width.floatValue()*pos)*fXScale));
		} else if(type == TYPE_Y){
			return (fYOff + ((shape.y.floatValue() + shape.height.floatValue()*pos)*fYScale));
		}
		// Any other type maps to 0.
		return 0;
	}
	
	public void getDefinitionData()
	{
		if(shape.getShapeFactory() == 5){
			if(shape.definitionData instanceof ObjectMap || shape.definitionData instanceof HashMap){
				    @SuppressWarnings("unchecked")
				    Map<String, Number> mapLine = (Map<String, Number>) shape.definitionData;
				    fBaseX = Float.parseFloat( String.valueOf(mapLine.get("basePercentX")) );	
				    fBaseY = Float.parseFloat( String.valueOf(mapLine.get("basePercentY")) );
				    fHeadX = Float.parseFloat( String.valueOf(mapLine.get("headPercentX")) );
				    fHeadY = Float.parseFloat( String.valueOf(mapLine.get("headPercentY")) );
					
				    arrowWidth = 10;
					arrowHeight = 15;
			}
		} else{
			System.err.println("Line ShapeDescriptor definitionData error");
		}
	}
}
