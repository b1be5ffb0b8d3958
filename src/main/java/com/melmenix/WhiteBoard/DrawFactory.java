/*
 * Turns a ShapeDescriptor into the View that draws it, choosing the drawing class from its factory
 * code. It passes every new view the single RectInfo this factory owns, so all shapes created by
 * one factory scale together. Codes 1 to 6 map to path, line, rectangle, text, arrow and circle.
 * Any other code logs an error and returns null, which callers have to check.
 */
package com.melmenix.WhiteBoard;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melmenix.WhiteBoard.drawings.DrawCircle;
import com.melmenix.WhiteBoard.drawings.DrawLine;
import com.melmenix.WhiteBoard.drawings.DrawLineArraw;
import com.melmenix.WhiteBoard.drawings.DrawPath;
import com.melmenix.WhiteBoard.drawings.DrawRect;
import com.melmenix.WhiteBoard.drawings.DrawText;
import com.renlania.whiteboard.ShapeDescriptor;

	public class DrawFactory {
		private static final String TAG="DrawFactory" ;
		private RectInfo rectInfo = new RectInfo();

		public RectInfo RectInfo() {return rectInfo;}

		public View CreateDraw(Context context, ShapeDescriptor shape) {
			View drawView = null;

				switch (shape.getShapeFactory()) {
					case 1: // 路径
						drawView = new DrawPath(context, shape, rectInfo);
						break;
					case 2: // 直线
						drawView = new DrawLine(context, shape, rectInfo);
						break;
					case 3: // 矩形
						drawView = new DrawRect(context, shape, rectInfo);
						break;
					case 4: // 文字
						drawView = new DrawText(context, shape, rectInfo);
						break;
					case 5: // 箭头
						drawView = new DrawLineArraw(context, shape, rectInfo);
						break;
					case 6: // 圆
						Log.d(TAG, "CreateDraw: SHAPE_CIRCLE");
						drawView = new DrawCircle(context, shape, rectInfo);
						break;
					default:
						System.err.println("CreateDraw failed. ShapeFactory:" + shape.getShapeFactory());
						break;
				}

			return drawView;
		}
	}
