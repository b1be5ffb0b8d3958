/*
 * Shows an advert as a clickable image with a close button and reports clicks to a listener.
 * BaseLayout supplies the layout through getLayoutId and is expected to call initView, which binds
 * both views and wires their click handlers; setData then stores the link and title and loads the
 * image. Clicks reach the OnAdvertisViewListener only when one has been set, otherwise they do
 * nothing.
 */
package com.lanmelia.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dramevel.koo_main.view.BaseLayout;
import com.core.image.ImgUtils;
import com.gkdemo.gksdk.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AdvertisView extends BaseLayout {

    private ImageView mAdImageView;
    private Button mCloseAdBtn;
    /**
     * Stays null until setData runs; isHasData reads it to tell whether an advert was loaded.
     */
    private String imageUrl = null;
    private String adUrl, mTitle;

    private OnAdvertisViewListener mOnAdvertisViewListener;

    public interface OnAdvertisViewListener {
        void onClose();//广告关闭事件
        void onAdClick(String url, String title);  //广告点击事件
    }

    public void onSetOnAdvertisViewListener(OnAdvertisViewListener onAdvertisViewListener) {
        this.mOnAdvertisViewListener = onAdvertisViewListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_advertis;
    }

    public AdvertisView(Context context) {
        super(context);
    }

    public AdvertisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // Views must be bound before initEvent, since it attaches click handlers to these two
        // fields.
        mCloseAdBtn = (Button) bindViewId(R.id.closeAdBtn);
        mAdImageView = (ImageView) bindViewId(R.id.adImageView);
        initEvent();
    }

    @Override
    protected void initData() {

    }

    /**
     * @param imageUrl 图片地址
     * @param adUrl    跳转至web页面地址
     */
    public void setData(String imageUrl, String adUrl, String title) {
        this.imageUrl = imageUrl;
        this.adUrl = adUrl;
        this.mTitle = title;
        // Only the image is shown now; adUrl and title are kept for the next image click.
        showAdImage(imageUrl);
    }

    private void initEvent() {
        mCloseAdBtn.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before forwarding it.
                VdsAgent.onClick(this, v);
                if (mOnAdvertisViewListener != null) {
                    mOnAdvertisViewListener.onClose();
                }
            }
        });

        mAdImageView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnAdvertisViewListener != null) {
                    // Passes the values from the latest setData, or nulls if setData was never
                    // called.
                    mOnAdvertisViewListener.onAdClick(adUrl, mTitle);
                }
            }
        });
    }

    private void showAdImage(String imageUrl) {
        ImgUtils.disPlayImage(imageUrl,
                mAdImageView);
    }

    public boolean isHasData() {
        // Checks only the image URL, so setData with a null image still reports no data.
        return imageUrl != null;
    }
}
