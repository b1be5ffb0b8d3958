/*
 * Draws a text shape's lines as a single multi-line StaticLayout. The size comes from the shape's
 * scaled height or its first explicit size, and the colour from its first colour entry. The layout
 * is placed at the scaled origin with the same one-axis centring the other renderers use. The
 * canvas is translated for the layout and restored afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Renders text shapes onto a canvas.
 */
public class TextRenderer {
    private Paint paint;
    private Boolean useHeight;
    private ShapeAnimator scaler;

    public TextRenderer(Paint paint, boolean useHeight) {
        this.paint = paint;
        this.useHeight = useHeight;
        this.scaler = new ShapeAnimator();
    }

    /**
     * Draws a text shape on the canvas (also handles static layout).
     */
    public void drawTextShape(Canvas canvas, ShapeData shape) {
        double scale = scaler.getScreenScale();
        // The default size splits the scaled height evenly over the lines and keeps 90 percent:
        // height 100, scale 1 and two lines give 45.
        float scaledHeight = (float) (shape.getHeight() * scale);
        int lineCount = shape.getTexts().size();
        float textSize = (float) (scaledHeight / lineCount * 0.9);
        // An explicit first size overrides that and is scaled by displayHeight / imageHeight. It
        // must be an integer string, or Integer.valueOf throws. Only the first size and the first
        // colour apply to every line.
        if (shape.getTextSizes().get(0) != null) {
            textSize = (float) (ScreenMetrics.displayHeight * Integer.valueOf(shape.getTextSizes().get(0)).intValue()) / ScreenMetrics.imageHeight;
        }
        TextPaint textPaint = new TextPaint();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        textPaint.setColor(Color.parseColor(shape.getTextColors().get(0)));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // Saved so that restore undoes the translate below and later drawing is not shifted.
        canvas.save();
        float originX = shape.getX();
        float originY = shape.getY();
        StringBuffer textBuffer = new StringBuffer();
        for (int i = 0; i < shape.getTexts().size(); i++) {
            textBuffer.append(shape.getTexts().get(i));
            if (i < shape.getTexts().size() - 1) {
                // Separators go only between lines, so n lines give n-1 breaks.
                textBuffer.append("\r\n");
            }
        }
        // Wraps at the full canvas width with a line-spacing multiplier of 0.9.
        StaticLayout layout = new StaticLayout(textBuffer.toString(), textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 0.9F, 0.0F, true);
        if (useHeight) {
            float portraitHeight = (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
            // Lifts the text by a tenth of the per-line height, e.g. 5 pixels for a 50-pixel line.
            double portraitOffset = scaledHeight / lineCount * 0.1;
            canvas.translate(
                    (float) (originX * scale),
                    (float) (portraitHeight + (float) (originY * scale) - portraitOffset));
        } else {
            float landscapeWidth = (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
            double landscapeOffset = scaledHeight / lineCount * 0.1;
            canvas.translate(
                    landscapeWidth + (float) (originX * scale),
                    (float) ((float) (originY * scale) - landscapeOffset));
        }
        layout.draw(canvas);
        canvas.restore();
    }
}
