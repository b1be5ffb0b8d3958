/*
 * Shows one page of a document or whiteboard. It loads the page image with Glide into a
 * DrawImageView, then replays the strokes stored in WhiteBoardView.paintDataList that belong to
 * this page, and draws further strokes and laser-pen updates that callers push in. A page is
 * identified by docId followed by the page number padded with zeros to four digits. Strokes are
 * drawn only once the background has loaded, which pictureLoaded tracks. Taps on the canvas go to
 * a PageClickListener, and static ScreenMetrics fields decide whether the page counter shows and
 * supply the total page count.
 */
package com.example.whiteboard.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.whiteboard.module.LaserPenModle;
import com.example.whiteboard.module.PaintDataModle;
import com.example.whiteboard.view.DrawImageView;
import com.example.whiteboard.view.WhiteBoardView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.BackgroundResources;
import unnamed.ScreenMetrics;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import unnamed.R;

@Instrumented
public class PageFragment extends Fragment {

    private DrawImageView drawImageView;
    private TextView currentPageView;
    private TextView totalPageView;
    private TextView slashView;
    private String pageUrl;
    /**
     * Parsed from the "currentPageNum" argument string; buildPageId combines it with docId to pick
     * this page's stroke records.
     */
    private int currentPageNum;
    private String docId;
    private Boolean isWhitePage;       //是否为白板

    private Handler handler;
    private LaserPenModle laserPenData;
    private boolean visibleToUser = false;
    /**
     * Gates drawPaintData. It becomes true in the Glide success callback or on the default
     * whiteboard path, and stays true after that.
     */
    private Boolean pictureLoaded = false;//表示图片已经加载完成
    private LinearLayout pageLinearLayout;
    /**
     * Tap-pairing state used only by the click listener installed in initViews.
     */
    private int clickCount = 0;
    private long firstClickTime = 0;
    private long secondClickTime = 0;
    private boolean showDefault = false;

    /**
     * Milliseconds; two taps closer together than this count as a double click.
     */
    private final int doubleClickInterval = 200;//双击时间间隔

    private PageClickListener pageClickListener=null;

