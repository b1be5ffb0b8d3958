/*
 * Draws a straight line between two points stored as fractions of the shape's box, so the line
 * follows the box when it moves or resizes.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;

/**
 * Straight line whose base and head are stored as fractions of the shape's width and height.
 */
public class DrawLine extends Drawing
{
	private float fBaseX = 0, fBaseY = 0, fHeadX = 0, fHeadY = 0;

	public DrawLine( Context context, ShapeDescriptor shape, RectInfo rectinfo )
	{
		super(context, shape, rectinfo);
		// The first flag picks base or head and the second picks x or y, as the four assignments
		// show.
		fBaseX = shape.getLineDefinitionData(true, true);
		fBaseY = shape.getLineDefinitionData(true, false);
		fHeadX = shape.getLineDefinitionData(false, true);
		fHeadY = shape.getLineDefinitionData(false, false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Example: shape.x 100, width 200, fBaseX 0.5 gives 200, and with fXScale 2 and fXOff 10
		// the canvas x is 410.
		canvas.drawLine(fXOff + ((shape.x + shape.width * fBaseX) * fXScale), fYOff + ((shape.y + shape.height * fBaseY) * fYScale),
				fXOff + ((shape.x + shape.width * fHeadX) * fXScale), fYOff + ((shape.y + shape.height * fHeadY) * fYScale), paint);
	}
}
