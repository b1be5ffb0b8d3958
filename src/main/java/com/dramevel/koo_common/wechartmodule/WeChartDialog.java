/*
 * A full-screen dialog that loads a QR image from its URL with Glide, shows it, and offers a save
 * dialog on long press. The image load starts when the views are bound in onCreate. Once the
 * bitmap arrives it is kept, displayed and wrapped in a new SaveImageDialog, and the long-press
 * handler shows that dialog only after this point.
 */
package com.dramevel.koo_common.wechartmodule;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

public class WeChartDialog extends Dialog {

    private ImageView qrImage, closeImage;
    private Context context;
    private String imageUrl;
    private SaveImageDialog saveDialog;
    private Bitmap bitmap;

    public WeChartDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wechart_dialog);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        bindViews();
    }

    private void bindViews(){

        qrImage = (ImageView) findViewById(R.id.QR_Code);
        closeImage = (ImageView) findViewById(R.id.closeDialog);
        loadQrCode(qrImage);
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Before the image has loaded, or if loading failed, both are null and the long
                // press does nothing.
                if (saveDialog != null && bitmap != null){
                    saveDialog.show();
                    VdsAgent.showDialog(saveDialog);
                }

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {

                VdsAgent.onClick(this, v);
                cancel();
            }
        });
    }

    private void loadQrCode(final ImageView imageView)
    {
        Glide.with(context).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition)
            {
                // Qualified with the outer class because the parameter shadows the field; the
                // long-press check depends on this field being set.
                WeChartDialog.this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
                saveDialog = new SaveImageDialog(context, bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable placeholder)
            {
                // On failure nothing is stored, so bitmap and saveDialog stay null.
                super.onLoadFailed(e, placeholder);
            }
        });
    }
}
