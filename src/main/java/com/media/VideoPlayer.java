/*
 * Draws raw RGB565 frames onto its surface, scaled to the view's size, and can blank the surface
 * to black. Callers set width and height to the frame size before sending frames. flushVideoData
 * drops, without any signal, frames that are too short or that arrive while no valid surface
 * exists.
 */
package com.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

/**
 * 显示解码后视频帧(RGB565，width x height)的 SurfaceView
 */
public class VideoPlayer extends SurfaceView {
	public int width = 320;
	public int height = 240;
	public boolean isDraw = false;

	public VideoPlayer(Context context) {
		super(context);
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 把一帧画到整个画面上
	 */
	public void flushVideoData(byte[] buffer) {
		SurfaceHolder holder = getHolder();
		// RGB565 takes 2 bytes per pixel, so 320 x 240 needs 153600 bytes; any bytes past that are
		// ignored.
		if (buffer == null || buffer.length < width * height * 2 || holder.getSurface() == null || !holder.getSurface().isValid()) {
			return;
		}
		Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		frame.copyPixelsFromBuffer(ByteBuffer.wrap(buffer, 0, width * height * 2));
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			// A null source rect takes the whole bitmap, stretched to fill the view.
			canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
			holder.unlockCanvasAndPost(canvas);
			// Set after the first posted frame; nothing here sets it back to false.
			isDraw = true;
		}
	}

	/**
	 * 清成黑屏
	 */
	public void cleanSutface() {
		SurfaceHolder holder = getHolder();
		if (holder.getSurface() == null || !holder.getSurface().isValid()) {
			return;
		}
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawColor(Color.BLACK);
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
