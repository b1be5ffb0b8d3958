package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's one image loader (ImageLoaderHelper), set up by the application.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private final ImageLoaderStrategy strategy = new ImageLoaderHelper();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        strategy.init(context);
    }

    /**
     * @param type 0:大图 1:标准图 2:小图
     */
    public void display(String url, ImageView imageView, int type) {
        strategy.display(url, imageView, type);
    }
}
