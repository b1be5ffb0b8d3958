/*
 * A bottom-anchored, full-width dialog that offers to save a given bitmap as a JPEG or to cancel.
 * onCreate inflates the layout, then sizes the window and binds the two buttons. The save button
 * writes the bitmap to a folder on external storage, asks the media scanner to index the new file,
 * shows a success or failure toast and closes the dialog.
 */
package com.dramevel.koo_common.wechartmodule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dramevel.R;

public class SaveImageDialog extends Dialog {

    private Button saveButton, cancelButton;
    private Context context;
    private Bitmap bitmap;

    public SaveImageDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, R.style.MySaveImageDialog);

        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimage_dialog);

        configureWindow();
        bindButtons();
    }

    private void configureWindow(){
        // This size is then replaced by the attributes set below, which make the window full width
        // at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//显示在底部
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(params);
    }

    private void bindButtons(){

        saveButton = (Button) findViewById(R.id.saveImage);
        cancelButton = (Button) findViewById(R.id.cancle);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no bitmap, the save button does nothing and the dialog stays open.
                if (bitmap != null){
                    if (saveBitmap(context, bitmap)){
                        Toast toast = Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }else {
                        Toast toast = Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    // Runs after either toast, so the dialog closes whether or not the save
                    // worked.
                    cancel();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cancel();
            }
        });

    }

    private boolean saveBitmap(Context context, Bitmap bitmap) {

        // The target folder is a "sampleapp" directory directly under the external storage root.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sampleapp";

        File file = new File(root);
        if (!file.exists()) {
            // mkdir creates only this one level; if it fails, opening the output stream below
            // throws and the method returns false.
            file.mkdir();
        }
        // A millisecond timestamp names each file, so repeated saves normally get distinct names.
        String filename = System.currentTimeMillis() + ".jpg";

        File filePicture = new File(file, filename);

        try {

            FileOutputStream fos = new FileOutputStream(filePicture);

            boolean success;
            try {
                // compress reports whether encoding at quality 60 succeeded; the finally block
                // closes the stream even if flush throws.
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);

                fos.flush();
            } finally {
                fos.close();
            }

            Uri uri = Uri.fromFile(filePicture);
            // The scan request is sent once the file is written, even when compress returned
            // false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // The result is compress's own return value; only an IOException from opening,
            // flushing or closing reaches the false below.
            return success;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
