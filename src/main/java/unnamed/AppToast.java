/*
 * Shows short toasts and skips a null context or message without error.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class AppToast {

    public static void show(Context context, CharSequence message) {
        if (context == null || message == null)
            return;
        // Built from the application context, not the context passed in.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null)
            return;
        // An unknown resource id makes getString throw before any toast is shown.
        show(context, context.getString(resId));
    }
}
