/*
 * Lazily creates one shared instance under the class lock; the private constructor keeps callers
 * on getInstance.
 */
package com.melnovio;

public class SpeedManager {
    private static SpeedManager instance;

    private float curSpeed = 1.0f;

    private SpeedManager() {
        super();
    }

    public static synchronized SpeedManager getInstance() {
        if (instance == null)
            instance = new SpeedManager();

        return instance;
    }
}
