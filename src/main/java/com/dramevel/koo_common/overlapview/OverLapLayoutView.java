/*
 * Shows up to two views with different integer types, stacked as a floating box. The first view
 * goes into the top window. A second view goes into the bottom window if its type is larger. If
 * its type is smaller, it takes the top window and the current view moves to the bottom. After a
 * delay the bottom window slides into an offset position. The lists views and viewTypes stay
 * index-aligned: index 0 is the top window's view and index 1 the bottom's, and adding, removing,
 * replacing and swapping update both lists together. Tapping the switch button exchanges the two
 * windows' children, while touches on the box drag it within the screen and report short taps as
 * clicks; the shared clickEnabled flag and handler throttle both. setDragFrameListener must be
 * called before the first addViewOfType, because adding uses the listener without a null check.
 */
package com.dramevel.koo_common.overlapview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

import net.dramevel.R;
import unnamed.ScreenUtils;
import unnamed.OverLapLayoutListener;

public class OverLapLayoutView extends LinearLayout {
    private Context context;
    /**
     * Types of the shown views, in the same order as views, so index 0 is the top window's type
     * and index 1 the bottom window's.
     */
    private LinkedList<Integer> viewTypes;
    /**
     * Raw list of the View objects currently shown, aligned with viewTypes so that
     * Collections.swap and remove-by-index move a view and its type together.
     */
    private LinkedList views;
    private RelativeLayout overLapRootView;
    private RelativeLayout topWindow;
    private RelativeLayout belowWindow;
    private ViewGroup.LayoutParams childParams;
    private int offsetPx = 0;
    private TextView switchView;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Time of the last ACTION_DOWN; ACTION_UP compares against it to tell a tap shorter than 100
     * ms from a longer press.
     */
    private Date pressTime;

    /**
     * Lowest allowed bottom edge while dragging: screen height in pixels minus 100, read once in
     * initView.
     */
    private int maxTop;
    private int screenWidth;

    private boolean addedToEnd;
    /**
     * Milliseconds during which further switch taps and box clicks are ignored after one is
     * accepted; both throttles reset the same clickEnabled flag.
     */
    private int clickInterval = 2000;
    private OverLapLayoutListener dragListener;
    private boolean clickEnabled = true;

    /**
     * Created with the constructing thread's looper, so the delayed clickEnabled resets run on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Animators of the latest slide-out, kept so removeViewOfType can cancel a slide that is still
     * pending or running.
     */
    private ValueAnimator slideAnimatorX;
    private ValueAnimator slideAnimatorY;
    private boolean dragging = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    //默认切换按钮显示的是：最新加入的view
    private boolean topIsLatest = true;

    public void setDragFrameListener( OverLapLayoutListener listener ){
        dragListener = listener;
    }

