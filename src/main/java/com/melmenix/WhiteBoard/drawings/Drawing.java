/*
 * Base view for whiteboard shapes: it keeps the shape and the board's scale and offset, which
 * subclasses use to map shape coordinates to the screen, and builds a Paint from the shape's
 * properties.
 */
package com.melmenix.WhiteBoard.drawings;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.melmenix.WhiteBoard.RectInfo;
import com.renlania.whiteboard.ShapeDescriptor;

public class Drawing extends View
{
	protected Paint paint = new Paint();
	
	protected float fXScale = 0, fYScale = 0;
	protected float fXOff = 0, fYOff = 0;
	protected ShapeDescriptor shape;
	
	public Drawing( Context context, ShapeDescriptor shape, RectInfo rectinfo )
	{	
		super(context);
		this.shape = shape;
		
		fXScale = rectinfo.getfWidthScale();
		fYScale = rectinfo.getfHeightScale();
		fXOff = rectinfo.getXOff();
		fYOff = rectinfo.getYOff();
		
		paint.setAntiAlias(true);
		// Property 1 is multiplied by the mean of both scales; size 4 with scales 1.5 and 0.5
		// gives 4.
		float fSize = (Float.parseFloat(shape.GetPropertyDate(1)) * (fXScale + fYScale)) / 2.0f; 
		if (shape.getShapeFactory() != 4)
		{
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(fSize);
			
			// Property 3 is an opacity fraction moved into the top colour byte; 0.5 gives 127,
			// that is 0x7F, over the RGB value from property 2.
			int nAlpha = (int)(Double.parseDouble(shape.GetPropertyDate(3)) * 255);
			paint.setColor(nAlpha << 24 | (int)Double.parseDouble(shape.GetPropertyDate(2)));
		} else {
			// Factory 4 gets text settings instead, fully opaque and in the default fill style.
			paint.setColor(0xff000000 | (int)Double.parseDouble(shape.GetPropertyDate(2)));
			paint.setTextSize(fSize);
			paint.setFakeBoldText("true".equalsIgnoreCase(shape.GetPropertyDate(5)));
			paint.setUnderlineText("true".equalsIgnoreCase(shape.GetPropertyDate(7)));
			if("true".equalsIgnoreCase(shape.GetPropertyDate(6))) {
				paint.setTextSkewX(-0.5f);
			}
		}
        
		setAlpha(255);
	}
}
