/*
 * Draws an image shape's bitmap stretched into its rectangle. x, y, width and height are scaled by
 * ShapeAnimator's screen scale, then moved by half the spare canvas space on the axis chosen at
 * construction. A shape whose bitmap has not loaded yet is skipped.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws image shapes into their x, y, width and height once the bitmap has loaded.
 */
public class ImageRenderer {
    private Paint paint;
    private Boolean useHeight;
    private ShapeAnimator scaler;
    private Context context;

    public ImageRenderer(Paint paint, boolean useHeight, Context context) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
        this.context = context;
    }

    public void drawImageShape(Canvas canvas, ShapeData shape) {
        if (shape.getBitmap() == null) {
            // Until the bitmap has loaded, nothing is drawn for this shape.
            return;
        }
        double scale = this.scaler.getScreenScale();
        float left = (float) (shape.getX() * scale);
        float top = (float) (shape.getY() * scale);
        if (useHeight) {
            // Example: a canvas 1000 high with ScreenMetrics.displayHeight 800 moves the image
            // down by 100, centring it.
            top += (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
        } else {
            left += (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
        }
        RectF dst = new RectF(left, top, left + (float) (shape.getWidth() * scale), top + (float) (shape.getHeight() * scale));
        // A null source rectangle draws the whole bitmap, scaled to fill dst.
        canvas.drawBitmap(shape.getBitmap(), null, dst, paint);
    }
}
