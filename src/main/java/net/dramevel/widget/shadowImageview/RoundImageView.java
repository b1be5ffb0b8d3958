/*
 * Renders the image with its four corners cut away to transparency. draw paints the whole view
 * into an offscreen ARGB bitmap, erases a corner-shaped path at each corner with an erasing paint,
 * then copies the bitmap onto the real canvas. setRound sets one radius for both axes, capped at
 * half the shorter side, and triggers a redraw. The radius starts at 0, which makes each corner
 * path empty, so nothing is cut.
 */
package net.dramevel.widget.shadowImageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角Image
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
	private Paint cornerPaint;
	private Paint bitmapPaint;
	private int cornerRadiusX = 0;
	private int cornerRadiusY = 0;
	
	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);

	}

	private void initPaints(Context context) {
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT keeps the destination only where the source is transparent, so these fully
		// opaque shapes clear the pixels under them; the white colour matters only for its full
		// alpha.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	public void setRound(int round) {
		// A radius over half of either side is cut to half the shorter side: width 200, height
		// 100, round 80 gives 80 > 50, so round becomes 50.
		if (round > (getWidth() / 2) || round > (getHeight() / 2)) {
			if(getWidth() > getHeight()){
				round = getHeight() /2;
			}else{
				round = getWidth() /2;
			}
		}
		this.cornerRadiusX = cornerRadiusY = round;
		invalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// A new bitmap each frame; the view must have a nonzero size when drawn, since
		// createBitmap rejects zero dimensions.
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvasFinal = new Canvas(output);
		// Drawing into the offscreen canvas first means the erasing paint clears only this view's
		// own pixels, not whatever the parent drew underneath.
		super.draw(canvasFinal);
		drawTopLeftCorner(canvasFinal);
		drawBottomLeftCorner(canvasFinal);
		drawTopRightCorner(canvasFinal);
		drawBottomRightCorner(canvasFinal);
		canvas.drawBitmap(output, 0, 0, bitmapPaint);
		// The bitmap is needed only for this frame, so it is freed once copied.
		output.recycle();	
	}

	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		// Region between the square corner and the arc: (0,r) to (0,0) to (r,0), then around the
		// 2r oval from its top (-90°) back to its left (180°); with r=20 the oval spans 0..40.
		path.moveTo(0, cornerRadiusY);
		path.lineTo(0, 0);
		path.lineTo(cornerRadiusX, 0);
		path.arcTo(new RectF(0, 0, cornerRadiusX * 2, cornerRadiusY * 2), -90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - cornerRadiusY);
		path.lineTo(0, getHeight());
		path.lineTo(cornerRadiusX, getHeight());
		// The arc starts at the oval's bottom point (r, h) and sweeps to its left point (0, h-r).
		path.arcTo(new RectF(0, getHeight() - cornerRadiusY * 2, cornerRadiusX * 2, getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - cornerRadiusX, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - cornerRadiusY);
		// The arc runs from the oval's right point (w, h-r) to its bottom point (w-r, h).
		path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, getHeight() - cornerRadiusY * 2, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), cornerRadiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - cornerRadiusX, 0);
        // The arc runs from the oval's top point (w-r, 0) to its right point (w, r).
        path.arcTo(new RectF(getWidth() - cornerRadiusX * 2, 0, getWidth(), cornerRadiusY * 2), -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
