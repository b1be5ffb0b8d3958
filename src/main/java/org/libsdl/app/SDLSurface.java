/*
 * A SurfaceView that registers itself for its own surface callbacks and records the size from each
 * change. It flags whether that size differs from the one seen before, and turns the default
 * sensor of a given type on or off for this view.
 */
package org.libsdl.app;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the SDL video player draws on; it keeps its size and whether it was resized, and can listen to a
 * sensor for the player.
 */
public class SDLSurface extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {
    /**
     * Static, so the stored size is shared by all instances: it is the last size any surface
     * reported.
     */
    public static int mWidth;
    public static int mHeight;
    /**
     * Recomputed on each surfaceChanged. For example, stored 1280x720 and new 720x1280 give true,
     * and a repeat of 720x1280 gives false.
     */
    public boolean isResize = false;
    private final SensorManager sensorManager;

    public SDLSurface(Context context) {
        super(context);
        // Without this registration the holder would never call surfaceChanged, and the size
        // fields would stay at 0.
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // getSystemService can return null. In that case enableSensor returns without doing
        // anything.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public Surface getNativeSurface() {
        return getHolder().getSurface();
    }

    public void enableSensor(int sensorType, boolean enabled) {
        if (sensorManager == null) {
            return;
        }
        if (enabled) {
            // Devices without a sensor of the requested type return null, and nothing is
            // registered.
            Sensor sensor = sensorManager.getDefaultSensor(sensorType);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(sensorType));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        isResize = mWidth != width || mHeight != height;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
