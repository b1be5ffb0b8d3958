/*
 * Draws a circle for a shape whose factory code is 6: the constructor reads the center offset and
 * radius from the shape's definition map, and onDraw maps them to the screen with the scale and
 * offset that Drawing set up.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;
import com.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class DrawCircle extends Drawing
{
	private final static String TAG = "DrawCircle";

	private float rx= 0, ry= 0, r= 0;

	public DrawCircle( Context context, ShapeDescriptor shape, RectInfo rectinfo )
	{
		super(context, shape, rectinfo);
		getDefinitionData();
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// The center is offset plus (shape origin + rx) times scale; x 100, rx 20, fXScale 2 and
		// fXOff 5 give 245.
		float xx = (fXOff + (((float)shape.x+rx)*fXScale));
		float yy = (fYOff + (((float)shape.y+ry)*fYScale));
		
		float rr = 0;
		// A shape wider than tall scales the radius by fYScale, otherwise by fXScale; width 300,
		// height 200, r 50 and fYScale 0.5 give 25.
		if(shape.width > shape.height){
			rr = r * fYScale;
		} else {
			rr = r * fXScale;
		}
		
		LogUtil.d("DrawCicle pen : shape.x:"+shape.x+" shape.y:"+shape.y+" rx:"+rx+" ry:"+ry+" fXOff:"+fXOff+" fYOff:"+fYOff
				+" fXScale:"+fXScale+" fYScale:"+fYScale);
		LogUtil.d("DrawCicle pen : xx:"+xx+" yy:"+yy +" rr:"+rr);
		canvas.drawCircle(xx, yy, rr, paint);
	}
	
	public void getDefinitionData()
	{
		if(shape.getShapeFactory() == 6){
			if(shape.definitionData instanceof ObjectMap || shape.definitionData instanceof HashMap){
				    @SuppressWarnings("unchecked")
				    Map<String, Number> mapLine = (Map<String, Number>) shape.definitionData;
				    rx = Float.parseFloat(String.valueOf(mapLine.get("rx")));
				    ry = Float.parseFloat(String.valueOf(mapLine.get("ry")));
				    r = Float.parseFloat(String.valueOf(mapLine.get("r")));
			}
		} else{
			System.err.println("Line ShapeDescriptor definitionData error");
		}
	}	

}
