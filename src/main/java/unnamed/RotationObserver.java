/*
 * Watches the system auto-rotate setting and reports it as on or off to an optional listener.
 * register starts observing the accelerometer_rotation URI, and unregister stops it. Each change
 * re-reads the setting rather than relying on the notification itself. Callbacks run on the
 * Handler passed to the constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

public class RotationObserver extends ContentObserver {
    private OnChangeListener listener = null;
    private Context context;
    private ContentResolver resolver;

    public interface OnChangeListener {
        void onChange(boolean isOn);
    }

    public RotationObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (getAutoRotate() == 1) {
            if (listener != null) {
                listener.onChange(true);
            }
        } else if (listener != null) {
            listener.onChange(false);
        }
    }

    public boolean isAutoRotateOn() {
        return getAutoRotate() == 1;
    }

    public void register() {
        // The false flag means only this exact URI triggers onChange, not URIs below it.
        resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this);
    }

    public void unregister() {
        resolver.unregisterContentObserver(this);
    }

    private int getAutoRotate() {
        int result = 0;
        try {
            // A missing setting is logged and read as 0, so it reports off.
            result = Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
