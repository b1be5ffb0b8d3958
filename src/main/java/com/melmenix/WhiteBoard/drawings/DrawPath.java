/*
 * Builds a polyline once, in the constructor, from the shape's point list, whose coordinates are
 * fractions of the shape's width and height; onDraw only strokes that prebuilt path.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;

import java.util.ArrayList;
import java.util.Map;

import org.red5.io.utils.ObjectMap;

public class DrawPath extends Drawing
{
	private Path mPath = null;
	
	public DrawPath(Context context, ShapeDescriptor shape, RectInfo rectinfo)
	{
		super(context, shape, rectinfo);
		mPath = new Path();
		
		boolean bReset = false;
		
		ArrayList<ObjectMap> ArrayMap = shape.getPathDefinitionData();
		for(Map<String,Double> mapXY : ArrayMap)
		{
			try
			{
				float fX = Float.parseFloat( String.valueOf(mapXY.get("x")) );	
				float fY = Float.parseFloat( String.valueOf(mapXY.get("y")) );
				
				// The first point that parses starts the path and also adds a zero-length segment
				// to itself; each later point extends the line.
				if(!bReset)
				{
					bReset = true;
					mPath.reset();
					mPath.moveTo( fXOff + ((shape.x + (shape.width*fX))*fXScale), fYOff + ((shape.y + (shape.height * fY))*fYScale) );
				}
				
				mPath.lineTo( fXOff + ((shape.x + (shape.width*fX))*fXScale), fYOff + ((shape.y + (shape.height * fY))*fYScale) );
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawPath(mPath, paint);
	}
}
