/*
 * Wraps one configured image loader behind a lazily created singleton. initConfig must run first
 * to build the loader, the cache directory and the display options. After that, displayImage loads
 * a URL into a view and reports each result through the Handler given to setHandler. clean tears
 * the loader down and drops the singleton, so the next getInstance returns a fresh object that
 * needs initConfig again. cleanCacheImg deletes the disk cache folder.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderUtils {
    private static ImageLoaderUtils instance;
    private File cacheDir = null;
    private Context context;
    private Handler handler;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration config = null;
    /**
     * Fallback folder that cleanCacheImg deletes when initConfig has not yet set cacheDir.
     */
    private String imgPath = "/mnt/sdcard/imageloader/Cache";
    DisplayImageOptions options; // 设置图片加载/解码过程中的选项

    private ImageLoaderUtils() {

    }

    /**
     * Also clears the static instance, so a later getInstance builds a new object with no context,
     * handler or options until initConfig runs again.
     */
    public void clean() {
        instance = null;
        context = null;
        handler = null;
        if (imageLoader != null) {
            imageLoader.destroy();
        }
        imageLoader =null;
    }

    public synchronized static ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    /**
     * 功能介绍：给imageLoader配置属性
     */
    public void initConfig(Context mContext) {
        // ImageLoader.getInstance() is shared, and destroying it first lets the init below apply
        // the new configuration when initConfig is called again.
        if(imageLoader!=null) {
            imageLoader.destroy();
        }
        context = mContext;
        // 设置文件保存路径，并获取缓存路径
        cacheDir = StorageUtils.getOwnCacheDirectory(context, "imageloader/Cache");

        // Three loader threads and a 2 MB memory cache; LIFO serves the most recently requested
        // image first, and the downloader gives up after 5 s to connect or 30 s to read.
        config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(20)
                .discCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs()
                .build();

        // 初始化图片加载库
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();

        // RGB_565 uses 2 bytes per pixel, so an unscaled 1000 x 1000 image takes 2,000,000 bytes,
        // nearly the whole 2,097,152-byte memory cache; ImageScaleType.NONE decodes at full size.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /*
     * 加载图片，加载成功或失败时通过handler通知结果
     */
    public void displayImage(String url, ImageView img) {
        Log.d("displayImage", "url is " + url);
        // A null URL is logged and ignored, so the view is left unchanged and no Handler message
        // is sent.
        if (url == null) {
            Log.e("imageLoadkoo", " url is null");
            return;
        }
        Log.d("displayImage", "start load url=" + url);
        // Goes through the library's shared instance, so initConfig must have run; options stays
        // null until then.
        ImageLoader.getInstance().displayImage(url, img, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // handler is read when the callback fires, so a clean() or setHandler(null) before
                // that drops the result.
                if (handler != null) {
                    Log.d("onLoadingFailed", "onLoadingFailed url=" + imageUri);
                    Message msg = new Message();
                    // Failure and success both send what 0; receivers tell them apart by obj,
                    // which is null here and the Bitmap on success, and they find the URI under
                    // sUrlPic.
                    msg.what = 0;
                    msg.obj = null;
                    Bundle data = new Bundle();
                    data.putString("sUrlPic", imageUri);
                    data.putString("sPageID", "");
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (handler != null) {
                    Log.d("onLoadingComplete", "onLoadingComplete url=" + imageUri);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = loadedImage;
                    Bundle data = new Bundle();
                    data.putString("sUrlPic", imageUri);
                    data.putString("sPageID", "");
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void cleanCacheImg() {
        // Deletes the directory chosen by initConfig, or the fixed fallback path if initConfig
        // never ran.
        ToolsUtils.DeleteFolder(cacheDir != null ? cacheDir.getAbsolutePath() : imgPath);
    }
}
