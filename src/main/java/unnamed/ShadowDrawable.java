/*
 * Draws a rounded rectangle or a circle with a soft drop shadow, filled with one colour or a
 * horizontal gradient. The Builder collects the settings, setBounds shrinks the shape so the
 * shadow fits inside the drawable, and draw paints the shadow and then the fill. applyShadow
 * builds one and installs it as a view's background.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {

    /**
     * Shape rectangle inside the drawable; it is null until setBounds runs, and draw reads it.
     */
    private RectF bounds;
    /**
     * 1 draws a rounded rectangle and any other value draws a circle; the Builder passes 1.
     */
    private int shape;
    private int dx, dy;
    private int radius;
    private int[] colors;
    private int shadowRadius;

    private Paint shadowPaint;
    private Paint fillPaint;

    private ShadowDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        super();
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.dx = dx;
        this.dy = dy;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        // The paint's own colour is transparent, so this pass shows only the blurred shadow,
        // offset by dx and dy.
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Inset by shadowRadius and shifted back by the offset so that the offset blur ends at the
        // edges. Example: bounds 0,0,100,60 with shadowRadius 18, dx 0 and dy 4 give 18,14,82,38;
        // the shadow sits at 18..42 vertically and its 18-pixel blur spans exactly 0..60.
        bounds = new RectF(
                left + shadowRadius - dx,
                top + shadowRadius - dy,
                right - shadowRadius - dx,
                bottom - shadowRadius - dy);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (null != colors) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                // Both y values are equal, so the gradient runs left to right, with colours spaced
                // evenly because positions is null. LinearGradient needs at least two colours, so
                // an empty array fails here.
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // 1 为圆角矩形，其余为圆形
        if (shape == 1) {
            // The shadow pass comes first so that the fill is painted over it.
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {

            // The radius is half the shorter side; for example, a 64x24 rectangle gives a circle
            // of radius 12 at its centre.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(),
                    bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(),
                    bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach only the shadow paint, not the fill.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static void applyShadow(View view, int[] colors, int radius, int shadowColor, int shadowRadius, int dx, int dy) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setColors(colors)
                .setRadius(radius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setDx(dx)
                .setDy(dy)
                .build();
        // Paint.setShadowLayer on shapes is not drawn with hardware acceleration, so the view
        // switches to a software layer; the drawable replaces any existing background.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }

    public static class Builder {

        private int shape = 1;
        private int dx = 0;
        private int dy = 0;
        private int radius = 12;
        private int shadowRadius = 18;
        /**
         * Black at alpha 0x4d, about 30% opacity.
         */
        private int shadowColor = Color.parseColor("#4d000000");
        private int[] colors;

        public Builder() {
            dx = 0;
            dy = 0;
            // 默认填充色为透明
            colors = new int[]{Color.TRANSPARENT};
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setDx(int dx) {
            this.dx = dx;
            return this;
        }

        public Builder setDy(int dy) {
            this.dy = dy;
            return this;
        }

        /**
         * A null array leaves fillPaint at Paint's default black; one entry gives a solid fill and
         * more entries give a gradient.
         */
        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, radius, shadowColor, shadowRadius, dx, dy);
        }

    }

}
