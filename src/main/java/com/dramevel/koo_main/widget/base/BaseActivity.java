/*
 * Provides a base activity that keeps the screen on, builds its screen through abstract layout and
 * init hooks, and manages switching between portrait and landscape. onCreate sets up the window
 * and installs the layout. It then registers a RotationObserver for the system auto-rotate setting
 * and runs initView, initData and initEvent in that order. The auto-rotate state is kept in
 * isCanRotation and applied through freeRotation or forbidRotation. A sensor
 * OrientationEventListener, started on demand, and setHandToRotate both drive ScreenUtils and
 * report confirmed changes through onLayoutScreenChange, while handToRotateType holds a manual
 * choice that overrides sensor readings of the opposite orientation.
 */
package com.dramevel.koo_main.widget.base;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.utils.screen.ScreenUtils;

import unnamed.LogUtils;
import unnamed.RotationObserver;

public abstract class BaseActivity extends AppCompatActivity {

    public static final int HANDTOROTATE_TYPE_VERTICALSCREEN = 0;
    public static final int HANDTOROTATE_TYPE_HORIZONTAL = 1;
    /**
     * Current orientation as last set by the sensor listener or setHandToRotate; starts as
     * portrait.
     */
    public boolean isVerticalScreen = true; // 是竖屏还是横屏

    protected Toolbar mToolBar;

    /**
     * Manual lock: -1 means none, otherwise one of the HANDTOROTATE_TYPE constants; the sensor
     * listener clears it back to -1 once the device physically reaches the locked orientation.
     */
    protected int handToRotateType = -1; // 手动旋转横竖屏  0 竖屏 1横屏


    /**
     * Null until startOrientationListener first runs; enableOrientationListener leaves it
     * untouched before then.
     */
    protected OrientationEventListener mOrientationListener; //屏幕方向改变监听器

    /**
     * 设置屏幕旋转之后，是否改变横竖屏监听
     */
    private boolean isCanRotation = true;

    /**
     * 监听屏幕旋转，主要是为了监测到手机根据设置自动旋转功能的变化
     */
    private RotationObserver mRotationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this stays ahead of it;
        // FLAG_KEEP_SCREEN_ON keeps the display awake while this window is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Rotation state is set up before the subclass hooks run, so initView and the later hooks
        // can already read isCanRotation.
        ScreenUtils.initOrientation();
        initListenerPhoneRotation();
        initView();
        initData();
        initEvent();
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Stores the flag and applies it at once through the subclass's freeRotation or forbidRotation
     * hook.
     */
    public void setCanRotation(boolean canRotation) {
        isCanRotation = canRotation;

        if(isCanRotation){
            freeRotation();
        }else{
            forbidRotation();
        }
    }

    //允许旋转屏幕
    protected abstract void freeRotation();

    //禁止旋转屏幕
    protected abstract void forbidRotation();


    private void initListenerPhoneRotation() {

        mRotationUtils = new RotationObserver(new Handler(),
                getApplicationContext());

        // On each change of the auto-rotate setting, the listener mirrors it into isCanRotation
        // and calls the matching hook.
        mRotationUtils.setListener(new RotationObserver.OnChangeListener() {

            @Override
            public void onChange(boolean canRotation) {

                LogUtils.log("mRotationUtils" + canRotation);

                isCanRotation = canRotation;

                if (canRotation) {

                    freeRotation();
                } else {

                    forbidRotation();
                }
            }
        });
        mRotationUtils.register();


        // Seeds isCanRotation from the current setting after registering; this initial value does
        // not call freeRotation or forbidRotation.
        isCanRotation = mRotationUtils.isAutoRotateOn();
    }

