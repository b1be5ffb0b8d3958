/*
 * Plays a short fade-in and fade-out on a view each time playAnim is called, restarting from the
 * beginning if called again. The movement start and end points come from the view's current
 * position, with the end 100 px lower.
 */
package com.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class ZanPlusOneAnimatorUtils {
    private View mView;
    private Context mContext;
    private Point pt;
    private int bottomHeight=0;
    private AnimatorSet animatorAllSet=null;

    //构造方法
    public ZanPlusOneAnimatorUtils(View view,Context context,Point ptw,int BottomsHeight){
        mView=view;
        mContext=context;
        pt=ptw;
        bottomHeight=BottomsHeight;
    }

    //播放动画
    public void playAnim(){
        if(mView!=null&&pt!=null) {
            // Cancelling the previous set first lets a new tap restart the fade instead of
            // overlapping it on the same alpha property.
            stopAnim();
            Point startrandomPoint = getStartPoint();
            Point endradomPoint = getEndPoint();
            // The view is made visible here because stopAnim leaves it invisible.
            mView.setVisibility(View.VISIBLE);
            mView.setX(startrandomPoint.x);
            mView.setY(startrandomPoint.y);

            //x、y轴移动动画
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mView, "translationX", startrandomPoint.x, endradomPoint.x);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mView, "translationY", startrandomPoint.y, endradomPoint.y);
            objectAnimator1.setDuration(4000);
            objectAnimator2.setDuration(4000);

            //活跃闪烁动画
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mView, "alpha", 0f, 1f, 1f);//先活跃一下按钮
            objectAnimator3.setDuration(1000);

            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(mView, "alpha", 1f, 0f, 0f);//按钮结束活跃
            objectAnimator4.setDuration(2000);
            //两个透明度动画依次播放
            animatorAllSet = new AnimatorSet();
            // Fade-in over 1 s runs first, then fade-out over 2 s, on the same alpha
            // property.
            animatorAllSet.play(objectAnimator3).before(objectAnimator4);
            //动画开始播放
            animatorAllSet.start();
        }
    }

    //点赞动画停止
    public void stopAnim(){
        // Acts only once playAnim has created a set, and hides the view by both visibility and
        // alpha.
        if(animatorAllSet!=null) {
            mView.setVisibility(View.INVISIBLE);
            mView.setAlpha(0);
            animatorAllSet.cancel();
        }
    }

    //点赞动画初始位置计算函数
    public Point getStartPoint(){
        Point startPoint=new Point();
        startPoint.x=(int)mView.getX();
        startPoint.y=(int)mView.getY();
        return startPoint;
    }

    //点赞动画结束位置计算函数
    public Point getEndPoint(){
        // Example: a view at (50, 300) gives the end point (50, 400).
        Point endPoint=new Point();
        endPoint.x=(int)mView.getX();
        endPoint.y=(int)mView.getY()+100;
        return endPoint;
    }
}
