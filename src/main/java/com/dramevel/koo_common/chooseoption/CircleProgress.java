/*
 * Draws a filled centre disc, a full background ring around it and, when progress is positive, a
 * rounded arc from twelve o'clock sweeping clockwise by progress out of 100. Defaults come from
 * initValues before initPaints copies colours and stroke width into the paints. setData later
 * resizes the geometry and stroke, and setProgress stores the value and schedules a redraw.
 */
package com.dramevel.koo_common.chooseoption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View{
    private float radius, strokeWidth;  // 线条宽度
    private float progress;
    private int maxProgressInt = 100;   // 默认最大进度为100；
    
    private Paint progressPaint;
    private int progressColor;
    
    private Paint trackPaint;
    private int trackColor;
    
    private Paint centerPaint;
    private int fillColor;  // 默认为白色
    
    private int centerX, centerY;
    private float arcRadius;
    
    public CircleProgress(final Context context) {
        super(context);
        initValues();
        initPaints();
    }
    
    public CircleProgress(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initValues();
        initPaints();
    }
    
    public CircleProgress(final Context context,
                          @Nullable final AttributeSet attrs,
                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValues();
        initPaints();
    }
    
    /**
     * 初始化默认值
     */
    private void initValues() {
        radius = 80;    // 默认大小
        strokeWidth = 10;
        fillColor = Color.parseColor("#FFFFFF");
        progressColor = Color.parseColor("#45D5D2");
        trackColor = Color.parseColor("#FFFFFF");
        // With the defaults, arcRadius is 80 + 10/2 = 85, so the 10-wide stroke spans 80 to 90 and
        // its inner edge meets the fill circle.
        arcRadius = radius + strokeWidth / 2;
    }
    
    /**
     * r is the outer radius: r = 60 and width = 4 give a fill radius of 56 and a stroke centred on
     * 58, so the ring covers 56 to 60. The paints must already exist, which the constructors
     * ensure by running initPaints before any caller can reach this.
     */
    public void setData(final float r, final float width) {
        strokeWidth = width;
        radius = r - strokeWidth;
        arcRadius = r - strokeWidth / 2;
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
    }
    
    /** 初始化画笔 */
    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(fillColor);
        centerPaint.setStyle(Paint.Style.FILL);
        
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        // Integer division sets the centre, e.g. a width of 115 gives centerX 57.
        centerX = getWidth()/2;
        centerY = getHeight()/2;
        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        
        // 空轨道
        RectF trackRectF = new RectF();
        trackRectF.left = centerX - arcRadius;
        trackRectF.top = centerY - arcRadius;
        // left plus twice arcRadius puts right at centerX + arcRadius, which makes a square bound
        // for a circle of radius arcRadius.
        trackRectF.right = centerX - arcRadius + arcRadius * 2;
        trackRectF.bottom = centerY - arcRadius + arcRadius * 2;
        canvas.drawArc(trackRectF, 0, 360, false, trackPaint);
        
        // 进度轨道，从-90度开始画圆弧 0-默认不会选择或者全部未选择
        if (progress > 0) {
            RectF progressRectF = new RectF();
            progressRectF.left = centerX - arcRadius;
            progressRectF.top = centerY - arcRadius;
            progressRectF.right = centerX - arcRadius + arcRadius * 2;
            progressRectF.bottom = centerY - arcRadius + arcRadius * 2;
            // The sweep is 360 * progress / 100 in float arithmetic: 25 gives 90 degrees, from -90
            // (top) to 0 (right). Values of 100 or more draw the full circle.
            canvas.drawArc(progressRectF, -90, (360 * (progress / maxProgressInt)), false, progressPaint);
        }
        
    }
    
    public void setProgress(float progress) {
        // postInvalidate schedules the redraw, so this can also be called off the UI thread.
        this.progress = progress;
        postInvalidate();   //每次修改进度时，刷新
    }
}