    public boolean isCanRotation() {
        return isCanRotation;
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initListenerPhoneRotation has run.
        if (mRotationUtils != null)
            mRotationUtils.unregister();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T bindViewId(int religionId) {
        return (T) findViewById(religionId);
    }

    /**
     * 设置TitleBar
     */
    protected void setSupportActionBar() {
        // Only layouts containing R.id.title_bar get a toolbar; otherwise mToolBar stays null and
        // no action bar is installed.
        mToolBar = bindViewId(R.id.title_bar);
        if(mToolBar != null)
            setSupportActionBar(mToolBar);
    }

    /**
     * 显示及隐藏返回箭头
     * @param show
     */
    protected void setSupportArrowActionBar(boolean show) {
        // Needs a support action bar to exist, such as the one installed by setSupportActionBar().
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    /**
     * 设置titleBar返回按钮icon
     * @param rsId
     */
    protected void setActionBarIcon(int rsId) {
        // Does nothing unless setSupportActionBar() found a toolbar.
        if(mToolBar != null){
            mToolBar.setNavigationIcon(rsId);
        }
    }


    /**
     * 开启监听屏幕方向
     */
    public void startOrientationListener(){
        // Created once and reused; each later call only re-enables the same listener.
        if(mOrientationListener == null)
            mOrientationListener = new OrientationEventListener(BaseActivity.this, SensorManager.SENSOR_DELAY_NORMAL){
                @Override
                public void onOrientationChanged(int orientation){
                    // ORIENTATION_UNKNOWN readings are skipped, so the current state stays.
                    if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                        return;
                    }

                    if (ScreenUtils.isVerticalScreen(orientation)) {
                        // A manual landscape lock blocks this switch; any other state is cleared
                        // to -1, so from then on the sensor decides. Example: after
                        // setHandToRotate(false) sets type 1, upright readings are ignored until
                        // the device is tilted to landscape, which resets type to -1 in the
                        // horizontal branch and lets the next upright reading switch to portrait.
                        if(handToRotateType != HANDTOROTATE_TYPE_HORIZONTAL){
                            handToRotateType = -1;
                            isVerticalScreen = true; //竖屏
                            // The layout hook fires only when
                            // ScreenUtils.setActivityVerticalScreen returns true.
                            if(ScreenUtils.setActivityVerticalScreen(BaseActivity.this, isVerticalScreen, orientation)){
                                //确定横竖屏之后，改变UI布局
                                onLayoutScreenChange(isVerticalScreen);
                            }
                        }
                    } else if(ScreenUtils.isHorizScreen(orientation)) {
                        // Mirror of the portrait branch: a manual portrait lock blocks landscape,
                        // and reaching landscape clears any lock.
                        if(handToRotateType != HANDTOROTATE_TYPE_VERTICALSCREEN){
                            handToRotateType = -1;
                            isVerticalScreen = false; //横屏
                            if(ScreenUtils.setActivityVerticalScreen(BaseActivity.this, isVerticalScreen, orientation)){
                                //确定横竖屏之后，改变UI布局
                                onLayoutScreenChange(isVerticalScreen);
                            }
                        }
                    }
                }
            };
        mOrientationListener.enable();
    }

    /**
     * 设置手动旋转屏幕
     * @param isVerticalScreen true 竖屏 false 横屏
     */
    public void setHandToRotate(boolean isVerticalScreen){
        // The lock recorded here keeps the sensor listener from switching back to the opposite
        // orientation until the device reaches the chosen one.
        if(isVerticalScreen){
            handToRotateType = HANDTOROTATE_TYPE_VERTICALSCREEN;
            boolean isChanged = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, true, -10);
            this.isVerticalScreen = true;
            if(isChanged){
                onLayoutScreenChange(isVerticalScreen);
            }
        }else{
            handToRotateType = HANDTOROTATE_TYPE_HORIZONTAL;
            boolean isChanged = ScreenUtils.setActivityVerticalScreen(BaseActivity.this, false, -300);
            this.isVerticalScreen = false;
            if(isChanged){
                onLayoutScreenChange(isVerticalScreen);
            }
        }
    }

    /**
     * 开启或者关闭旋转屏幕监听器
     * @param startOrientationListener
     */
    public void enableOrientationListener(boolean startOrientationListener){
        // When rotation is not allowed the listener is always disabled, whatever the argument
        // asks.
        if(!isCanRotation){
            if(mOrientationListener != null)
                mOrientationListener.disable();
            return;
        }
        // Without an earlier startOrientationListener call there is no listener and this does
        // nothing.
        if(mOrientationListener != null){
            if(startOrientationListener)
                mOrientationListener.enable();
            else
                mOrientationListener.disable();
        }
    }

    /**
     * 横竖屏 影响布局
     * 交于子类实现 UI布局
     * @param isVerticalScreen
     */
    protected void onLayoutScreenChange(boolean isVerticalScreen){

    }
}
