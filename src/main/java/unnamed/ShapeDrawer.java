/*
 * Holds one renderer per shape type, all built at construction around the same Paint and centring
 * flag. drawAll draws every shape in a list onto a fixed Canvas by switching on its type code.
 * Shapes are drawn in list order, so later entries paint over earlier ones. Because the Paint is
 * shared, the line and rectangle renderers reset colour, width and style before they draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Dispatches rendering of all shape types onto a canvas.
 */
public class ShapeDrawer {
    private MarkerRenderer markerRenderer;
    private ArrowRenderer arrowRenderer;
    private CircleRenderer circleRenderer;
    private RectRenderer rectRenderer;
    private TextRenderer textRenderer;
    private LineRenderer lineRenderer;
    private ImageRenderer imageRenderer;

    /**
     * Held by reference; drawAll sees whatever the list contains at the moment it is called.
     */
    private List<ShapeData> shapes;
    /**
     * Fixed at construction; every drawAll call draws onto this canvas.
     */
    private Canvas canvas;
    private Paint paint;
    private Boolean useHeight;
    private Context context;

    public ShapeDrawer(Context context, Canvas canvas, List<ShapeData> shapes, Paint paint, boolean useHeight) {
        this.shapes = shapes;
        this.canvas = canvas;
        this.paint = paint;
        this.useHeight = useHeight;
        this.context = context;
        // Runs last so the renderers capture the paint, flag and context already stored in the
        // fields.
        createRenderers();
    }

    /**
     * Instantiates all shape-specific renderers.
     */
    private void createRenderers() {
        markerRenderer = new MarkerRenderer(paint, useHeight);
        arrowRenderer = new ArrowRenderer(paint, useHeight);
        circleRenderer = new CircleRenderer(paint, useHeight);
        rectRenderer = new RectRenderer(paint, useHeight);
        textRenderer = new TextRenderer(paint, useHeight);
        lineRenderer = new LineRenderer(paint, useHeight);
        imageRenderer = new ImageRenderer(paint, useHeight, context);
    }

    /**
     * Iterates through the shape list and draws each according to its type.
     */
    public void drawAll() {
        // Iterates in list order, so the last shape in the list ends up on top.
        for (ShapeData shape : shapes) {
            // Type codes outside 1 to 7 match no case and are skipped without drawing.
            switch (shape.getType()) {
                case 1: // MARKER (pen)
                    markerRenderer.drawMarkerShape(canvas, shape);
                    break;
                case 2: // RECTANGLE
                    rectRenderer.drawRectShape(canvas, shape);
                    break;
                case 3: // CIRCLE
                    circleRenderer.drawCircleShape(canvas, shape);
                    break;
                case 4: // ARROW
                    arrowRenderer.drawArrowShape(canvas, shape);
                    break;
                case 5: // LINE
                    lineRenderer.drawLineShape(canvas, shape);
                    break;
                case 6: // TEXT
                    textRenderer.drawTextShape(canvas, shape);
                    break;
                case 7: // IMAGE
                    imageRenderer.drawImageShape(canvas, shape);
                    break;
            }
        }
    }
}
