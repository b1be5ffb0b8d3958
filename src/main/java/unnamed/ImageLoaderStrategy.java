package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image loader: set up once, then shows pictures from addresses.
 */
public interface ImageLoaderStrategy {

    void init(Context context);

    /**
     * @param type 0:大图 1:标准图 2:小图
     */
    void display(String url, ImageView imageView, int type);
}
