/*
 * Strokes a marker shape as straight segments between consecutive points, using the shape's color
 * and stroke width. Each point is offset by the shape's origin, multiplied by the screen scale,
 * then shifted to center the board along one axis.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws marker (pen) shapes: the stored points, relative to the shape's x and y, joined in order.
 */
public class MarkerRenderer {
    /**
     * This paint belongs to the caller and is changed on every draw, so its color, width and style
     * stay altered afterwards.
     */
    private Paint paint;
    private Boolean useHeight;
    private ShapeAnimator scaler;

    public MarkerRenderer(Paint paint, boolean useHeight) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
    }

    public void drawMarkerShape(Canvas canvas, ShapeData shape) {
        paint.setColor(shape.getColor());
        paint.setStrokeWidth(shape.getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        double scale = this.scaler.getScreenScale();
        float offsetX = 0;
        float offsetY = 0;
        // Only one offset is nonzero: useHeight centers the board vertically, otherwise it centers
        // it horizontally.
        if (useHeight) {
            offsetY = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
        } else {
            offsetX = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
        }
        // The loop stops one before the end so each pass has a next point; a shape with fewer than
        // two points draws nothing.
        for (int i = 0; i < shape.getPoints().size() - 1; i++) {
            ShapeData.Point start = shape.getPoints().get(i);
            ShapeData.Point end = shape.getPoints().get(i + 1);
            // With shape x 10, point x 5, scale 2 and offsetX 40, the screen x is (10+5)*2+40 =
            // 70.
            canvas.drawLine(
                    (float) ((shape.getX() + start.x) * scale + offsetX),
                    (float) ((shape.getY() + start.y) * scale + offsetY),
                    (float) ((shape.getX() + end.x) * scale + offsetX),
                    (float) ((shape.getY() + end.y) * scale + offsetY),
                    paint);
        }
    }
}
