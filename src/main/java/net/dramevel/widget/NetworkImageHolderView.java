/*
 * Gives the carousel library one stretched ImageView per page and fills it from the figure's image
 * address through the app's image loader at its large size.
 */
package net.dramevel.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.CBPageAdapter;

import net.dramevel.bean.CarouselFigure;
import net.dramevel.utils.ImageLoader;

/**
 * One page of the home carousel: the figure's picture, loaded from its address.
 */
public class NetworkImageHolderView implements CBPageAdapter.Holder<CarouselFigure> {

    /**
     * Set in createView and filled in UpdateUI, so the library must create the view before it
     * updates it.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, CarouselFigure data) {
        ImageLoader.getInstance().displayImage(context, ImageLoader.SIZE_LARGE, data.getImgUrl(), imageView);
    }
}
