/*
 * Contract for loading an image from a URL into an ImageView at one of three size codes, after a
 * one-time init with a Context.
 */
package net.dramevel.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader
{
	public final static int SIZE_LARGE = 0;
	public final static int SIZE_NORMAL = 1;
	public final static int SIZE_SMALL = 2;

	public void init(Context context);

	public void displayImage(String url, ImageView imageView, int size);

}
