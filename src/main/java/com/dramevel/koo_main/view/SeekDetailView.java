/*
 * Seek detail view built on BaseLayout. getLayoutId names view_seekdetail, and initView binds a
 * seek bar and a time label that the setters then drive.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dramevel.koo_main.R;

public class SeekDetailView extends BaseLayout {

    private SeekBar currentTimeSeekBar;
    private TextView timeSecond;
    private int totalTime;
    private String endTime;

    public SeekDetailView(Context context) {
        super(context);
    }

    public SeekDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        // The setters below use these two fields, so initView must have run before any of them is
        // called.
        currentTimeSeekBar = (SeekBar) findViewById(R.id.currentTime);
        timeSecond = (TextView)findViewById(R.id.timeSecond);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_seekdetail;
    }

    @Override
    protected void initData() {

    }

    /**
     * Sets only the bar's maximum. Values passed to setProgressBarValue are measured on this
     * scale.
     */
    public void setData(int totalTime){
        currentTimeSeekBar.setMax(totalTime);
    }

    public void setStartTime(String startTime){
        timeSecond.setText(startTime);
    }

    public void setEndTime(String endTime){
        // The end time is kept in the field only and is not shown.
        this.endTime = endTime;
    }

    public void setProgressBarValue(int value){
        currentTimeSeekBar.setProgress(value);
    }

    public void setSeekIconType(boolean paly){
    }
}
