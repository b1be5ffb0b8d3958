/*
 * Draws an arrow by letting the line renderer draw the shaft, then adding two head strokes at the
 * last point. The last two points are mapped to screen with the scaler's scale and a centering
 * offset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws arrow shapes: the shaft as a line from base to head, then two strokes at the head.
 */
public class ArrowRenderer {
    private static final double HEAD_ANGLE = Math.PI / 6;
    private static final float HEAD_LENGTH = 12f;
    private Paint paint;
    /**
     * Chooses the centering axis: vertical when true, horizontal when false. It is unboxed at each
     * draw.
     */
    private Boolean useHeight;
    private ShapeAnimator scaler;
    private LineRenderer lineRenderer;

    public ArrowRenderer(Paint paint, boolean useHeight) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
        this.lineRenderer = new LineRenderer(paint, useHeight);
    }

    public void drawArrowShape(Canvas canvas, ShapeData shape) {
        // The line renderer leaves the base and head points in the shape, unscaled.
        lineRenderer.drawLineShape(canvas, shape);
        int size = shape.getPoints().size();
        // With fewer than two points there is no direction, so only the line renderer's output is
        // drawn.
        if (size < 2) {
            return;
        }
        double scale = this.scaler.getScreenScale();
        float offsetX = 0;
        float offsetY = 0;
        if (useHeight) {
            // Centres the display area inside the canvas. For example, a canvas 1080 high and a
            // displayHeight of 1000 give a 40 px vertical offset.
            offsetY = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
        } else {
            offsetX = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
        }
        ShapeData.Point base = shape.getPoints().get(size - 2);
        ShapeData.Point head = shape.getPoints().get(size - 1);
        float hx = (float) (head.x * scale + offsetX);
        float hy = (float) (head.y * scale + offsetY);
        // The shaft direction is taken from the unscaled points. A uniform scale does not change
        // the angle.
        double angle = Math.atan2(head.y - base.y, head.x - base.x);
        // The strokes point back from the head, 30 degrees to each side of the shaft. A shaft
        // pointing right (angle 0) gives strokes at 150 and 210 degrees, each 12 canvas pixels
        // long whatever the scale.
        for (double side : new double[]{angle + Math.PI - HEAD_ANGLE, angle + Math.PI + HEAD_ANGLE}) {
            canvas.drawLine(hx, hy, (float) (hx + HEAD_LENGTH * Math.cos(side)), (float) (hy + HEAD_LENGTH * Math.sin(side)), paint);
        }
    }
}
