/*
 * Shows the results for up to four options as ring views, in a vertical and a horizontal
 * container, with a close button that calls a CloseListener. init fixes the first four
 * CircleChooseViews to their vertical variant and the other four to horizontal, and labels both
 * sets A to D. setAllChooseViewType relabels the rings for a selection code, and setType picks the
 * visible container.
 */
package com.dramevel.koo_common.chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;

public class TabSelectShowView extends RelativeLayout{
    /**
     * Public and also set through setChooseListener; while it is null, a close click only reports
     * to VdsAgent.
     */
    public CloseListener closeListener;
    
    private TextView totalNum;
    private ImageView closeImage;
    
    private LinearLayout verticalContainer, horizontalContainer;
    
    private CircleChooseView verticalOne, verticalTwo, verticalThree, verticalFour;
    private CircleChooseView horizontalOne, horizontalTwo, horizontalThree, horizontalFour;
    
    /**
     * Only 1 and 2 change which container is visible; other values are stored without effect.
     */
    private int viewType = 1;   // 竖版 1  横版 2
    private int selectType = 134;    // 四个菜单：134
    
    public TabSelectShowView(final Context context) {
        super(context);
        init(context);
    }
    
    public TabSelectShowView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public TabSelectShowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    /**
     * Every ring is looked up and configured here, so the later setters dereference the fields
     * without null checks; the inflated layout must contain all eight ring ids.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tabselectshow, this);
        totalNum = findViewById(R.id.totalNum);
        closeImage = findViewById(R.id.imageclose);
        verticalContainer = findViewById(R.id.verticalLayoutCon);
        horizontalContainer = findViewById(R.id.horizontalLayoutCon);
        
        verticalOne = findViewById(R.id.progress_circular_1);
        // Each ring's type is fixed here and never changed, so the vertical rings always write
        // into their vertical variant and the horizontal rings into theirs, whichever container
        // setType later shows.
        verticalOne.setType(1);
        verticalTwo = findViewById(R.id.progress_circular_2);
        verticalTwo.setType(1);
        verticalThree = findViewById(R.id.progress_circular_3);
        verticalThree.setType(1);
        verticalFour = findViewById(R.id.progress_circular_4);
        verticalFour.setType(1);
        
        horizontalOne = findViewById(R.id.progress_circular_h1);
        horizontalOne.setType(2);
        horizontalTwo = findViewById(R.id.progress_circular_h2);
        horizontalTwo.setType(2);
        horizontalThree = findViewById(R.id.progress_circular_h3);
        horizontalThree.setType(2);
        horizontalFour = findViewById(R.id.progress_circular_h4);
        horizontalFour.setType(2);
        
        // Labels start as A to D, matching the 134 default, so the view reads correctly before
        // setAllChooseViewType is called.
        verticalOne.setLetter("A");
        verticalTwo.setLetter("B");
        verticalThree.setLetter("C");
        verticalFour.setLetter("D");
        horizontalOne.setLetter("A");
        horizontalTwo.setLetter("B");
        horizontalThree.setLetter("C");
        horizontalFour.setLetter("D");
        
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }
    
    public void setAllChooseViewType(final int selectType) {
        this.selectType = selectType;
        
        // Both sets are relabelled together so the two containers agree. 134 and 135 relabel all
        // four rings with A to D or 1 to 4; 136 and 137 relabel two rings and hide the third and
        // fourth. Any other code is stored with no visible change.
        switch (selectType) {
            case 134:
                verticalOne.setLetter("A");
                verticalTwo.setLetter("B");
                verticalThree.setLetter("C");
                verticalFour.setLetter("D");
    
                horizontalOne.setLetter("A");
                horizontalTwo.setLetter("B");
                horizontalThree.setLetter("C");
                horizontalFour.setLetter("D");
                break;
            case 135:
                verticalOne.setLetter("1");
                verticalTwo.setLetter("2");
                verticalThree.setLetter("3");
                verticalFour.setLetter("4");
    
                horizontalOne.setLetter("1");
                horizontalTwo.setLetter("2");
                horizontalThree.setLetter("3");
                horizontalFour.setLetter("4");
                break;
            case 136:
                verticalOne.setLetter("听懂");
                verticalTwo.setLetter("听不懂");
                verticalThree.setVisibility(GONE);
                verticalFour.setVisibility(GONE);
    
                horizontalOne.setLetter("听懂");
                horizontalTwo.setLetter("听不懂");
                horizontalThree.setVisibility(GONE);
                horizontalFour.setVisibility(GONE);
                break;
            case 137:
                verticalOne.setLetter("对");
                verticalTwo.setLetter("错");
                verticalThree.setVisibility(GONE);
                verticalFour.setVisibility(GONE);
    
                horizontalOne.setLetter("对");
                horizontalTwo.setLetter("错");
                horizontalThree.setVisibility(GONE);
                horizontalFour.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
    
    public void setType(final int type) {
        this.viewType = type;
        
        // Each branch sets both containers, so exactly one is visible after a call with 1 or 2.
        if (viewType == 1) {
            verticalContainer.setVisibility(VISIBLE);
            horizontalContainer.setVisibility(GONE);
        }else if (viewType == 2){
            verticalContainer.setVisibility(GONE);
            horizontalContainer.setVisibility(VISIBLE);
        }
    }
    
    /**
     * Replaces closeListener; passing null makes close clicks do nothing beyond the VdsAgent call.
     */
    public void setChooseListener(final CloseListener listener){
        this.closeListener = listener;
    }
    
    /**
     * A single callback, fired each time the close image is clicked while a listener is set.
     */
    public interface CloseListener{
        void onClose();
    }
}
