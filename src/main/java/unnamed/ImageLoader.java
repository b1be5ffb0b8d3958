/*
 * Loads images into ImageViews with Glide, using the application context, in three shapes: plain
 * with a cross-fade, circle-cropped through CircleCropTransformation, and rounded corners drawn by
 * a RoundedBitmapDrawable. Each shape has three entry points. The Drawable variant uses one
 * placeholder for the loading, error and null-model states. The resource-id variant resolves the
 * id and falls back to a static drawable. The default variant passes a static resource id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import net.dramevel.KooApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageLoader {

    private static Drawable placeholderDrawable;
    private static Drawable errorDrawable;
    private static Drawable roundedPlaceholderDrawable;
    /**
     * -1 is not a valid resource id, so getDrawableOrNull returns null for it and the matching
     * static drawable is used instead.
     */
    private static int placeholderRes = -1;
    private static int errorRes = -1;
    private static int roundedPlaceholderRes = -1;
    @ColorInt
    private static int placeholderColor = Color.GRAY;
    private static float cornerRadius = 4.0f;

    public static void load(Object url, ImageView imageView, Drawable placeholder) {
        // Binding to the application context means the request is not tied to an activity's
        // lifecycle.
        Glide.with(KooApplication.getInstance())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .crossFade()
                .into(imageView);
    }

    public static void loadRes(Object url, ImageView imageView, @DrawableRes int placeholderRes) {

        Drawable placeholderDrawable = getDrawableOrNull(KooApplication.getInstance(), placeholderRes);

        // For example, loadDefault passes placeholderRes, which is -1 by default. getDrawable
        // throws, null comes back, and this line substitutes the static placeholderDrawable.
        if (placeholderDrawable == null) {
            placeholderDrawable = ImageLoader.placeholderDrawable;
        }
        load(url, imageView, placeholderDrawable);

    }

    public static void loadDefault(Object url, ImageView imageView) {
        loadRes(url, imageView, placeholderRes);

    }

    public static void loadCircle(Object url, ImageView imageView, Drawable placeholderDrawable) {
        // The transform runs on the decoded bitmap before display, so the circle-cropped result is
        // what is shown.
        Glide.with(KooApplication.getInstance())
                .load(url)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .fallback(placeholderDrawable)
                .crossFade()
                .transform(new BitmapTransformation[]{new CircleCropTransformation(KooApplication.getInstance())})
                .into(imageView);

    }

    public static void loadCircleRes(Object url, ImageView imageView, @DrawableRes int placeholderRes) {
        Drawable placeholderDrawable = getDrawableOrNull(KooApplication.getInstance(), placeholderRes);
        if (placeholderDrawable == null) {
            // The circle variant falls back to errorDrawable, not placeholderDrawable.
            placeholderDrawable = errorDrawable;
        }
        loadCircle(url, imageView, placeholderDrawable);
    }

    public static void loadCircleDefault(Object url, ImageView imageView) {
        // Passes errorRes, not placeholderRes, as the placeholder id.
        loadCircleRes(url, imageView, errorRes);
    }

    public static void loadRounded(Object url, ImageView imageView, float radius, Drawable placeholderDrawable, boolean isDontAnimate) {

        // asBitmap hands a Bitmap to the custom target, and centerCrop scales it to fill the view
        // before the corners are applied; no cross-fade is requested here.
        Glide.with(KooApplication.getInstance())
                .load(url)
                .asBitmap()
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .fallback(placeholderDrawable)
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        // setCornerRadius takes pixels, so a dp value has to be converted before
                        // it is passed in.
                        circularBitmapDrawable.setCornerRadius(radius);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    public static void loadRoundedRes(Object url, ImageView imageView, float radius, @DrawableRes int placeholderRes, boolean isDontAnimate) {
        Drawable placeholderDrawable = getDrawableOrNull(KooApplication.getInstance(), placeholderRes);
        if (placeholderDrawable == null) {
            // The rounded variant falls back to roundedPlaceholderDrawable.
            placeholderDrawable = roundedPlaceholderDrawable;
        }
        loadRounded(url, imageView, radius, placeholderDrawable, isDontAnimate);
    }

    public static void loadRoundedDefault(Object url, ImageView imageView, float radius, boolean isDontAnimate) {
        loadRoundedRes(url, imageView, radius, roundedPlaceholderRes, isDontAnimate);
    }


    private static Drawable getDrawableOrNull(Context context, @DrawableRes int resId) {
        Drawable d = null;
        try {
            // getDrawable throws Resources.NotFoundException for an unknown id such as -1, and the
            // catch turns that into null.
            d = context.getResources().getDrawable(resId);
        } catch (Exception e) {
            /* 资源无法获取时返回 null */
        }
        return d;
    }

    public static class CircleCropTransformation extends BitmapTransformation {

        public CircleCropTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return cropCircle(pool, toTransform);
        }

        private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Crops to the centred square of the shorter side. A 300x200 source gives size 200, x
            // = 50 and y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // Reuses a pooled ARGB_8888 bitmap of that size when Glide has one, and otherwise
            // allocates a new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The centre and the radius are both size/2, so the circle touches all four edges. For
            // size 200, the circle sits at (100, 100) with radius 100.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }


        @Override
        public String getId() {
            // Glide includes this id in its cache key, so every CircleCropTransformation shares
            // one transformation key.
            return getClass().getName();
        }
    }
}
