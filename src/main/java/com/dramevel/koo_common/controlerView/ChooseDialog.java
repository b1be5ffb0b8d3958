/*
 * Builds a generic two-button confirm dialog from the choose_dialog layout and forwards positive
 * and negative clicks to a ChooseListener. Clicks do not dismiss it, so the listener decides
 * whether the dialog closes. The constructor is protected, so instances come from subclasses or
 * from this package.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;

public class ChooseDialog extends Dialog {

   private TextView titleText;
   private TextView messageText;
   private TextView negativeText;
   private TextView positiveText;
   private ChooseListener listener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog);
        initViews();
        // Runs after setContentView and initViews, so the window wraps the inflated content.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
    }
    private void initViews(){
       titleText=findViewById(R.id.title_tv);
       messageText=findViewById(R.id.message_tv);
       negativeText=findViewById(R.id.negative_tv);
       positiveText=findViewById(R.id.position_tv);
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO tracking agent before the listener is
                // consulted.
                VdsAgent.onClick(this, v);
                // With no listener the button does nothing else; there is no dismiss call here, so
                // an implementation must call dismiss() itself to close the dialog.
                if(listener!=null){
                    listener.onNegative();
                }
            }
        });
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(listener!=null){
                    listener.onPositive();
                }
            }
        });
    }
    protected ChooseDialog(Context context){
        // Uses the context's default dialog theme rather than a custom style.
        super(context);
    }

    /**
     * 对话框事件监听器，用户处理用户在对话框中点击按钮的事件
     */
    public interface ChooseListener {
        /**
         * 当用户点击对话框中的positive按钮事件时，该方法被调用
         */
        void onPositive();

        /**
         * 当用户点击对话框中的negative按钮事件时，该方法被调用
         */
        void onNegative();

    }
}
