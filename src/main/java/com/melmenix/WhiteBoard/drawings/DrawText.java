package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Canvas;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;

/**
 * Text shape: the lines of its markup, one under the other from the shape's top left corner.
 */
public class DrawText extends Drawing
{
	private String[] lines;

	public DrawText( Context context, ShapeDescriptor shape, RectInfo rectinfo )
	{
		super(context, shape, rectinfo);
		lines = shape.GetPropertyDate(ShapeDescriptor.HTMLTEXT).split("\n");
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		float lineHeight = paint.getFontSpacing();
		float y = fYOff + (shape.y * fYScale) - paint.ascent();
		for (String line : lines) {
			canvas.drawText(line, fXOff + (shape.x * fXScale), y, paint);
			y += lineHeight;
		}
	}
}
