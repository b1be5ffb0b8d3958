/*
 * Draws line shapes as stroked segments on an Android Canvas, scaled by the screen factor from a
 * ShapeAnimator and centred along one axis using ScreenMetrics. Shapes flagged as polylines are
 * drawn straight from their stored points. Other shapes first get two endpoints rebuilt from their
 * bounds and head/base values. Those endpoints are written back into the shape's point list and
 * then drawn the same way. The Paint is restyled at the start of every call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws line shapes onto a canvas.
 */
public class LineRenderer {
    /**
     * Paint passed in by the caller; its colour, width and style are overwritten at the start of
     * each draw, so settings left by other code do not carry over.
     */
    private Paint paint;
    /**
     * When true, drawing is centred vertically by shifting Y by half the spare canvas height; when
     * false, X is shifted by half the spare width. It is boxed, but only the constructor sets it,
     * from a primitive, so it is never null here.
     */
    private Boolean useHeight;
    private ShapeAnimator scaler;

    public LineRenderer(Paint paint, boolean useHeight) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
    }

    /**
     * Draws a line shape (using polyline points or indexed endpoints).
     * @param canvas to draw on
     * @param shape to render
     */
    public void drawLineShape(Canvas canvas, ShapeData shape) {
        paint.setColor(shape.getColor());
        paint.setStrokeWidth(shape.getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        // Scale is applied to point coordinates at draw time, and the centring offsets are added
        // after scaling, so they are in canvas pixels.
        double scale = this.scaler.getScreenScale();
        if (shape.isPolyline()) {
            // n points give n-1 segments; with zero or one point the bound is at most 0 and
            // nothing is drawn.
            for (int i = 0; i < shape.getPoints().size() - 1; i++) {
                ShapeData.Point start = shape.getPoints().get(i);
                ShapeData.Point end = shape.getPoints().get(i + 1);
                if (useHeight) {
                    // Example: a canvas 1000 tall with display height 800 gives offsetY 100, so
                    // the content sits in the middle 800 pixels.
                    float offsetY = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
                    canvas.drawLine(
                            (float) (start.x * scale),
                            (float) (start.y * scale + offsetY),
                            (float) (end.x * scale),
                            (float) (end.y * scale + offsetY),
                            paint);
                } else {
                    float offsetX = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
                    canvas.drawLine(
                            (float) (start.x * scale + offsetX),
                            (float) (start.y * scale),
                            (float) (end.x * scale + offsetX),
                            (float) (end.y * scale),
                            paint);
                }
            }
        } else {
            float bigY = shape.getY();
            float bigX = shape.getX();
            float bigW = shape.getWidth();
            float bigH = shape.getHeight();
            float headY = shape.getHeadY();
            float headX = shape.getHeadX();
            float baseY = shape.getBaseY();
            float baseX = shape.getBaseX();
            // Head values feed the start and base values feed the end. The numbers are passed as
            // strings because the scaler takes the percent argument as text.
            float scaledStartX = this.scaler.computeScaledOffset(bigX, String.valueOf(headX), bigW);
            float scaledStartY = this.scaler.computeScaledOffsetCopy(bigY, String.valueOf(headY), bigH);
            float scaledEndX = this.scaler.computeScaledOffset(bigX, String.valueOf(baseX), bigW);
            float scaledEndY = this.scaler.computeScaledOffsetCopy(bigY, String.valueOf(baseY), bigH);
            // Clearing first keeps exactly two points. Without it, each redraw would append
            // another pair and draw extra segments between old and new endpoints. It also means
            // the shape's stored points are replaced on every draw.
            shape.getPoints().clear();
            shape.addPoint(new ShapeData.Point(scaledStartX, scaledStartY));
            shape.addPoint(new ShapeData.Point(scaledEndX, scaledEndY));
            // With exactly two points this loop runs once and draws the single head-to-base
            // segment.
            for (int i = 0; i < shape.getPoints().size() - 1; i++) {
                ShapeData.Point start = shape.getPoints().get(i);
                ShapeData.Point end = shape.getPoints().get(i + 1);
                if (useHeight) {
                    float offsetY = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
                    canvas.drawLine(
                            (float) (start.x * scale),
                            (float) (start.y * scale + offsetY),
                            (float) (end.x * scale),
                            (float) (end.y * scale + offsetY),
                            paint);
                } else {
                    float offsetX = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
                    canvas.drawLine(
                            (float) (start.x * scale + offsetX),
                            (float) (start.y * scale),
                            (float) (end.x * scale + offsetX),
                            (float) (end.y * scale),
                            paint);
                }
            }
        }
    }
}
