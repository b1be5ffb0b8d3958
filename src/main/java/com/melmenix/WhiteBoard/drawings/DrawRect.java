/*
 * Draws the shape's box as a rectangle, each corner mapped through the same scale and offset as
 * other drawings.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;

/**
 * Rectangle outline over the shape's x, y, width and height.
 */
public class DrawRect extends Drawing
{
	public DrawRect( Context context, ShapeDescriptor shape, RectInfo rectinfo )
	{
		super(context, shape, rectinfo);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Right and bottom come from x + width and y + height, scaled just like left and top.
		canvas.drawRect(fXOff + (shape.x * fXScale), fYOff + (shape.y * fYScale),
				fXOff + ((shape.x + shape.width) * fXScale), fYOff + ((shape.y + shape.height) * fYScale), paint);
	}
}
