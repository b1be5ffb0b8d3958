package net.dramevel.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * The {@link ImageLoader} behind {@link ImageLoaderProxy}: it loads through Universal Image Loader
 * via {@link net.dramevel.utils.ImageLoader}, whose size constants have other values, so the size
 * is passed on by name.
 */
public class UniversalImageLoader implements ImageLoader {

	private Context context;

	@Override
	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void displayImage(String url, ImageView imageView, int size) {
		int loaderSize;
		if (size == SIZE_LARGE) {
			loaderSize = net.dramevel.utils.ImageLoader.SIZE_LARGE;
		} else if (size == SIZE_SMALL) {
			loaderSize = net.dramevel.utils.ImageLoader.SIZE_SMALL;
		} else {
			loaderSize = net.dramevel.utils.ImageLoader.SIZE_NORMAL;
		}
		Context loaderContext = context != null ? context : imageView.getContext();
		net.dramevel.utils.ImageLoader.getInstance().displayImage(loaderContext, loaderSize, url, imageView);
	}
}
