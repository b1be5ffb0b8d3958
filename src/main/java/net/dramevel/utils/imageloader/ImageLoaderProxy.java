/*
 * A single shared proxy that forwards init and displayImage unchanged to a UniversalImageLoader
 * created in its private constructor, so callers depend only on the ImageLoader contract.
 * getInstance creates the proxy on its first call and returns that same object afterwards.
 */
package net.dramevel.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoaderProxy implements ImageLoader {

	private ImageLoader imageLoader = null;
	private static ImageLoaderProxy imageLoaderProxy;

	private ImageLoaderProxy() {
		imageLoader = new UniversalImageLoader();
	}

	public static ImageLoaderProxy getInstance() {
		if (imageLoaderProxy == null) {
			imageLoaderProxy = new ImageLoaderProxy();
		}
		return imageLoaderProxy;
	}

	@Override
	public void init(Context context) {
		imageLoader.init(context);
	}

	@Override
	public void displayImage(String url, ImageView imageView, int size) {
		imageLoader.displayImage(url, imageView, size);
	}

}
