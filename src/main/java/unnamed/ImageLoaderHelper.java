package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import net.dramevel.R;

/**
 * 图片加载的帮助类
 */
public class ImageLoaderHelper implements ImageLoaderStrategy {

    /**
     * The loader comes from abq.a(), and every instance of this helper uses that same object.
     */
    private abq imageLoader;

    public ImageLoaderHelper() {
        imageLoader = abq.a();
    }

    @Override
    public void init(Context context) {
        // This is skipped when b() returns true, so calling init again never replaces an existing
        // configuration.
        if (!imageLoader.b()) {
            abr configuration = new abr.a(context)
                    .a(3)
                    .a()
                    .a(QueueProcessingType.LIFO)
                    .b()
                    .a(new abm()).c();
            imageLoader.a(configuration);
        }
    }

    /**
     * @param type 0:大图 1:标准图 2:小图
     */
    @Override
    public void display(String url, ImageView imageView, int type) {
        // Any type other than 0, 1 or 2 leaves option null, and the load is started with a null
        // option.
        abp option = null;
        if (type == 0) {
            // The same drawable goes to all three drawable setters. The large and small types use
            // RGB_565.
            option = new abp.a()
                    .a(R.drawable.icon_default_large)
                    .b(R.drawable.icon_default_large)
                    .c(R.drawable.icon_default_large)
                    .a(ImageScaleType.EXACTLY)
                    .a(true).b(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
        } else if (type == 1) {
            // Unlike types 0 and 2, no Bitmap.Config is set here.
            option = new abp.a()
                    .a(R.drawable.icon_default_normal)
                    .b(R.drawable.icon_default_normal)
                    .c(R.drawable.icon_default_normal)
                    .a(ImageScaleType.EXACTLY)
                    .a(true).b(true)
                    .a();
        } else if (type == 2) {
            option = new abp.a()
                    .a(R.drawable.icon_default_small)
                    .b(R.drawable.icon_default_small)
                    .c(R.drawable.icon_default_small)
                    .a(ImageScaleType.EXACTLY)
                    .a(true).b(true)
                    .a(Bitmap.Config.RGB_565)
                    .a();
        }

        imageLoader.a(url, imageView, option);
    }

}
