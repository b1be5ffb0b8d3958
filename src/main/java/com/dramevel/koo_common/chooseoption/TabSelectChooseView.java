/*
 * Lets a user pick one of up to four options and submit it, in a vertical and a horizontal layout
 * that stay in step. Two radio groups mirror each other's selection, so switching layouts keeps
 * the choice. Each submit button reports the current selectType and the chosen index (1 to 4, or 0
 * for none) to the ActionListener, and the close image calls its onStart. setViewType chooses the
 * visible layout, and setSelectType relabels the option buttons and shows or hides them for the
 * four known codes.
 */
package com.dramevel.koo_common.chooseoption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import unnamed.ActionListener;
import net.dramevel.R;

public class TabSelectChooseView extends RelativeLayout {
    
    /**
     * Public and also set through setChooseListener; while it is null, close and submit clicks do
     * nothing beyond the VdsAgent call.
     */
    public ActionListener chooseListener;
    
    private RelativeLayout verticalLayout, horizontalLayout;
    
    private RadioGroup verticalGroup;
    
    private ImageView closeImage;
    
    private RadioButton verticalOne, verticalTwo, verticalThree, verticalFour;
    private RadioButton horizontalOne, horizontalTwo, horizontalThree, horizontalFour;
    
    private RadioGroup horizontalGroup;
    
    private Button horizontalSubmit, verticalSubmit;
    
    /**
     * Only 1 and 2 change visibility in setViewType; other values are stored with no effect on the
     * layout.
     */
    private int viewType = 1;       // 竖版 1  横版 2
    /**
     * Passed unchanged as the first argument of every onProgress call, so a submit made before
     * setSelectType reports 134.
     */
    private int selectType = 134;    // 四个菜单：134
    
    public TabSelectChooseView(final Context context) {
        super(context);
        init(context);
    }
    
