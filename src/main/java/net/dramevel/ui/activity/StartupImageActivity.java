/*
 * Shows a startup advertisement image with a skip button that counts down from 5 and closes the
 * screen when it reaches 0. onCreate finds the views and loads the image from the imgUrl extra,
 * falling back to the bundled splash. It then binds the image tap according to the linkUrl extra.
 * A Handler runs countdownTask once a second. The skipped flag, set by an image tap, stops the
 * task from rescheduling, and onDestroy removes anything still queued.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;


public class StartupImageActivity extends BaseActivity {

    private Button skipButton;
    private ImageView adImage;

    /**
     * Seconds left. Each run decrements first, so starting from 5 the button shows 4, 3, 2, 1, 0
     * at one-second steps, and the screen closes on the fifth run, about five seconds after start.
     */
    private int countdown = 5;
    private boolean skipped = false;// 点击启动图后为true，倒计时不再继续

    private Handler handler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            // After a tap the text drops its number and no further run is posted.
            if (skipped) {// 启动图已被点击
                skipButton.setText("跳过");
            } else {
                skipButton.setText(String.format("跳过 %d", countdown));
                if (countdown > 0) {
                    handler.postDelayed(this, 1000L);
                } else {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_image);
        subscribeEvents();
    }

    private void subscribeEvents() {
        skipButton = (Button) findViewById(R.id.close);
        adImage = (ImageView) findViewById(R.id.image);

        // Shows "跳过 5" until the first run, one second later.
        skipButton.setText(String.format("跳过 %d", countdown));
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        final String imageUrl = getIntent().getStringExtra("imgUrl");
        final String linkUrl = getIntent().getStringExtra("linkUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .placeholder(R.drawable.img_splash)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                            // On failure the bundled splash replaces the placeholder.
                            adImage.setImageResource(R.drawable.img_splash);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false in both callbacks leaves Glide's own handling of
                            // adImage in place.
                            adImage.setImageBitmap(resource);
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(adImage);
        } else {
            adImage.setImageResource(R.drawable.img_splash);
        }
        if (null != linkUrl && linkUrl.length() > 0) {
            if (linkUrl.startsWith("http") || linkUrl.contains("koo://openSVIPPage")) {
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A web link opens only when an ad image URL was given; with the splash
                        // fallback the tap does nothing.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            skipped = true;
                            Bundle extras = new Bundle();
                            extras.putString("intent_key_url", linkUrl);
                            extras.putString("intent_key_title", "专题");
                            extras.putBoolean("intent_key_is_show_toolbar", true);
                            WebViewActivity.start(StartupImageActivity.this, extras);
                            finish();
                        }
                    }
                });
            } else {
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!TextUtils.isEmpty(linkUrl)) {
                            skipped = true;
                            Intent intent = new Intent(StartupImageActivity.this, CourseInformationActivity.class);
                            if (linkUrl != null && linkUrl.contains("/")) {
                                // The course id is the text after the last slash, so
                                // "a/course/123" gives "123"; without a slash, no id extra is
                                // added.
                                intent.putExtra("course_detail_id", linkUrl.substring(linkUrl.lastIndexOf("/") + 1, linkUrl.length()));

                            }
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }

        // The first tick comes one second after start.
        handler.postDelayed(countdownTask, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every callback keeps countdownTask from touching the button or calling finish
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
