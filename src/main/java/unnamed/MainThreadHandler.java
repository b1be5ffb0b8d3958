/*
 * Gives one shared Handler bound to the main looper, created on the first getInstance call, so
 * anything posted to it runs on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {
    private static MainThreadHandler instance;

    public static MainThreadHandler getInstance() {
        if (instance == null) {
            synchronized (MainThreadHandler.class) {
                if (instance == null) {
                    instance = new MainThreadHandler();
                }
            }
        }
        return instance;
    }

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