    public TabSelectChooseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public TabSelectChooseView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tabselectchoose, this);
        closeImage = findViewById(R.id.chooseImageClose);
        verticalLayout = findViewById(R.id.chooseLayoutVertical);
        horizontalLayout = findViewById(R.id.chooseLayoutHorizontal);
        verticalGroup = findViewById(R.id.ver_radioGroup);
        horizontalGroup = findViewById(R.id.hor_radioGroup);
        
        verticalOne = findViewById(R.id.ver_btn_one);
        verticalTwo = findViewById(R.id.ver_btn_two);
        verticalThree = findViewById(R.id.ver_btn_three);
        verticalFour = findViewById(R.id.ver_btn_four);
        
        horizontalOne = findViewById(R.id.hor_btn_one);
        horizontalTwo = findViewById(R.id.hor_btn_two);
        horizontalThree = findViewById(R.id.hor_btn_three);
        horizontalFour = findViewById(R.id.hor_btn_four);
        
        horizontalSubmit = findViewById(R.id.sumitHor);
        verticalSubmit = findViewById(R.id.sumitVer);
        
        // Listeners are bound after all views are found, because every handler dereferences the
        // fields filled above.
        bindListeners();
    }
    
    /**
     * Binds five handlers: close, two mirroring selection listeners and two submit buttons. Each
     * is an anonymous class that reads this view's fields at click time, so later changes to
     * chooseListener or selectType take effect.
     */
    private void bindListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                // Each handler reports to VdsAgent before running its own logic, whether or not a
                // listener is set.
                VdsAgent.onClick(this, v);
                if (chooseListener != null) {
                    chooseListener.onStart();
                }
            }
        });
        
        // keeps the horizontal group's selection in step with the vertical one
        verticalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
    
                // Checking the other group fires that group's listener, which calls check back
                // with the id already checked; RadioGroup.check returns early for the current id,
                // so the exchange stops after one round. A checkedId of -1 from clearCheck matches
                // no branch, so clearing is not mirrored.
                if (checkedId == R.id.ver_btn_one) {
                    horizontalGroup.check(R.id.hor_btn_one);
                }else if (checkedId == R.id.ver_btn_two) {
                    horizontalGroup.check(R.id.hor_btn_two);
                }else if (checkedId == R.id.ver_btn_three) {
                    horizontalGroup.check(R.id.hor_btn_three);
                }else if (checkedId == R.id.ver_btn_four) {
                    horizontalGroup.check(R.id.hor_btn_four);
                }
            }
        });
    
        // keeps the vertical group's selection in step with the horizontal one
        horizontalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
            
                // Mirrors the vertical handler, mapping each horizontal id to its vertical twin.
                if (checkedId == R.id.hor_btn_one) {
                    verticalGroup.check(R.id.ver_btn_one);
                }else if (checkedId == R.id.hor_btn_two) {
                    verticalGroup.check(R.id.ver_btn_two);
                }else if (checkedId == R.id.hor_btn_three) {
                    verticalGroup.check(R.id.ver_btn_three);
                }else if (checkedId == R.id.hor_btn_four) {
                    verticalGroup.check(R.id.ver_btn_four);
                }
            }
        });
    
        verticalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (chooseListener != null) {
                    // Buttons are tested in order and the first checked one wins; with none
                    // checked the index is 0. Example: selectType 136 with the second button
                    // checked reports (136, 2).
                    if (verticalOne.isChecked()) {
                        chooseListener.onProgress(selectType, 1);
                    }else if (verticalTwo.isChecked()) {
                        chooseListener.onProgress(selectType, 2);
                    }else if (verticalThree.isChecked()) {
                        chooseListener.onProgress(selectType, 3);
                    }else if (verticalFour.isChecked()) {
                        chooseListener.onProgress(selectType, 4);
                    }else {
                        chooseListener.onProgress(selectType, 0);
                    }
                }
            }
        });
    
        horizontalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (chooseListener != null) {
                    // Reads the horizontal buttons, which match the vertical ones because the
                    // groups are mirrored, so both submits report the same index.
                    if (horizontalOne.isChecked()) {
                        chooseListener.onProgress(selectType, 1);
                    }else if (horizontalTwo.isChecked()) {
                        chooseListener.onProgress(selectType, 2);
                    }else if (horizontalThree.isChecked()) {
                        chooseListener.onProgress(selectType, 3);
                    }else if (horizontalFour.isChecked()) {
                        chooseListener.onProgress(selectType, 4);
                    }else {
                        chooseListener.onProgress(selectType, 0);
                    }
                }
            }
        });
        
    }
    
    /**
     * May be called at any time; the radio selection carries over because the two groups are kept
     * in step.
     */
    public void setViewType(final int type) {
        this.viewType = type;
        
        // Both layouts are set explicitly, so exactly one is visible after a call with 1 or 2.
        if (viewType == 1) {
            verticalLayout.setVisibility(VISIBLE);
            horizontalLayout.setVisibility(GONE);
        }else if (viewType == 2) {
            verticalLayout.setVisibility(GONE);
            horizontalLayout.setVisibility(VISIBLE);
        }
    }
    
    public void setSelectType(final int selectType) {
        this.selectType = selectType;
        
        // 134 and 135 show all four buttons in each layout, labelled A to D or 1 to 4; 136 and 137
        // show two labelled buttons and hide the third and fourth. Any other code is stored but
        // leaves labels and visibility as they were.
        switch (selectType) {
            case 134:
                // Visibility is restored here because an earlier call with 136 or 137 may have
                // hidden these buttons.
                verticalThree.setVisibility(VISIBLE);
                verticalFour.setVisibility(VISIBLE);
                horizontalThree.setVisibility(VISIBLE);
                horizontalFour.setVisibility(VISIBLE);
                verticalOne.setText("A");
                verticalTwo.setText("B");
                verticalThree.setText("C");
                verticalFour.setText("D");
                
                horizontalOne.setText("A");
                horizontalTwo.setText("B");
                horizontalThree.setText("C");
                horizontalFour.setText("D");
                break;
            case 135:
                verticalThree.setVisibility(VISIBLE);
                verticalFour.setVisibility(VISIBLE);
                horizontalThree.setVisibility(VISIBLE);
                horizontalFour.setVisibility(VISIBLE);
                verticalOne.setText("1");
                verticalTwo.setText("2");
                verticalThree.setText("3");
                verticalFour.setText("4");
    
                horizontalOne.setText("1");
                horizontalTwo.setText("2");
                horizontalThree.setText("3");
                horizontalFour.setText("4");
                break;
            case 136:
                verticalOne.setText("听懂");
                verticalTwo.setText("听不懂");
                verticalThree.setVisibility(GONE);
                verticalFour.setVisibility(GONE);
    
                horizontalOne.setText("听懂");
                horizontalTwo.setText("听不懂");
                horizontalThree.setVisibility(GONE);
                horizontalFour.setVisibility(GONE);
                break;
            case 137:
                verticalOne.setText("对");
                verticalTwo.setText("错");
                verticalThree.setVisibility(GONE);
                verticalFour.setVisibility(GONE);
    
                horizontalOne.setText("对");
                horizontalTwo.setText("错");
                horizontalThree.setVisibility(GONE);
                horizontalFour.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
    
    /**
     * Replaces the public chooseListener; null stops all callbacks.
     */
    public void setChooseListener(final ActionListener listener) {
        this.chooseListener = listener;
    }
}
