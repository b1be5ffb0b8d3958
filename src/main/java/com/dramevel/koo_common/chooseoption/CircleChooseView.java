/*
 * Shows one answer option as a ring with a label, a percentage and a head count, in a vertical and
 * a horizontal variant inflated from the same layout. setType picks which variant is visible, and
 * every setter writes only into the variant chosen by the current viewType. So setType must come
 * before the setters, and values written earlier to the other variant stay there.
 */
package com.dramevel.koo_common.chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dramevel.R;
import unnamed.ScreenUtils;

public class CircleChooseView extends RelativeLayout{
    
    private RelativeLayout verticalLayout,horizontalLayout;
    
    private TextView verticalLetter, verticalPercent, verticalNum;
    private CircleProgress verticalProgress;
    private TextView horizontalLetter, horizontalPercent, horizontalNum;
    private CircleProgress horizontalProgress;
    
    /**
     * 1 selects the vertical variant; setType treats any other value as horizontal.
     */
    private int viewType = 1;   // 竖版 1  横版 2
    
    public CircleChooseView(Context context) {
        super(context);
        init(context);
    }
    
    public CircleChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public CircleChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_circleview, this);
        verticalLayout = findViewById(R.id.verticalLayout);
        horizontalLayout = findViewById(R.id.horizontalLayout);
        
        verticalProgress = findViewById(R.id.progress_circular_vertical);
        // The vertical ring gets an outer radius of 57 dp and a 2.1 dp stroke, the horizontal one
        // 43.5 dp and 1.9 dp; both start at 0, so no progress arc is drawn until setProgress is
        // called.
        verticalProgress.setData(ScreenUtils.dpToPx(context, 57), ScreenUtils.dpToPx(context, 2.1f));
        verticalProgress.setProgress(0);
        
        horizontalProgress = findViewById(R.id.progress_circular_horizontal);
        horizontalProgress.setData(ScreenUtils.dpToPx(context, (float) 43.5), ScreenUtils.dpToPx(context, 1.9f));
        horizontalProgress.setProgress(0);
        
        verticalLetter = findViewById(R.id.choose_vertical);
        verticalPercent = findViewById(R.id.percent_vertical);
        verticalNum = findViewById(R.id.num_vertical);
        horizontalLetter = findViewById(R.id.choose_horizontal);
        horizontalPercent = findViewById(R.id.percent_horizontal);
        horizontalNum = findViewById(R.id.num_horizontal);
    }
    
    public void setType(final int type){
        this.viewType = type;
        if (this.viewType == 1) {
            verticalLayout.setVisibility(VISIBLE);
            horizontalLayout.setVisibility(GONE);
        }else {
            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);
        }
    }
    
    public void setPersonNum(final int num){
        if (viewType == 1) {
            // Appends the character shown to the count, e.g. 12 becomes "12人".
            verticalNum.setText(num+"人");
        }else {
            horizontalNum.setText(num+"人");
        }
        
    }
    
    public void setPercent(final int p){
        if (viewType == 1) {
            // Writes the number followed by a percent sign, e.g. 45 becomes "45%"; no range check
            // is made.
            verticalPercent.setText(p+"%");
        }else {
            horizontalPercent.setText(p+"%");
        }
        
    }
    
    public void setLetter(final String item){
        if (viewType == 1) {
            verticalLetter.setText(item);
        }else {
            horizontalLetter.setText(item);
        }
        
    }
    
    /**
     * Progress is on the ring's 0 to 100 scale, e.g. 25 draws a quarter arc.
     */
    public void setProgress(final float progress){
        if (viewType == 1) {
            verticalProgress.setProgress(progress);
        }else {
            horizontalProgress.setProgress(progress);
        }
    }
}
