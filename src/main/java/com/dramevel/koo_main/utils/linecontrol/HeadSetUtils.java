/*
 * Keeps one static MediaSession: init replaces any earlier session, and each released media button
 * sends a broadcast whose action is ReportConfig.lineControlReceiver.
 */
package com.dramevel.koo_main.utils.linecontrol;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.view.KeyEvent;

import com.dramevel.koo_main.report.ReportConfig;

/**
 * 耳机线控：按下耳机按键时发送 lineControlReceiver 广播，回放页据此暂停/继续
 */
public class HeadSetUtils {
    private static MediaSession mediaSession;

    public static void init(final Context context) {
        // Releasing the old session keeps repeated init calls from piling up extra sessions.
        if (mediaSession != null) {
            mediaSession.release();
        }
        mediaSession = new MediaSession(context, "KooHeadSet");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Acting only on ACTION_UP turns one press into one broadcast instead of two.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    context.sendBroadcast(new Intent(ReportConfig.lineControlReceiver));
                }
                // Returns true even for ignored events, so default media button handling is
                // skipped.
                return true;
            }
        });
        mediaSession.setActive(true);
    }
}
