package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.example.whiteboard.module.LaserPenLocation;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;

import java.util.List;

/**
 * Animates whiteboard shapes and the laser pointer toward newly received positions. Each property
 * gets its own ValueAnimator over the same duration, so the properties move in step. Every update
 * writes into the shared ShapeData or LaserPenLocation and invalidates DrawImageView so it
 * redraws. Also holds measure-spec and aspect helpers, plus scale and offset helpers that read the
 * image size BackgroundLoader stores in ScreenMetrics.
 */
public class ShapeAnimator {
    /**
     * Durations in milliseconds: 2000 for shape moves and 1000 for laser moves.
     */
    private static int shapeDuration = 2000;
    private static int laserDuration = 1000;

    /**
     * 板书动画
     */
    public void animateShape(final PaintDataModle paintDataModle, final ShapeData shapeData, final DrawImageView drawImageView) {
        // Circles are animated by radius and center; all other shapes by their bounding box x, y,
        // width and height.
        if (!paintDataModle.getSharpBean().getFactoryID().contains("WBCircleShapeFactory")) {
            float x = shapeData.getX();
            float y = shapeData.getY();
            float width = shapeData.getWidth();
            float height = shapeData.getHeight();

            // The target strings must be numeric: Double.valueOf throws on text such as "null", so
            // these animations need a fully parsed shape.
            float newX = parseFloat(paintDataModle.getSharpBean().getX());
            float newY = parseFloat(paintDataModle.getSharpBean().getY());
            float newWidth = parseFloat(paintDataModle.getSharpBean().getWidth());
            float newHeight = parseFloat(paintDataModle.getSharpBean().getHeight());

            ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(x, newX);
            valueAnimatorX.setDuration(shapeDuration);
            valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator produces Float values, which are unboxed here and written
                    // straight into the shape.
                    float newX = (float) animation.getAnimatedValue();
                    shapeData.setX(newX);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(y, newY);
            valueAnimatorY.setDuration(shapeDuration);
            valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newY = (float) animation.getAnimatedValue();
                    shapeData.setY(newY);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator valueAnimatorWidth = ValueAnimator.ofFloat(width, newWidth);

            valueAnimatorWidth.setDuration(shapeDuration);
            valueAnimatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newWidth = (float) animation.getAnimatedValue();
                    shapeData.setWidth(newWidth);

                    drawImageView.invalidate();
                }
            });

            ValueAnimator valueAnimatorHeight = ValueAnimator.ofFloat(height, newHeight);
            valueAnimatorHeight.setDuration(shapeDuration);
            valueAnimatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newHeight = (float) animation.getAnimatedValue();
                    shapeData.setHeight(newHeight);
                    drawImageView.invalidate();
                }
            });

            // The four animators start one after another, with equal durations, so the box moves
            // and resizes together.
            valueAnimatorX.start();
            valueAnimatorY.start();
            valueAnimatorWidth.start();
            valueAnimatorHeight.start();
        } else {
            double r = Double.valueOf(shapeData.getRadiusX());
            double cx = Double.valueOf(shapeData.getCenterX());
            double cy = Double.valueOf(shapeData.getCenterY());

            Double sharpBeanX = Double.valueOf(paintDataModle.getSharpBean().getX());
            Double sharpBeanY = Double.valueOf(paintDataModle.getSharpBean().getY());
            Double sharpBeanW = Double.valueOf(paintDataModle.getSharpBean().getWidth());
            Double sharpBeanH = Double.valueOf(paintDataModle.getSharpBean().getHeight());

            // Example: x=100, y=50, w=40, h=60 gives r=20, cx=120 and cy=80; the height affects
            // only the center, not the radius.
            float newR = (float) (sharpBeanW / 2);
            float newCx = (float) (sharpBeanX + sharpBeanW / 2);
            float newCy = (float) (sharpBeanY + sharpBeanH / 2);

            ValueAnimator rAnimator = ValueAnimator.ofFloat((float) r, newR);
            rAnimator.setDuration(shapeDuration);
            rAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newValue = (Float) animation.getAnimatedValue();
                    shapeData.setRadiusX(newValue);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator cxAnimator = ValueAnimator.ofFloat((float) cx, newCx);
            cxAnimator.setDuration(shapeDuration);
            cxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newValue = (Float) animation.getAnimatedValue();
                    shapeData.setCenterX(newValue);
                    drawImageView.invalidate();
                }
            });

            ValueAnimator cyAnimator = ValueAnimator.ofFloat((float) cy, newCy);
            cyAnimator.setDuration(shapeDuration);
            cyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newValue = (Float) animation.getAnimatedValue();
                    shapeData.setCenterY(newValue);
                    drawImageView.invalidate();
                }
            });

            rAnimator.start();
            cxAnimator.start();
            cyAnimator.start();
        }
    }

    /**
     * 激光笔动画
     */
    public void animateLaserPen(final LaserPenLocation laserPenLocation, final List<LaserPenModle> laserPenModleList, final DrawImageView drawImageView) {
        // An empty list does nothing; a single point moves the pen at once without animation.
        if (laserPenModleList.size() == 0) {

        } else if (laserPenModleList.size() == 1) {
            laserPenLocation.setLaserPenX(laserPenModleList.get(0).getX());
            laserPenLocation.setLaserPenY(laserPenModleList.get(0).getY());
            drawImageView.invalidate();
        } else {
            // With two or more points, the pen animates from the first to the second point; later
            // entries are not used.
            float beforeX = parseFloat(laserPenModleList.get(0).getX());
            float beforeY = parseFloat(laserPenModleList.get(0).getY());
            float afterX = parseFloat(laserPenModleList.get(1).getX());
            float afterY = parseFloat(laserPenModleList.get(1).getY());

            ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(beforeX, afterX);
            valueAnimatorX.setDuration(laserDuration);
            valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newX = (float) animation.getAnimatedValue();
                    // LaserPenLocation stores coordinates as strings, so each animated float is
                    // converted back to text.
                    laserPenLocation.setLaserPenX(String.valueOf(newX));
                    drawImageView.invalidate();

                }
            });

            ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(beforeY, afterY);
            valueAnimatorY.setDuration(laserDuration);
            valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newY = (float) animation.getAnimatedValue();
                    laserPenLocation.setLaserPenY(String.valueOf(newY));
                    drawImageView.invalidate();

                }
            });

            valueAnimatorX.start();
            valueAnimatorY.start();
        }
    }

    /**
     * Returns the size the parent offers for AT_MOST or EXACTLY, and 0 for UNSPECIFIED.
     */
    public static int resolveSize(int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        //只有AT_MOST和EXACTLY时取父布局给的尺寸，否则为0
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }

    /**
     * Has the same body as resolveSize, so it gives the same result for every spec.
     */
    public static int resolveSizeFallback(int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        //只有AT_MOST和EXACTLY时取父布局给的尺寸，否则为0
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.EXACTLY:
                break;
            default:
                specSize = 0;
                break;
        }
        return specSize;
    }

    /**
     * Compares the view's height/width against the image's width/height. For a 1000x500 view,
     * current is 0.5; a 1600x900 image gives a target of about 1.78, so the method returns true.
     * The division is in double, so a zero size gives Infinity or NaN instead of throwing, and any
     * NaN comparison returns false.
     */
    public static boolean isAspectBelow(int width, int height) {
        double current = (double) height / (double) width;
        double target = (double) ScreenMetrics.imageWidth / (double) ScreenMetrics.imageHeight;
        return current < target;
    }

    /**
     * String类型转换为float
     */
    public float parseFloat(String param) {
        // Goes through Double.valueOf, so null throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        double newParam = Double.valueOf(param);
        return (float) newParam;
    }

    /**
     * 计算xy补偿值
     */
    public float computeScaledOffset(float offset, String shapeXY, float screenScale) {
        // Scales the shape coordinate, then adds the offset: "10" with scale 1.5 and offset 20
        // gives 35.
        double shapeX = Double.valueOf(shapeXY);
        float realOffset = (float) (shapeX * screenScale + offset);
        return realOffset;
    }

    /**
     * Same computation as computeScaledOffset.
     */
    public float computeScaledOffsetCopy(float offset, String shapeXY, float screenScale) {
        double shapeX = Double.valueOf(shapeXY);
        float realOffset = (float) (shapeX * screenScale + offset);
        return realOffset;
    }

    /**
     * 返回屏幕画布宽高比例
     */
    public double getScreenScale() {
        // A wider-than-tall image is fitted by width; otherwise, including a square image, it is
        // fitted by height. Example: a 1600x900 image on an 800-wide display gives 0.5.
        float imageWidth = ScreenMetrics.imageWidth;
        if (imageWidth > ScreenMetrics.imageHeight) {
            double scale = ScreenMetrics.displayWidth / imageWidth;
            return scale;
        }
        // The cast makes this a float division, so an image height of 0 gives Infinity or NaN
        // rather than an exception.
        return Double.valueOf(ScreenMetrics.displayHeight / (float) ScreenMetrics.imageHeight);
    }

}
