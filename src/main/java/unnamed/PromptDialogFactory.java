/*
 * Configures a PromptDialog.Builder with a title, a message, a confirm button and an optional
 * cancel button. Each button dismisses the dialog before it calls the listener, and the builder is
 * returned without anything being shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;

import net.dramevel.widget.materialdialog.PromptDialog;

/**
 * 创建提示Dialog的工厂类
 */

public class PromptDialogFactory {

    /**
     * @param positiveText 确认按钮
     * @param negativeText 取消按钮,为null时不显示
     */
    public static PromptDialog.Builder createPromptDialog(Context context, @Nullable String title, String msg,
                                                    String positiveText, @Nullable String negativeText, final PromptListener listener, boolean isCancelable) {
        PromptDialog.Builder dialogBuilder = new PromptDialog.Builder(context);
        // A null title falls back to the fixed default title.
        if (title == null) {
            dialogBuilder.setTitle("提示");
        } else {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(msg);
        dialogBuilder.setPositiveButton(positiveText, new PromptDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog, int which) {
                // dismiss runs before onConfirm, so the listener sees a closed dialog; listener
                // must be non-null by the time a button is clicked.
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        // With a null negativeText there is no cancel button, so onCancel is never called from
        // here.
        if (negativeText != null) {
            dialogBuilder.setNegativeButton(negativeText,new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
        }
        dialogBuilder.setCancelable(isCancelable);
        return dialogBuilder;
    }
}
