/*
 * Puts plain text on the system clipboard under the label "text", replacing the previous clip.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, nothing is copied.
        if (clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
