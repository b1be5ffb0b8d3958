/*
 * Full-screen guide pager. onCreate binds views, then builds one page per drawable in guideImages,
 * each a view_guide layout that shows an RGB_565-decoded bitmap. The prebuilt list is served
 * through a PagerAdapter. A tap anywhere on the last page starts MainActivity and finishes this
 * one. onDestroy recycles currentBitmap and requests a garbage collection.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;


    /**
     * Sets the page order; the last entry always gets the click handler that leaves the guide.
     */
    private int[] guideImages = {
            R.drawable.img_guide1,
            R.drawable.img_guide2,
            R.drawable.img_guide3
    };

    /**
     * 用来引导页的View
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Overwritten on each loop pass, so afterwards it holds the last page's bitmap, the one
     * onDestroy recycles.
     */
    private Bitmap currentBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the window is already full-screen when
        // the layout is built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run before subscribeEvents, which uses the mViewPager bound here.
        ButterKnife.bind(this);
        subscribeEvents();
    }

    private void subscribeEvents() {

        //循环新建界面View
        for (int i = 0; i < guideImages.length; i++) {
            //通过解码的方式 获取当前图片
            currentBitmap = decodeBitmap(activity, guideImages[i]);
            // Inflated with no parent; the pager attaches the view later in instantiateItem.
            View view = LayoutInflater.from(activity).inflate(R.layout.view_guide, null);
            ((ImageView) view.findViewById(R.id.image)).setImageBitmap(currentBitmap);
            pageViews.add(view);

            // 最后一页点击进入主界面
            if (i == guideImages.length - 1) {
                // The whole page view is the click target, not a separate button.
                View button = view;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        startActivity(new Intent(activity, MainActivity.class));
                        finish();
                    }
                });
            }
        }

        //绑定适配器
        mViewPager.setAdapter(new PagerAdapter() {

            // All views are built in advance. instantiateItem adds the stored view and returns it
            // as the page key, and isViewFromObject matches by identity. destroyItem removes the
            // view from the container but keeps it in pageViews, so it can be added again.
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pageViews.get(position));
            }
        });
    }


    /**
     * 解码图片
     * 如果图片过大,占用内存过多 容易OOM 对图片进行压缩
     *
     * @param context Context
     * @param drawId  ResourceId
     * @return 解码后的图片
     */
    public static Bitmap decodeBitmap(Context context, int drawId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888: a 1080x1920 image drops from
        // 8,294,400 to 4,147,200 bytes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(drawId);
        // decodeStream returns null if the data cannot be decoded; finally closes the stream on
        // success or error, ignoring close failures.
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放图片内存
        if (currentBitmap != null && currentBitmap.isRecycled() == false) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        System.gc();//提醒系统及时回收
    }
}
