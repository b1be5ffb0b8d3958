/*
 * Shows a watermark view with a greeting and user ID, fading it in while it drifts between random
 * points inside a bound. ListenerView fills the texts and may start a Timer whose task posts
 * message 1 to a Handler, which calls playAnim every five minutes. playAnim and restoreAnim keep
 * their AnimatorSet in animatorAllSet for stopAnim to cancel. Both also use the static
 * BaseClassParams.isPlayShuiyin flag, shared by every instance, to mark a run in progress.
 */
package com.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gkdemo.gksdk.R;
import com.renlania.BaseClass.BaseClassParams;
import com.widget.KooData;

import java.util.Timer;
import java.util.TimerTask;

public class WaterMarkAnimatorUtils {
    private  Context context;
    private View view;
    private ImageView imageView;
    private TextView userNameTextView;
    private TextView userIdTextView;
    private Timer timer = null;
    private Point boundPt;
    /**
     * Each value is 5 * 60 * 1000 = 300000 ms, so the first tick comes five minutes after
     * scheduling and later ticks come every five minutes.
     */
    private long delay = 5*60*1000L;// 首次运行的延时
    private long period = 5*60*1000L;// 每次运行的间隔
    private AnimatorSet animatorAllSet=null;
    private int imageWidth=141;
    private int imageHeight=97;
    /**
     * Margins are held in pixels after the setters convert them from dp, and getRandomByBound
     * keeps the image vertically between them.
     */
    private int margTop=0;
    private int margBottom=0;
    /**
     * Built with no looper argument, the handler runs on the thread that creates this object. This
     * moves playAnim off the Timer thread, since animators must be started on a looper thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){//用标志位判断执行哪项任务
                case 1:
                    playAnim();//处理逻辑
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // 启动定时器
    TimerTask task = new TimerTask() {
        @Override
        public void run() {// 需要做的事情
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * The view must contain the three ids. The ID text is always set, but the greeting and the
     * scheduling need userName, userId and ptw all non-null. The timer is always created, so
     * finishAnim and clean can cancel it. It is scheduled only for the "koo" customer or when
     * ToolsUtils.isDuoNa() is true.
     */
    public void ListenerView(View view,Context context,Point ptw,String userName,String userId){
        this.view=view;
        this.context=context;
        userIdTextView=(TextView)view.findViewById(R.id.shuiyinWebId_id);
        userNameTextView=(TextView)view.findViewById(R.id.shuiyinName_id);
        imageView=(ImageView)view.findViewById(R.id.shuiyinImage_id);
        userIdTextView.setText("ID:"+userId);
        timer= new Timer();
        boundPt=ptw;
        if(userName!=null&&userId!=null&&ptw!=null) {
            userNameTextView.setText(KooData.getString(context,KooData.ResStrID.hello)+","+ToolsUtils.getStringbyRange(userName,0,30));
            if("koo".equals(BaseClassParams.CUSTOMER) ||ToolsUtils.isDuoNa()){
                timer.schedule(task, delay, period); // 每5分钟执行一次
            }
        }
    }

    public void setBound(Point bound){
        this.boundPt=bound;
    }

