/*
 * Thin Glide wrappers that load a drawable resource or a URL into an ImageView.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtils {
    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(Integer.valueOf(resId)).into(imageView);
    }

    public static void loadUrlImage(String imageUrl, ImageView imageView) {
        // A null view or URL skips the load silently; loadResourceImage has no such check.
        if (imageView != null && imageUrl != null) {
            Glide.with(imageView.getContext())
                    .load(imageUrl).into(imageView);
        }
    }
}
