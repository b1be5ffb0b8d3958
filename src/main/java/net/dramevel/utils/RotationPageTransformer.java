/*
 * ViewPager page transformer that shrinks and tilts each page by its offset from the centre. Scale
 * is 1 - |position| with a floor of 0.85. Y rotation is 10 degrees per page of offset, positive
 * for pages left of centre and negative for pages at or right of it.
 */
package net.dramevel.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 类描述：自定义ViewPager的切换动画
 */
public class RotationPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // For position 0.1 the scale is 0.9 and the tilt is 1 degree; once |position| reaches
        // 0.15, the scale stays at 0.85.
        float rotation = Math.max(0.85f, 1 - Math.abs(position));
        //旋转角度
        float rotationY = 10 * Math.abs(position);
        if (position <= -1f) {// (-Infinity,-1]
            // This page is way off-screen to the left.
            page.setScaleX(0.85f);
            page.setScaleY(0.85f);
            page.setRotationY(rotationY);
        } else if (position < 0f) {// (-1,0)
            page.setScaleX(rotation);
            page.setScaleY(rotation);
            page.setRotationY(rotationY);
        } else if (position >= 0f && position < 1f) {// [0,1)
            page.setScaleX(rotation);
            page.setScaleY(rotation);
            page.setRotationY(-rotationY);
        } else if (position >= 1f) {// [1,+Infinity)
            // This page is way off-screen to the right.
            page.setScaleX(rotation);
            page.setScaleY(rotation);
            page.setRotationY(-rotationY);
        }
    }
}
