/*
 * Image loading backed by the Universal Image Loader singleton. init configures the loader once,
 * and display picks options by size type, each type with its own placeholder drawable for loading,
 * an empty URI and failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import net.dramevel.R;

/**
 * 图片加载的帮助类
 */
public class ImageLoaderHelper implements ImageLoaderStrategy {

    /**
     * The loader comes from ImageLoader.getInstance(), and every instance of this helper uses that same object.
     */
    private ImageLoader imageLoader;

    public ImageLoaderHelper() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void init(Context context) {
        // This is skipped when isInited() returns true, so calling init again never replaces an existing
        // configuration.
        if (!imageLoader.isInited()) {
            // LIFO makes the newest request load first. denyCacheImageMultipleSizesInMemory keeps
            // one decoded size per URI in memory, and disk cache file names are MD5 hashes of the
            // URI.
            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
            imageLoader.init(configuration);
        }
    }

    /**
     * @param type 0:大图 1:标准图 2:小图
     */
    @Override
    public void display(String url, ImageView imageView, int type) {
        // For any type other than 0, 1 or 2, option stays null and is passed on as is.
        DisplayImageOptions option = null;
        if (type == 0) {
            // RGB_565 uses 2 bytes per pixel with no alpha, against 4 for ARGB_8888, so a
            // 1000x1000 image takes 2 MB instead of 4 MB. EXACTLY scales the decoded image down to
            // the target view size.
            option = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_large)
                    .showImageForEmptyUri(R.drawable.icon_default_large)
                    .showImageOnFail(R.drawable.icon_default_large)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        } else if (type == 1) {
            // Unlike types 0 and 2, no bitmapConfig is set here, so the builder's default config
            // is used.
            option = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_normal)
                    .showImageForEmptyUri(R.drawable.icon_default_normal)
                    .showImageOnFail(R.drawable.icon_default_normal)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .build();
        } else if (type == 2) {
            option = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_default_small)
                    .showImageForEmptyUri(R.drawable.icon_default_small)
                    .showImageOnFail(R.drawable.icon_default_small)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        // displayImage returns at once; the bitmap reaches imageView once loading finishes.
        imageLoader.displayImage(url, imageView, option);
    }

}
