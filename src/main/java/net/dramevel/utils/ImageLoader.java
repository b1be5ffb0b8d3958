/*
 * Wraps the Universal Image Loader singleton so callers can load a URL into an ImageView by naming
 * one of three size constants, which choose the placeholder. On every call, displayImage builds a
 * configuration, initialises the library with it and starts the load. getConfig and getOptions
 * return matching settings for callers that drive the library themselves.
 */
package net.dramevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.dramevel.R;

public class ImageLoader {
	
	/**
	 * Each constant selects one placeholder: large thumbnail, small thumbnail, or the teacher
	 * avatar for SIZE_NORMAL. Any other value leaves displayImage's options null.
	 */
	public static final int SIZE_LARGE = 0;
	public static final int SIZE_SMALL = 1;
	public static final int SIZE_NORMAL= 2;
	
	
	
	private static	ImageLoader	instance = null;

	private ImageLoader(){};
	
	public static ImageLoader getInstance() {
		if (instance == null) {
			// The double-checked creation locks on the library's ImageLoader class, not on this
			// one.
			synchronized(com.nostra13.universalimageloader.core.ImageLoader.class){
				if (instance == null) {
					instance = new ImageLoader();	
				}
			}
		}
		
		return instance;
	}
	
	
	
	public void displayImage(Context mContext, int size, String imagePath,ImageView mImgThumbnail){
		
		// Loader threads run at NORM_PRIORITY - 2 = 3. LIFO starts the most recently queued
		// request first, and the memory cache keeps one size per URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		


		// options
		DisplayImageOptions mOptions = null;

		// The branches differ only in placeholder, which serves the loading, empty-URI and failure
		// states alike. RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha.
		if(size == SIZE_LARGE){
		    mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_thumbnail_default_large) // resource or drawable
		.showImageForEmptyUri(R.drawable.bg_thumbnail_default_large) // resource
																// or drawable
		.showImageOnFail(R.drawable.bg_thumbnail_default_large) // resource
																// or drawable
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		}else if(size == SIZE_SMALL){
		    mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_thumbnail_default_small) // resource or drawable
		.showImageForEmptyUri(R.drawable.bg_thumbnail_default_small) // resource
																// or drawable
		.showImageOnFail(R.drawable.bg_thumbnail_default_small) // resource
																// or drawable
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
			
		}else if(size == SIZE_NORMAL){
		    mOptions = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.bg_teacher_avatar_default) // resource or drawable
		    .showImageForEmptyUri(R.drawable.bg_teacher_avatar_default) // resource
			
			.showImageOnFail(R.drawable.bg_teacher_avatar_default) // resource
																	// or
																	// drawable
			.imageScaleType(ImageScaleType.EXACTLY)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		
		
		com.nostra13.universalimageloader.core.ImageLoader mImageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// init is called on every display, with the configuration just built.
		mImageLoader.init(config);
		// The completion callback is empty, so setting the loaded bitmap on the view is left
		// entirely to the library.
		mImageLoader.displayImage(
				imagePath, mImgThumbnail,
				mOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
					}
				});

		
	}
	
	
	
	

	/**
	 * The configuration displayImage gives the library, for callers that init it themselves.
	 */
	public ImageLoaderConfiguration getConfig(Context mContext) {
		// Same priority, memory-cache and queue settings as displayImage's configuration, but
		// without debug logs.
		return new ImageLoaderConfiguration.Builder(mContext)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
	}

	/**
	 * Course thumbnails in lists use the small placeholder, whatever the product.
	 */
	public int getImageId(String productId) {
		return SIZE_SMALL;
	}

	/**
	 * The display options of a size constant, as displayImage builds them; null for any other value.
	 */
	public DisplayImageOptions getOptions(int size) {
		int placeholder;
		if (size == SIZE_LARGE) {
			placeholder = R.drawable.bg_thumbnail_default_large;
		} else if (size == SIZE_SMALL) {
			placeholder = R.drawable.bg_thumbnail_default_small;
		} else if (size == SIZE_NORMAL) {
			placeholder = R.drawable.bg_teacher_avatar_default;
		} else {
			return null;
		}
		return new DisplayImageOptions.Builder()
		.showImageOnLoading(placeholder)
		.showImageForEmptyUri(placeholder)
		.showImageOnFail(placeholder)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

}
