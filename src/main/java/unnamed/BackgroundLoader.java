package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.whiteboard.module.WhiteBoardModle;

import java.io.File;

/**
 * 类描述：背景处理类
 */
public class BackgroundLoader {
    /**
     * Set by each closePage call; the Glide callbacks use the listener captured by loadBackground
     * rather than this field.
     */
    private ImageLoadListener listener = null;
    //全局页数
    private int num = 1;
    //页监听
    private PageReadyListener pageListener;
    //切回主线程执行
    private Handler handler = new Handler();

    /**
     * 把页数补成四位填入地址
     */
    public String getPageUrl(String url, int pageNum) {
        String finalPageNum = String.valueOf(pageNum);
        // Pads to four digits: 7 becomes "0007" and 123 becomes "0123", while a number of four or
        // more digits is left unchanged.
        switch (finalPageNum.length()) {
            case 1:
                finalPageNum = "000" + finalPageNum;
                break;
            case 2:
                finalPageNum = "00" + finalPageNum;
                break;
            case 3:
                finalPageNum = "0" + finalPageNum;
                break;
        }

        // replace swaps every "xxxx", so "/pages/p_xxxx.png" with page 7 gives
        // "/pages/p_0007.png"; a URL without the placeholder is returned as is.
        if (url.contains("xxxx")) {
            String newUrl = url.replace("xxxx", finalPageNum);
            return newUrl;
        }
        return url;
    }

    /**
     * 设置白板背景图片
     */
    public void closePage(final ImageLoadListener listener, final Context context, final WhiteBoardModle whiteBoardModle) {
        this.listener = listener;
        // Must run before onPageReady is called below, because it is what assigns pageListener;
        // without it pageListener would be null.
        loadBackground(listener, context, whiteBoardModle.getBKFile());

        final String backgroudUrl = whiteBoardModle.getBKFile();

        if (backgroudUrl.contains("http://")) {
            pageListener.onPageReady();
        } else {
            //查找本地存在的第一页
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int wb_num = Integer.valueOf(whiteBoardModle.getPageCount());
                    // Checks pages 1 through the page count inclusive and stops at the first
                    // existing file.
                    for (int i = 1; i <= wb_num; i++) {
                        File f = new File(getPageUrl(backgroudUrl, i));
                        if (f.exists()) {
                            num = i;
                            break;
                        }
                    }
                    // Hands the Glide request back to the handler's thread instead of starting it
                    // from the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pageListener.onPageReady();
                        }
                    });
                }
            }).start();
        }


    }

    /***
     * 加载自定义背景
     */
    private void loadBackground(final ImageLoadListener listener, final Context context, final String url) {
        // Replaces any earlier page listener; num is read only when onPageReady fires, so it picks
        // up the number chosen by the scan.
        setPageListener(new PageReadyListener() {
            @Override
            public void onPageReady() {
                Glide.with(context)
                        .load(getPageUrl(url, num))
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                    int bitmapWidth = bitmap.getWidth();
                                    // These static values are what ShapeAnimator.getScreenScale
                                    // and isAspectBelow later divide by.
                                    ScreenMetrics.imageHeight = bitmap.getHeight();
                                    ScreenMetrics.imageWidth = bitmapWidth;
                                    // The listener is optional; the size is passed as height
                                    // first, then width.
                                    if (listener != null)
                                        listener.onSizeReady(ScreenMetrics.imageHeight, ScreenMetrics.imageWidth);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable drawable) {
                                    super.onLoadFailed(e, drawable);
                                    if (listener != null)
                                        listener.onLoadFailed(e, drawable);
                                }
                            }
                        );
            }
        });
    }

    public void setPageListener(PageReadyListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 回调
     */
    public interface PageReadyListener {
        void onPageReady();
    }

    /**
     * 回调
     */
    public interface ImageLoadListener {
        /**
         * Receives the loaded image size in the order height, then width.
         */
        void onSizeReady(int height, int width);
        void onLoadFailed(Exception e, Drawable drawable);
    }

}