    public PageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            pageUrl = args.getString("pageUrl");
            // Integer.valueOf throws NumberFormatException when the string is missing or not a
            // whole number, so arguments must carry a numeric page number, as newInstance expects.
            currentPageNum = Integer.valueOf(args.getString("currentPageNum"));
            // getBoolean yields false for a missing key. If there are no arguments at all,
            // isWhitePage stays null and unboxing it in initViews throws NullPointerException.
            isWhitePage = args.getBoolean("isWhitePage");
            docId = args.getString("DocId");
            showDefault = args.getBoolean("isShowDefault");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fm_test, container, false);
        initViews(view);
        return view;
    }

    /**
     * 设置画板的是否可点击
     * */
    public void setDrawClickEnabled(Boolean canClick){
        if(drawImageView!=null){
            if(canClick){
                // This replaces the tap-pairing listener from initViews, so from then on only
                // single clicks are reported and onDoubleClick no longer fires.
                drawImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(pageClickListener!=null){
                            pageClickListener.onSingleClick();
                        }
                    }
                });
            }else{
                drawImageView.setOnClickListener(null);
            }
        }
    }

    public void initViews(View view) {
        // Bound to the main looper so retryRunnable, posted from Glide failure callbacks, runs on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
        pageLinearLayout = (LinearLayout) view.findViewById(R.id.page_linearlayout);
        if (ScreenMetrics.boardFlag) {
            pageLinearLayout.setVisibility(View.VISIBLE);
        } else {
            pageLinearLayout.setVisibility(View.GONE);
        }

        drawImageView = (DrawImageView) view.findViewById(R.id.drawImage);
        drawImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // onSingleClick fires on every tap, so a double click also reports two single
                // clicks first. Taps at 0 ms and 150 ms give a double click and reset the pair.
                // Taps at 0 ms and 300 ms make the second tap the first tap of a new pair.
                clickCount++;
                if(pageClickListener!=null){
                    pageClickListener.onSingleClick();
                }
                if (1 == clickCount) {
                    firstClickTime = System.currentTimeMillis();

                } else if (2 == clickCount) {
                    secondClickTime = System.currentTimeMillis();
                    //两次点击小于200ms 也就是连续点击
                    if (secondClickTime - firstClickTime < doubleClickInterval) {
                        if(pageClickListener!=null){
                            pageClickListener.onDoubleClick();
                        }

                        clickCount = 0;
                        firstClickTime = 0;

                    } else {
                        firstClickTime = secondClickTime;
                        clickCount = 1;
                    }
                    secondClickTime = 0;

                }
            }
        });
        currentPageView = (TextView) view.findViewById(R.id.currentPageNum);
        totalPageView = (TextView) view.findViewById(R.id.allPageNum);
        slashView = (TextView) view.findViewById(R.id.line1);

        // Document pages load their own image, while whiteboard pages use a fixed size and a stock
        // background.
        if (!isWhitePage) {
            loadImage(pageUrl, drawImageView);
            setCurrentPageNum(String.valueOf(currentPageNum));
            setAllPageNum(String.valueOf(getTotalPageCount()));
            slashView.setText("/");
        } else {
            // These are shared static fields, so every reader of ScreenMetrics sees this
            // whiteboard size once a whiteboard page is built.
            ScreenMetrics.pageWidth = 1000;
            ScreenMetrics.pageHeight = 1751;

            // showPageImage loads its background asynchronously. pictureLoaded is set right away,
            // so cached strokes replay without waiting for that image.
            if (showDefault) {
                showPageImage(false);
                pictureLoaded = true;
                redrawCachedPages();
            } else {
                loadImage(R.drawable.whitebackdefault, drawImageView);    //白板使用默认图片

            }

            setCurrentPageNum(String.valueOf(currentPageNum));
            setAllPageNum(String.valueOf(getTotalPageCount()));
            slashView.setText("/");
        }


    }


    public void setPageLayoutVisible(boolean visible) {
        if (pageLinearLayout != null) {
            if (visible) {
                pageLinearLayout.setVisibility(View.VISIBLE);
            } else {
                pageLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取画布
     */
    public DrawImageView getDrawImageView() {
        if (drawImageView != null) {
            return drawImageView;
        }
        return null;
    }

    /**
     * 重绘缓存数据
     *
     */
    public void redrawCachedPages() {
        // Scans the whole shared list and hands each matching record to drawPaintData. For docId
        // "abc" and page 7 the id is "abc0007".
        String pageId = buildPageId(docId, String.valueOf(currentPageNum));
        for (int i = 0; i < WhiteBoardView.paintDataList.size(); i++) {
            if (WhiteBoardView.paintDataList.get(i).getPageID().equals(pageId)) {
                drawPaintData(WhiteBoardView.paintDataList.get(i));
            }
        }
    }

    /**
     * 收到笔迹信息，确定是本地的Fragment绘图
     *
     */
    public void onPaintDataReceived(PaintDataModle model) {
        // Strokes for other pages are dropped here. Pages receive them through their own
        // redrawCachedPages when they become visible.
        String pageId = buildPageId(docId, String.valueOf(currentPageNum));
        if (model.getPageID().equals(pageId)) {
            drawPaintData(model);
        }
    }

    private int getTotalPageCount() {
        return ScreenMetrics.pageCount;
    }

    public void setAllPageNum(String pageNum) {
        if (totalPageView != null) {
            totalPageView.setText(pageNum);
        }
    }

    public void setCurrentPageNum(String pageNum) {
        if (currentPageView != null) {
            currentPageView.setText(pageNum);
        }
    }


    /**
     * currentPageNum travels as a string and must parse as an integer in onCreate.
     */
    public static PageFragment newInstance(Boolean isWhitePage, String pageUrl, String currentPageNum, String docId, boolean isShowDefault) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("pageUrl", pageUrl);
        args.putString("currentPageNum", currentPageNum);
        args.putBoolean("isWhitePage", isWhitePage);
        args.putString("DocId", docId);
        args.putBoolean("isShowDefault", isShowDefault);


        fragment.setArguments(args);
        return fragment;
    }

    public void drawPaintData(PaintDataModle paintData) {
        // drawImageView is null before onCreateView. pictureLoaded is set by a successful
        // loadImage or when a whiteboard page shows the default background.
        if (drawImageView != null && pictureLoaded) {
            drawImageView.setDrawData(paintData);
        }
    }

    public void clearDrawing() {
        if (drawImageView != null) {
            drawImageView.clearShapes();
        }
    }

    /**
     * 删除背景图shapeId
     */
    public void setBackgroundImage(String shapeId) {
        if (drawImageView != null) {
            // Removes the shape with this id from the canvas.
            drawImageView.removeShape(shapeId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The analytics agent is notified before the framework updates the hint.
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // fragment 是否可见
        if (isVisibleToUser) {
            visibleToUser = true;
            if (pageLinearLayout != null) {
                if (ScreenMetrics.boardFlag) {
                    pageLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    pageLinearLayout.setVisibility(View.GONE);
                }
            }
            // Replays stored strokes each time the page becomes visible, which picks up strokes
            // that arrived while it was off screen.
            redrawCachedPages();
        } else {
            if (drawImageView != null) {
                // Laser-pen marks are cleared when the page is hidden, so they do not reappear
                // when it is shown again.
                drawImageView.clearLaserPen();
            }
            visibleToUser = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending retries so loadImage is not called after destroy. Glide.clear then
            // cancels any request still bound to the view.
            handler.removeCallbacks(retryRunnable);
        }
        if (drawImageView != null) {
            Glide.clear(drawImageView);
        }
    }

    /**
     * Pads the page number to four digits. "7" gives docId+"0007" and "12" gives docId+"0012". A
     * length of 0 or more than 4 returns "", which then matches no stroke record.
     */
    private String buildPageId(String docId, String pageNum) {
        if (pageNum.length() > 0) {
            if (pageNum.length() == 1) {
                return docId + "000" + pageNum;
            } else if (pageNum.length() == 2) {
                return docId + "00" + pageNum;
            } else if (pageNum.length() == 3) {
                return docId + "0" + pageNum;
            } else if (pageNum.length() == 4) {
                return docId + pageNum;
            }
        }

        return "";
    }

    /**
     * 更新激光笔
     */
    public void updateLaserPen(Map map) {
        // String.valueOf turns a missing key into the text "null" rather than failing.
        laserPenData = new LaserPenModle();
        laserPenData.setCursor(String.valueOf(map.get("cursor")));
        laserPenData.setY(String.valueOf(map.get("y")));
        laserPenData.setX(String.valueOf(map.get("x")));
        laserPenData.setInfo(String.valueOf(map.get("info")));
        laserPenData.setType(String.valueOf(map.get("type")));

        if (drawImageView != null) {
            drawImageView.setLaserPenModleData(laserPenData);
        }


    }

    /**
     * Counts every loadImage call that reaches Glide, including retries and reloadPageImage, and
     * is not reset by the code shown here.
     */
    private int retryCount = 0;
    /**
     * Always reloads pageUrl, whichever source the failed load used.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage(pageUrl, drawImageView);
        }
    };

    public void setPageClickListener(PageClickListener pageClickListener){
        this.pageClickListener=pageClickListener;
    }

    /**
     * 加载图片，图片加载完成加载笔迹
     */
    private void loadImage(Object url, DrawImageView targetView) {
        // Does nothing, and does not count an attempt, when the view is missing or the fragment
        // has no context.
        if (targetView != null && getContext()!=null) {
            retryCount++;
            // Skips the memory cache but caches on disk, and shows the default whiteboard
            // background until the image arrives.
            Glide.with(getContext()).load(url).skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.whitebackdefault)
                    .into(new GlideDrawableImageViewTarget(targetView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                            // After the image is shown, pictureLoaded opens drawPaintData and the
                            // stored strokes are drawn over it.
                            super.onResourceReady(resource, transition);
                            pictureLoaded = true;
                            redrawCachedPages();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // With the counter starting at zero, a failing first load retries
                            // after 20 ms at counts 1, 2 and 3, and after 2000 ms at count 4. The
                            // fifth failure schedules nothing, so there are at most five attempts.
                            if (retryCount <= 3) {
                                handler.postDelayed(retryRunnable, 20);
                            } else if (retryCount == 4) {
                                handler.postDelayed(retryRunnable, 2000);
                            }
                        }
                    });
        }
    }

    /**
     * Hides the page counter. show3rd chooses the full background over the half one. These loads
     * use a plain target, so they neither set pictureLoaded nor replay strokes.
     */
    public void showPageImage(boolean show3rd) {
        if (drawImageView != null) {
            pageLinearLayout.setVisibility(View.GONE);
            if (show3rd) {
                Glide.with(getContext()).load(BackgroundResources.getFullBackgroundRes()).skipMemoryCache(true).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(drawImageView);
            } else {
                Glide.with(getContext()).load(BackgroundResources.getHalfBackgroundRes()).skipMemoryCache(true).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(drawImageView);
            }
        }
    }

    /**
     * Shares retryCount with earlier loads, so later reloads get fewer automatic retries.
     */
    public void reloadPageImage() {
        loadImage(pageUrl, drawImageView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    /*页面上的监听接口,目的处理页面中单击、双击*/
    public interface PageClickListener {
        /** 单击 但是这里的单击会把双击分解成两个单击*/
        void onSingleClick();

        /*双击事件 */
        void onDoubleClick();
    }
}
