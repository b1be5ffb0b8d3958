/*
 * Shows one advertisement image with a close button and forwards both taps to a single listener.
 * initView binds the button and the image and attaches their click handlers. setData stores the
 * image URL, target URL and title, then loads the image through ImageLoadUtils. Tapping the image
 * hands the stored target URL and title to the listener. isHasData reports whether an image URL
 * has been supplied.
 */
package com.dramevel.koo_main.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.view.BaseLayout;

import unnamed.ImageLoadUtils;

public class AdvertisView extends BaseLayout {
    private Button mCloseAdBtn;
    private ImageView mAdImageView;
    /**
     * Stays null until setData is called, and isHasData tests exactly this field.
     */
    private String imageUrl = null;
    private String adUrl;
    private String mTitle;
    private OnAdvertisViewListener mOnAdvertisViewListener;


    public AdvertisView(Context context) {
        super(context);
    }

    public AdvertisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onSetOnAdvertisViewListener(OnAdvertisViewListener advertisViewListener) {
        mOnAdvertisViewListener = advertisViewListener;
    }


    @Override
    protected void initView() {
        mCloseAdBtn = (Button) bindViewId(R.id.closeAdBtn);
        mAdImageView = (ImageView) bindViewId(R.id.adImageView);
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_advertis;
    }

    @Override
    protected void initData() {

    }

    /**
     * Only url is loaded right away, while adUrl and title are kept for the image click. Each call
     * replaces all three values.
     */
    public void setData(String url, String adUrl, String title) {
        this.imageUrl = url;
        this.adUrl = adUrl;
        this.mTitle = title;
        showAdImage(imageUrl);
    }

    private void initEvent() {
        mCloseAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With no listener set, the close tap does nothing, so the view stays where it is.
                if (mOnAdvertisViewListener != null) {
                    mOnAdvertisViewListener.onClose();
                }
            }
        });
        mAdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mOnAdvertisViewListener != null) {
                    // Sends the values stored by the latest setData call, or nulls if setData was
                    // never called.
                    mOnAdvertisViewListener.onAdClick(adUrl, mTitle);
                }
            }
        });
    }

    /**
     * 显示广告图片
     */
    private void showAdImage(String imageUrl) {
        ImageLoadUtils.loadUrlImage(imageUrl, mAdImageView);
    }

    /**
     * Passing a null url to setData makes this false again, even after an earlier non-null call.
     */
    public boolean isHasData() {
        if (imageUrl == null) {
            return false;
        }
        return true;
    }

    public interface OnAdvertisViewListener {
        void onClose();

        void onAdClick(String url, String title);
    }

}
