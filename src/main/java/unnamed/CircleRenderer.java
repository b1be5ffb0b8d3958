/*
 * Strokes the outline of a circle shape on a canvas. The centre and X radius are scaled by
 * ShapeAnimator's screen scale. The centre is then moved by half the spare canvas space along the
 * axis chosen when the renderer was made.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws circle shapes from their centre and X radius.
 */
public class CircleRenderer {
    private Paint paint;
    private Boolean useHeight;
    private ShapeAnimator scaler;

    public CircleRenderer(Paint paint, boolean useHeight) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
    }

    public void drawCircleShape(Canvas canvas, ShapeData shape) {
        paint.setColor(shape.getColor());
        paint.setStrokeWidth(shape.getStrokeWidth());
        // The style is set to STROKE on every draw, so only the outline is painted even if the
        // shared paint was left in FILL.
        paint.setStyle(Paint.Style.STROKE);
        double scale = this.scaler.getScreenScale();
        float cx = (float) (shape.getCenterX() * scale);
        float cy = (float) (shape.getCenterY() * scale);
        if (useHeight) {
            // Centres the drawing vertically. For example, a canvas 1000 high with
            // ScreenMetrics.displayHeight 800 moves cy down by 100.
            cy += (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
        } else {
            cx += (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
        }
        canvas.drawCircle(cx, cy, (float) (shape.getRadiusX() * scale), paint);
    }
}
