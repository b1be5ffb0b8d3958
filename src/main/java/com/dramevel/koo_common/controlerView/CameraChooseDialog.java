/*
 * Shows a fixed two-button allow/deny dialog from the choose_dialog_camera layout and reports the
 * user's choice through a PermissionCallback. Each button dismisses the dialog first and then
 * calls the callback.
 */
package com.dramevel.koo_common.controlerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;

public class CameraChooseDialog extends Dialog {

    private TextView negativeText;
    private TextView positiveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_dialog_camera);
        initViews();
        // Sizes the window to wrap the inflated content; it must run after setContentView.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close it, but a Dialog stays cancelable by the back key by
        // default, and that path calls neither callback method.
        setCanceledOnTouchOutside(false);
    }

    public CameraChooseDialog(@NonNull Context context) {
        super(context, R.style.MyMessageDialog);
    }

    private void initViews(){
        negativeText=findViewById(R.id.negative_tv);
        positiveText=findViewById(R.id.position_tv);
        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                // The callback is optional; with none set, the button only dismisses the dialog.
                if (callback != null) {
                    callback.onNotAllow();
                }
            }
        });
        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                if (callback != null) {
                    callback.onAllow();
                }
            }
        });
    }

    /**
     * Read only when a button is clicked, so setCallback can be called before or after show and
     * still takes effect.
     */
    private PermissionCallback callback=null;
    public void setCallback(PermissionCallback callback){
        this.callback=callback;
    }

    public   interface  PermissionCallback{
        void onAllow();
        void onNotAllow();
    }
}