    public void playAnim(){
        // Does nothing after clean, without a bound, or while the shared flag is set, so a tick
        // during a running pass is ignored.
        if(imageView!=null&&BaseClassParams.isPlayShuiyin==false&&boundPt!=null) {
            BaseClassParams.isPlayShuiyin=true;
            stopAnim();
            Point startrandomPoint = getRandomByBound(boundPt);
            Point endradomPoint = getRandomByBound(boundPt);
            if(endradomPoint!=null&&startrandomPoint!=null) {
                view.setX(startrandomPoint.x);
                view.setY(startrandomPoint.y);
                //倍活跃均匀运动动画
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", startrandomPoint.x, endradomPoint.x);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", startrandomPoint.y, endradomPoint.y);
                objectAnimator1.setDuration(12000);
                objectAnimator2.setDuration(12000);

                //活跃闪烁动画
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 8f, 8f);//先活跃一下水印
                objectAnimator3.setDuration(4000);

                ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(view, "alpha", 8f, 0f, 0f);//水印结束活跃
                objectAnimator4.setDuration(2000);
                //多动画连动
                animatorAllSet = new AnimatorSet();
                // Fade-in (0–4 s) runs alongside the X and Y moves (0–12 s), and the fade-out
                // follows from 12 to 14 s.
                animatorAllSet.play(objectAnimator3).with(objectAnimator1);
                animatorAllSet.play(objectAnimator1).with(objectAnimator2);
                animatorAllSet.play(objectAnimator4).after(objectAnimator1);
                //动画开始播放
                animatorAllSet.start();
                //监听动画结束后设置播放状态回复默认值，如果不设置有可能会影响下一次开播
                animatorAllSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        BaseClassParams.isPlayShuiyin=false;
                    }
                });
            }
        }
    }

    /**
     * Runs only for the "koo" customer and ignores the flag, replacing any pass in progress.
     * stopAnim comes before setting the flag because the cancelled set's end listener clears it.
     * In the reverse order, the new pass would start with the flag already cleared.
     */
    public void restoreAnim(){
        if("koo".equals(BaseClassParams.CUSTOMER)) {
            stopAnim();
            BaseClassParams.isPlayShuiyin=true;
            if(boundPt!=null) {
                Point endradomPoint = getRandomByBound(boundPt);
                if(endradomPoint!=null) {
                    view.setX(0);
                    view.setY(0);
                    //从左上角移动到随机位置
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0f, endradomPoint.x);
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", 0f, endradomPoint.y);
                    objectAnimator1.setDuration(7000);
                    objectAnimator2.setDuration(7000);

                    //水印渐显
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f);
                    objectAnimator3.setDuration(1000);

                    //水印渐隐
                    ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f, 0f);
                    objectAnimator4.setDuration(4000);
                    //先显示，再移动，移动结束后隐藏
                    animatorAllSet = new AnimatorSet();
                    // Fade-in runs from 0 to 1 s, the move from 1 to 8 s, and the fade-out from 8
                    // to 12 s.
                    animatorAllSet.play(objectAnimator3).before(objectAnimator1);
                    animatorAllSet.play(objectAnimator1).with(objectAnimator2);
                    animatorAllSet.play(objectAnimator4).after(objectAnimator1);
                    animatorAllSet.start();
                    //动画结束后恢复播放状态
                    animatorAllSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            BaseClassParams.isPlayShuiyin=false;
                        }
                    });
                }
            }
        }
    }


    /**
     * Does nothing before the first pass. Setting alpha to 0 hides the watermark at whatever point
     * the cancelled set stopped.
     */
    public void stopAnim(){
        if(animatorAllSet!=null) {
            view.setAlpha(0);
            animatorAllSet.cancel();
        }
    }

    /**
     * Setting timer to null makes a repeated call skip the cancel. Unlike clean, this keeps the
     * views and context.
     */
    public void finishAnim(){
        stopAnim();
        if(timer != null) {
            timer.cancel();
            timer=null;
        }
    }

    /********
     * 根据父节点的宽高，获取子节点的随机位置
     */
    private Point getRandomByBound(Point bound){
        // Picks a spot where the image view fits inside bound, so bound.x and bound.y must be
        // positive because they are used as divisors. Y is pulled up above margBottom and then
        // raised to margTop, which wins if both apply. Example: with bound (1080, 600), a 200x100
        // image and margBottom 40 px, a draw of 1000 gives x 1000, and 1000+200 > 1080 moves it to
        // 880. A draw of 550 gives y 550, and 650 > 560 moves it to 460.
        if(bound==null){
            return null;
        }else {
            int randomX = (int) Math.round(Math.random() * 10000);
            randomX=randomX%bound.x;
            randomX=randomX%bound.x;
            // Before layout both sizes are 0, so no clamping happens.
            int imageWidth=imageView.getWidth();
            int imageHeight=imageView.getHeight();
            if(bound.x<(randomX+imageWidth))
                randomX=bound.x-imageWidth;

            int randomY = (int) Math.round(Math.random() * 10000);
            randomY=randomY%bound.y;
            if(bound.y-margBottom<(randomY+imageHeight))
                randomY=bound.y-imageHeight-margBottom;
            if(randomY<margTop)
                randomY=margTop;
            return new Point(randomX, randomY);
        }
    }

    /**
     * Converts dp to pixels using the context set by ListenerView, so call these after it.
     */
    public void setMargTop(int margTop) {
        this.margTop = UIUtils.dip2px(this.context,margTop);
    }
    public void setMargBottom(int margBottom) {
        this.margBottom = UIUtils.dip2px(this.context,margBottom);
    }

    /**
     * After this, playAnim returns at once because imageView is null.
     */
    public void clean(){
        if(timer != null) {
            timer.cancel();
            timer=null;
        }
        context=null;
        imageView=null;
    }
}
