package org.libsdl.app;

import android.content.Context;
import android.os.Handler;

/**
 * The replay MP4 player drawing on the SDL surface (android MediaPlayer or, for speed changes, Vitamio).
 */
public interface ISurfaceMediaPlay {
    void isInitialized(Context context);

    void initData(String orgClassId, String classId, String customer, String p, String method, String service);

    void setHandler(Handler handler);

    void setSurfaceView(SDLSurface surfaceView);

    void changeSurfaceView(SDLSurface sdlSurface);

    void surfaceCreated(SDLSurface sdlSurface);

    void surfaceDestroyed();

    int playMedia(int position, String url, Context context);

    void seekPlay(int postion);

    void pausePlay();

    void pausePlayForTemp();

    void stopPlay();

    void clean();

    void releaseAll();
}