    private void initView( Context context) {
        this.context = context;
        // Stays hidden until addToWindow shows the first view.
        this.setVisibility(View.GONE);
        //保存view的队列，用于切换view
        views = new LinkedList();
        //保存view类型的队列，用于切换view类型,最多只能容纳两个view类型的标识符
        viewTypes = new LinkedList<Integer>();
        //生成要加入的子view的参数
        childParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Horizontal distance the bottom window is shifted by at the end of slideOut.
        offsetPx = ScreenUtils.dpToPx( context, 7.5f );

        //初始化控件
        LayoutInflater.from(context).inflate( R.layout.view_overlaplayout, this);
        overLapRootView = (RelativeLayout) findViewById(R.id.overLapRootView);
        topWindow = (RelativeLayout)findViewById(R.id.smallWindowTop);
        belowWindow = (RelativeLayout)findViewById(R.id.smallWindowBelow);
        switchView = (TextView)findViewById(R.id.switchLapView);
        //默认切换按钮不显示
        switchView.setVisibility(View.INVISIBLE);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Swapping needs a child in both windows; clickEnabled drops taps that arrive
                // within clickInterval of the last accepted one.
                if(topWindow.getChildCount()!=0&&belowWindow.getChildCount()!=0 && clickEnabled) {
                    clickEnabled = false;

                    swapTopAndBelow(belowWindow, topWindow);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, clickInterval);
                }
            }
        });


        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        maxTop = dm.heightPixels - 100;
    }

    public OverLapLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public OverLapLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OverLapLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sets clickInterval in milliseconds; it applies to throttles started after this call.
     */
    public void setClickInterver( int interval ) {
        clickInterval = interval;
    }

    /**
     * Accepts a view only for a type that is not already held, and only while fewer than two types
     * are held, so a duplicate or a third type is silently ignored. For example, with type 1 held,
     * adding 2 puts the new view below, while adding 0 puts it on top and moves the type-1 view
     * below.
     */
    public void addViewOfType( View newView, int type ) {
        if( viewTypes.contains( type ) ) {
            return;
        }
        //把type存在tag里面，方便以后取出
        newView.setTag( type );

        if( viewTypes.size() == 0 ) {
            viewTypes.add( type );
            addToWindow( newView, true );
        }
        else if( viewTypes.size() == 1 ) {
            //最多容纳两个类型，比已有类型大的加到尾部，否则加到头部
            if( viewTypes.get( 0 ) < type ) {
                addedToEnd = true;
                // viewTypes is extended before addToWindow runs, because raiseTopChild inside it
                // acts only once two types are held.
                viewTypes.addLast( type );
                addToWindow( newView, false );
            }
            else {
                addedToEnd = false;
                viewTypes.addFirst( type );
                addToWindow( newView, true );
            }

            updateSwitchText();
        }
    }

    /**
     * The first view goes to the top window whatever toHead says. A second view either takes the
     * top window and pushes the current one down, or goes to the bottom window; then the bottom
     * window slides out. If both windows already hold a child, this only makes the box visible.
     */
    private synchronized void addToWindow(View newView, boolean toHead ) {
        if( topWindow.getChildCount() == 0 ) {
            //尚没有第一个view添加时，把第一个view添加到上窗口
            topWindow.setBackgroundColor(Color.BLACK);
            topWindow.setVisibility(View.VISIBLE);

            dragListener.setZorder( newView, true );
            topWindow.addView(newView,childParams);

            views.addLast( newView );
        }
        else if(belowWindow.getChildCount() == 0 ) {

            if( toHead ) {
                //往头部加，更换上窗口，并把原来的上窗口加到下窗口
                topWindow.setBackgroundColor(Color.BLACK);
                belowWindow.setBackgroundColor(Color.BLACK);

                // The current top view must leave topWindow before it can be added to belowWindow,
                // since an Android view can have only one parent.
                topWindow.removeAllViews();

                dragListener.setZorder( newView, true );
                // views.get(0) is still the old top view here, because addFirst runs only after
                // both windows are filled.
                dragListener.setZorder( (View)views.get(0), false );
                topWindow.addView(newView, childParams);
                belowWindow.addView((View)views.get(0), childParams);

                views.addFirst( newView );
            }
            else{
                //往尾部加，新view添加在下窗口
                belowWindow.setBackgroundColor(Color.BLACK);

                dragListener.setZorder( newView, false );
                belowWindow.addView(newView, childParams);

                //层级不够自动，必须手动调整
                raiseTopChild();

                views.addLast( newView );
            }

            // Places the bottom window at its start position and schedules its slide; the switch
            // button appears when the slide ends.
            slideOut( belowWindow );

            belowWindow.setVisibility(View.VISIBLE);
        }

        this.setVisibility(View.VISIBLE);
    }

    /**
     * If exactly one type is held and it matches, clears the top window and hides the whole box.
     * Otherwise, a matching type among two empties the bottom window. If the removed type was the
     * top one (index 0) and topIsLatest holds, the remaining view moves into the top window. Both
     * lists then drop the entry, the switch hides and any pending slide is cancelled. A type that
     * isn't held changes nothing.
     */
    public void removeViewOfType( int type ) {
        if(viewTypes.size()==1 && viewTypes.getFirst() == type) {
            topWindow.removeAllViews();
            topWindow.setBackgroundColor(Color.TRANSPARENT);
            topWindow.setVisibility(View.INVISIBLE);

            viewTypes.remove( 0 );
            views.remove( 0 );
            switchView.setVisibility(View.INVISIBLE);

            this.setVisibility(View.GONE);
        }
        else {
            for( int index = 0; index < viewTypes.size(); index++ ){
                if( type == viewTypes.get(index) ) {
                    // Emptying belowWindow first detaches its child, so that child can be added to
                    // topWindow just below.
                    belowWindow.removeAllViews();
                    belowWindow.setBackgroundColor(Color.TRANSPARENT);
                    belowWindow.setVisibility(View.INVISIBLE);
                    if (index == 0&&topIsLatest ) {
                        topWindow.removeAllViews();
                        // peekLast is the bottom view, because the entry being removed is still at
                        // index 0 at this point.
                        topWindow.addView((View)views.peekLast(), childParams);
                    }
                    else if( index == 1 && !topIsLatest ) {
                        topWindow.removeAllViews();
                        topWindow.addView((View)views.peekFirst(), childParams);

                    }
                    // The lists are trimmed only after the windows are rearranged, because the
                    // peekLast and peekFirst calls above need both entries still present.
                    viewTypes.remove( index );
                    views.remove( index );
                    switchView.setVisibility(View.INVISIBLE);
                    if( belowWindow.getAnimation() != null ) {
                        belowWindow.getAnimation().cancel();
                    }
                    if( slideAnimatorX != null ) {
                        slideAnimatorX.cancel();
                    }
                    if( slideAnimatorY != null ) {
                        slideAnimatorY.cancel();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the type shown in the top window. At least one type must be held: on an empty list
     * peekFirst returns null, and unboxing that to int throws a NullPointerException.
     */
    public int getViewType() {
        return viewTypes.peekFirst();
    }

    /**
     * Puts addView and its type in place of the top entry and returns the view that was on top. It
     * returns null when addView is already held (nothing changes) or when the top window was
     * empty.
     */
    public View replaceTopView( View addView, int type ) {
        View removeView = null;
        if( !views.contains(addView) ) {
            removeView = topWindow.getChildAt( 0 );

            views.pollFirst();
            views.addFirst( addView );

            viewTypes.pollFirst();
            viewTypes.addFirst( type );

            topWindow.removeAllViews();
            topWindow.addView(addView, childParams);
        }
        return removeView;
    }

    /**
     * make the view sliding out
     * @param newView
     */
    private void slideOut(View newView ) {
        // animateView moves toward the negated x and ty. Passing -offsetPx therefore makes the
        // view end offsetPx to the right of 0, while it starts 75 dp above and ends at y = 0. For
        // example, if offsetPx were 15 and 75 dp were 150 px, x runs from 0 to 15 and y from -150
        // to 0.
        int offset = -offsetPx;
        int sx = 0;
        int sy = -ScreenUtils.dpToPx( context, 75 );
        int ty = 0;
        animateView( newView, offset, sx, sy, ty );
    }

    /**
     * 交换上下两个window内的view，并同步交换队列
     */
    private void swapTopAndBelow( ViewGroup belowWindow, ViewGroup topWindow ) {
        //交换view
        View belowView = belowWindow.getChildAt(0);
        View topView = topWindow.getChildAt(0);
        // Both windows are emptied before re-adding, so each child has no parent when it moves to
        // the other window; the listener is called while both views are detached.
        belowWindow.removeAllViews();
        topWindow.removeAllViews();
        if(dragListener != null) {
            dragListener.onSwitchTop( topView, belowView );
        }

        belowWindow.addView( topView );
        topWindow.addView( belowView );

        //交换队列
        Collections.swap( views, 0, 1 );
        // Swapping indexes 0 and 1 in both lists keeps them matching the windows, so the switch
        // label then names the view now at the bottom.
        Collections.swap( viewTypes, 0, 1 );

        updateSwitchText();
    }

    /**
     * Slide and move the view
     * @param changeView
     * @param x
     * @param sx
     * @param sy
     * @param ty
     */
    private void animateView(final View changeView, final float x, final float sx, final float sy, final float ty ) {
        // The view jumps to (sx, sy) at once and stays there through the 5-second start delay;
        // then both animators run for 3 seconds toward (-x, -ty).
        changeView.setX(sx);
        changeView.setY(sy);

        ValueAnimator animatorY = ValueAnimator.ofFloat(sy, -ty);
        animatorY.setDuration(3000);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeView.setY((float) animation.getAnimatedValue());
                // The switch appears when either animator reports exactly its end value while two
                // views are held, so a lone view never shows it.
                if (((float) animation.getAnimatedValue() == -ty) && views.size() == 2) {
                    switchView.setVisibility(View.VISIBLE);
                }
            }
        });

        ValueAnimator animatorX = ValueAnimator.ofFloat(sx, -x);
        animatorX.setDuration(3000);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                changeView.setX((float) animation.getAnimatedValue());
                if (((float) animation.getAnimatedValue() == -x) && views.size() == 2) {
                    switchView.setVisibility(View.VISIBLE);
                }
            }
        });

        animatorY.setStartDelay(5000);
        animatorX.setStartDelay(5000);

        // Stored so that removeViewOfType can cancel them; a later slideOut overwrites the
        // references to the earlier pair.
        slideAnimatorY = animatorY;
        slideAnimatorX = animatorX;
        animatorY.start();
        animatorX.start();
    }

    /**
     * The label comes from the last type, which is the bottom view's once two are held, so it
     * names the view a switch tap would bring to the top. Types other than 0, 1 and 2 leave the
     * text unchanged.
     */
    private void updateSwitchText() {
        //设定切换按钮的提示文字
        if( switchView != null ) {
            switch (viewTypes.getLast()) {
                //课内资源
                case 0:
                    switchView.setText("换为课件");
                    break;
                //老师的视频
                case 1:
                    switchView.setText("换为老师的视频");
                    break;
                //自己的视频
                case 2:
                    switchView.setText("换为我的视频");
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int paction = event.getAction();
        Log.d( "onTouchEvent:", "" + paction);
        switch (paction) {
            case MotionEvent.ACTION_DOWN:
                //记录键下去的初始位置
                dragging = false;
                // Raw coordinates are relative to the screen, so the deltas stay correct while the
                // view moves under the finger.
                lastTouchX = (int) event.getRawX();

                lastTouchY = (int) event.getRawY();
                //记录第一次按下的时间
                pressTime = new Date(System.currentTimeMillis());

                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (dragListener != null) {
                    dragListener.dragMoving();
                }
                // dx and dy are per-event deltas, because lastTouchX and lastTouchY are reset
                // after every move.
                int dx = (int) event.getRawX() - lastTouchX;//获取偏移量
                int dy = (int) event.getRawY() - lastTouchY;
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;

                // Clamps horizontally to [0, screenWidth] and keeps the width. For example, with
                // width 300 and screenWidth 1080, a computed left of 900 gives right 1200, which
                // is clamped to right 1080 and left 780.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                // The bottom check runs after the top one, so a view taller than maxTop ends with
                // its bottom at maxTop and a negative top.
                if (bottom > maxTop) {
                    bottom = maxTop;
                    top = bottom - getHeight();
                }

                // The position is applied as margins on new RelativeLayout.LayoutParams of the
                // current size, so the box expects a RelativeLayout parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                setLayoutParams(layoutParams);

                Log.d( "onTouchEvent5:", "position:" + left + ", " + top + ", w=" + getWidth() + ", h:" + getHeight() );
                //记录上次的位置，便于下次计算
                lastTouchX = (int) event.getRawX();
                lastTouchY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                if( dragListener != null && dragging ){
                    dragging = false;
                    dragListener.dragMoveEnd();
                }

                //计算点击时间
                final Date date = new Date(System.currentTimeMillis());
                // A release less than 100 ms after the press counts as a click even if a move
                // happened in between; further clicks are then blocked for clickInterval.
                if(pressTime!=null && (date.getTime() - pressTime.getTime())<100&&clickEnabled){
                    clickEnabled = false;
                    if( dragListener != null ) {
                        dragListener.onClick();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    },clickInterval);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * When two types are held and the listener's setZorder returns true, removes and re-adds the
     * bottom child so it is attached again after its z-order change. With fewer types it does
     * nothing.
     */
    public void lowerBelowChild() {
        if( viewTypes.size() == 2) {
            View lowerView = belowWindow.getChildAt(0);
            if(dragListener.setZorder(lowerView, false)) {
                belowWindow.removeAllViews();
                belowWindow.addView(lowerView);
            }
        }
    }

    /**
     * Same as lowerBelowChild, but for the top child; addToWindow calls it after placing a new
     * bottom view.
     */
    public void raiseTopChild() {
        if( viewTypes.size() == 2) {
            View raiseView = topWindow.getChildAt(0);
            if (dragListener.setZorder(raiseView, true)) {
                topWindow.removeAllViews();
                topWindow.addView(raiseView);
            }
        }
    }
}
