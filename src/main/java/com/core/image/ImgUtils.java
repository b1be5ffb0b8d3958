/*
 * Loads the image at a URL into an ImageView through Glide, bound to the view's own context.
 */
package com.core.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载网络图片
 */
public class ImgUtils {

	public static void disPlayImage(String url, ImageView imageView) {
		Glide.with(imageView.getContext()).load(url).into(imageView);
	}
}
