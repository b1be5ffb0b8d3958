/*
 * Draws rectangle outlines on an Android Canvas from two corner points, scaled by the
 * ShapeAnimator screen factor and centred along one axis using ScreenMetrics. Polyline shapes use
 * their first two stored points, scaled at draw time. Other shapes get their corners rebuilt from
 * scaled bounds, and those corners are written back into the point list before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws rectangle shapes onto a canvas.
 */
public class RectRenderer {
    private Paint paint;
    private Boolean useHeight;
    private ShapeAnimator scaler;

    public RectRenderer(Paint paint, boolean useHeight) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
    }

    /**
     * Draws a rectangle-based shape (using polyline points or x,y,width,height).
     * @param canvas to draw on
     * @param shape to render
     */
    public void drawRectShape(Canvas canvas, ShapeData shape) {
        // The Paint is restyled on every call, so whatever style earlier drawing left on it does
        // not leak in.
        paint.setColor(shape.getColor());
        paint.setStrokeWidth(shape.getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        double scale = scaler.getScreenScale();
        if (shape.isPolyline()) {
            // Needs at least two points; with fewer, get throws IndexOutOfBoundsException. Points
            // beyond the second are ignored.
            ShapeData.Point start = shape.getPoints().get(0);
            ShapeData.Point end = shape.getPoints().get(1);
            if (useHeight) {
                // The offset is half the canvas height not covered by the display area, e.g. (1000
                // - 800) / 2 = 100.
                float offsetY = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
                canvas.drawRect(
                        (float) (start.x * scale),
                        (float) (start.y * scale + offsetY),
                        (float) (end.x * scale),
                        (float) (end.y * scale + offsetY),
                        paint);
            } else {
                float offsetX = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
                canvas.drawRect(
                        (float) (start.x * scale + offsetX),
                        (float) (start.y * scale),
                        (float) (end.x * scale + offsetX),
                        (float) (end.y * scale),
                        paint);
            }
        } else {
            // Bounds are scaled before the corners are computed, so the points stored below are
            // already in screen units and are not multiplied by scale again when drawn.
            float scaledY = (float) (shape.getY() * scale);
            float scaledX = (float) (shape.getX() * scale);
            float scaledWidth = (float) (shape.getWidth() * scale);
            float scaledHeight = (float) (shape.getHeight() * scale);
            float headX = this.scaler.computeScaledOffset(scaledX, "0", scaledWidth);
            float headY = this.scaler.computeScaledOffsetCopy(scaledY, "0", scaledHeight);
            float baseX = this.scaler.computeScaledOffset(scaledX, "1", scaledWidth);
            float baseY = this.scaler.computeScaledOffsetCopy(scaledY, "1", scaledHeight);
            // Clearing keeps the list at exactly two points on every redraw; the shape's stored
            // points are overwritten with screen-unit corners each time.
            shape.getPoints().clear();
            shape.addPoint(new ShapeData.Point(headX, headY));
            shape.addPoint(new ShapeData.Point(baseX, baseY));
            ShapeData.Point start = shape.getPoints().get(0);
            ShapeData.Point end = shape.getPoints().get(1);
            if (useHeight) {
                float offsetY = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
                canvas.drawRect(start.x, start.y + offsetY, end.x, end.y + offsetY, paint);
            } else {
                float offsetX = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
                canvas.drawRect(start.x + offsetX, start.y, end.x + offsetX, end.y, paint);
            }
        }
    }
}
