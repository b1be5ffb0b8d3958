/*
 * Zooms and pans the view itself through scaleX, scaleY and translation rather than through an
 * image matrix, so the picture stays fitted and only the view's drawing grows. Pinch gestures feed
 * setZoom and drags feed moveTo. Both rely on the shared current scale to limit how far the
 * picture may move.
 */
package net.dramevel.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for looking at a picture closely: pinch to zoom (1x to 4x), drag to move a zoomed
 * picture, double tap to go back to the whole picture.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER makes scale 1 show the whole picture inside the view.
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so it multiplies the current
                // scale: 2 followed by 1.5 gives 3.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the picture is no larger than the view, so drags are ignored.
                if (scale > 1f) {
                    // distanceX is the old position minus the new one, hence the subtraction so
                    // the picture follows the finger.
                    moveTo(getTranslationX() - distanceX, getTranslationY() - distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(1f);
                return true;
            }
        });
    }

    public float getZoom() {
        return scale;
    }

    public void setZoom(float zoom) {
        // Clamps the zoom to the range 1 to 4, so 5 becomes 4 and 0.5 becomes 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, zoom));
        setScaleX(scale);
        setScaleY(scale);
        // Re-clamps the current offset to the new size, so zooming out pulls a panned picture back
        // inside its edges.
        moveTo(getTranslationX(), getTranslationY());
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    /** Moves the picture, kept within the edges of its zoomed size. */
    private void moveTo(float x, float y) {
        // Scaling is about the view's centre, so a view 1000 wide at scale 2 spills 500 past each
        // side, and that is the most it may shift.
        float maxX = getWidth() * (scale - 1) / 2;
        float maxY = getHeight() * (scale - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the rest of each gesture.
        return true;
    }
}
