/*
 * Animates sourceView between its own place and targetView's place while scaling it, then swaps
 * which of the two views is visible. A call with isToMin true stores both positions and shrinks
 * sourceView to 0.2 scale while moving it by their offset; a later call with isToMin false reuses
 * those stored positions to grow it back and notifies the VideoAnimalListener. Each call builds a
 * new one-second AnimatorSet of four animators run together.
 */
package com.raltaria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class VideoAnimal {
    private View targetView, sourceView;
    private Point sourcePos, targetPos;
    private AnimatorSet animatorAllSet = null;
    private VideoAnimalListener mVideoAnimalListener;
    private Context mContext;

    public VideoAnimal(View sourceView, View targetView) {
        this.sourceView = sourceView;
        this.targetView = targetView;
    }

    public void setVideoAnimalListener(VideoAnimalListener videoAnimalListener) {
        this.mVideoAnimalListener = videoAnimalListener;
    }

    public void PlayAnimal(Context c, Point beiginPos, Point endPos, final boolean isToMin) {
        Point pos1, pos2;
        float sizeX1 = 1f;
        float sizeY1 = 1f;
        float sizeX2 = 0.2f;
        float sizeY2 = 0.2f;
        if (!isToMin) {
            targetView.setVisibility(View.INVISIBLE);
            sourceView.setVisibility(View.VISIBLE);
            pos2 = new Point(0, 0);
            // The restore path ignores the passed points and needs sourcePos and targetPos from an
            // earlier isToMin call; for example begin (100,200) and end (400,600) give a start
            // offset of (300,400) that animates back to (0,0).
            pos1 = new Point(targetPos.x - sourcePos.x,
                    targetPos.y - sourcePos.y);
            sizeX1 = 0.2f;
            sizeY1 = 0.2f;
            sizeX2 = 1f;
            sizeY2 = 1f;
        } else {
            // Copies the points so later changes to the caller's objects don't move the stored
            // positions.
            sourcePos = new Point(beiginPos);
            targetPos = new Point(endPos);
            pos1 = new Point(0, 0);
            pos2 = new Point(endPos.x - beiginPos.x,
                    endPos.y - beiginPos.y);
        }
        animatorAllSet = new AnimatorSet();
        ObjectAnimator yAnimator1 = ObjectAnimator.ofFloat(sourceView,
                "translationX", pos1.x, pos2.x);
        ObjectAnimator yAnimator2 = ObjectAnimator.ofFloat(sourceView,
                "translationY", pos1.y, pos2.y);
        ObjectAnimator yAnimator3 = ObjectAnimator.ofFloat(sourceView,
                "scaleX", sizeX1, sizeX2);
        ObjectAnimator yAnimator4 = ObjectAnimator.ofFloat(sourceView,
                "scaleY", sizeY1, sizeY2);
        yAnimator1.setDuration(1000);
        yAnimator2.setDuration(1000);
        yAnimator3.setDuration(1000);
        yAnimator4.setDuration(1000);

        animatorAllSet.playTogether(yAnimator1, yAnimator2, yAnimator3, yAnimator4);
        animatorAllSet.start();
        // moving fires right after start only when restoring; shrinking reports nothing.
        if (!isToMin) {
            if (mVideoAnimalListener != null)
                mVideoAnimalListener.moving();
        }
        animatorAllSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end of a shrink targetView takes over and sourceView is hidden; a restore
                // leaves sourceView showing and then calls moveEnd.
                if (isToMin) {
                    targetView.setVisibility(View.VISIBLE);
                    sourceView.setVisibility(View.INVISIBLE);
                } else {
                    targetView.setVisibility(View.INVISIBLE);
                    sourceView.setVisibility(View.VISIBLE);
                    if (mVideoAnimalListener != null) {
                        mVideoAnimalListener.moveEnd();
                    }
                }
            }
        });
    }


}
