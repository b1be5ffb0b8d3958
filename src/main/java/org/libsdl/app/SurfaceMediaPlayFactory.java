/*
 * Keeps one shared ISurfaceMediaPlay and creates a SurfaceMediaPlayForSpeed on the first
 * getInstance, whichever branch playModel selects. clean drops that reference.
 */
package org.libsdl.app;

import com.renlania.BaseClass.BasePlayBlackClassParams;

/**
 * 播放器管理工厂
 */
public class SurfaceMediaPlayFactory {

    private static ISurfaceMediaPlay iSurfaceMediaPlay = null;

    public static synchronized ISurfaceMediaPlay getInstance() {
        if (iSurfaceMediaPlay == null) {
            if (BasePlayBlackClassParams.playModel == 2) {
                iSurfaceMediaPlay = new SurfaceMediaPlayForSpeed();
            } else {
                iSurfaceMediaPlay = new SurfaceMediaPlayForSpeed();
            }

        }
        return iSurfaceMediaPlay;
    }

    public static synchronized void clean() {
        // Only drops the reference; the player itself is not released here.
        iSurfaceMediaPlay = null;
    }
}
