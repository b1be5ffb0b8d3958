/*
 * Draws the laser pointer as an anti-aliased filled red circle of radius 8. The location's string
 * coordinates are parsed and multiplied by the screen scale, then shifted to center the board
 * along one axis.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.example.whiteboard.module.LaserPenLocation;

/**
 * 绘制激光笔：在白板坐标处画一个红点，位置为空时不画
 */
public class LaserPenDrawer {
    private static final float RADIUS = 8f;
    private Boolean useHeight;
    private Paint paint = new Paint();
    private ShapeAnimator scaler = new ShapeAnimator();

    public LaserPenDrawer(Boolean useHeight) {
        this.useHeight = useHeight;
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void draw(Canvas canvas, LaserPenLocation location) {
        if (StringHelper.isEmpty(location.getLaserPenX()) || StringHelper.isEmpty(location.getLaserPenY())) {
            return;
        }
        double scale = scaler.getScreenScale();
        float x = (float) (scaler.parseFloat(location.getLaserPenX()) * scale);
        float y = (float) (scaler.parseFloat(location.getLaserPenY()) * scale);
        // useHeight picks the centered axis: a canvas height of 1080 with a display height of 1000
        // adds 40 to y; otherwise the width difference shifts x.
        if (useHeight) {
            y += (canvas.getHeight() - ScreenMetrics.displayHeight) / 2;
        } else {
            x += (canvas.getWidth() - ScreenMetrics.displayWidth) / 2;
        }
        canvas.drawCircle(x, y, RADIUS, paint);
    }
}
