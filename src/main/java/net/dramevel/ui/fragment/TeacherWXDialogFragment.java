/*
 * Shows a full-screen dialog with a teacher's WeChat number, a QR code image and a description
 * taken from the fragment arguments, and lets the user copy the number or save the QR image.
 * Saving checks the storage permission first. When the permission is granted, an RxJava chain on
 * the io scheduler works out the target path, downloads the image through Glide and copies it to
 * that path. It then shows a success or failure toast on the main thread. The target path is a
 * field written by the first step and read by the copy step, so those steps must run in that
 * order.
 */
package net.dramevel.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.concurrent.ExecutionException;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.widget.NormalDialog;

import unnamed.ClipboardUtils;
import com.bumptech.glide.Glide;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import unnamed.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.StorageUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.request.FutureTarget;
import io.reactivex.schedulers.Schedulers;

public class TeacherWXDialogFragment extends DialogFragment {
    /**
     * Filled from the arguments in setupDialogViews; the click handlers and the save chain read
     * these fields later, not the bundle.
     */
    private String weChatNumber;
    private String qrCodeUrl;
    private String description;
    /**
     * Where the QR image is saved; downloadQrImage sets it and the copy step of saveQrCode reads
     * it.
     */
    private String savedFilePath;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.PromptDialogStyle);
        dialog.setContentView(R.layout.fragment_teacherwx);
        // Taps outside the content do not dismiss the dialog; the close button does.
        dialog.setCanceledOnTouchOutside(false);

        // The content view belongs to the dialog, so every view is looked up through the dialog.
        setupDialogViews(dialog);

        // MATCH_PARENT in both directions makes the window fill the screen, and animTranslate
        // gives its enter and exit animation.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.animTranslate);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    private void setupDialogViews(final Dialog dialog) {
        Bundle bundle = getArguments();
        TextView titleTextView = (TextView) dialog.findViewById(R.id.tv_desc);
        TextView weChatNumberTextView = (TextView) dialog.findViewById(R.id.tv_wx);
        ImageView qrCodeImageview = (ImageView) dialog.findViewById(R.id.img_qr);
        TextView promptTextView = (TextView) dialog.findViewById(R.id.tv_prompt);
        TextView saveTextView = (TextView) dialog.findViewById(R.id.tv_save_qr_code);

        weChatNumber = bundle.getString("WE_CHAT_NUMBER");
        qrCodeUrl = bundle.getString("QR_CODE_URL");
        description = bundle.getString("DESCRIPTION");

        // With an empty bundle the views keep their layout defaults and no copy or save action is
        // wired. The close button below is wired either way. getArguments() must not be null,
        // because bundle is read above this check.
        if (bundle.size() != 0) {
            weChatNumberTextView.setText(weChatNumber);
            weChatNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the number copies the WeChat number to the clipboard.
                    ClipboardUtils.copyToClipboard(getContext(), weChatNumber);
                }
            });

            // default_img is shown while the QR image loads and again if the load fails.
            Glide.with(getContext())
                    .load(qrCodeUrl)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .into(qrCodeImageview);

            titleTextView.setText(description);

            saveTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Saving always passes through the permission check. The file is written only
                    // when storage permission is already granted.
                    requestStoragePermission();
                }
            });
        }

        ImageView btnClose = (ImageView) dialog.findViewById(R.id.img_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dialog.isShowing() || dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    //申请储存权限
    private void requestStoragePermission() {
        // Without WRITE_EXTERNAL_STORAGE no runtime request is made. Instead a NormalDialog
        // explains the need, and its negative button opens this app's system details page so the
        // user can grant the permission there. If that page cannot be started, a toast with the
        // storage permission text appears.
        if (!NetworkUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new NormalDialog.Builder()
                    .setContent(getString(R.string.permission_request_hint))
                    .setPositiveText(getString(R.string.permission_request_ok))
                    .setNegativeText(getString(R.string.permission_request_no))
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            try {
                                Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                settingsIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                startActivity(settingsIntent);
                            } catch (Exception e) {
                                Toast toast = Toast.makeText(getActivity(), R.string.permission_storage, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            }
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // The positive button only reports the click. Nothing is saved after
                            // the prompt, so the user taps save again once permission is granted.
                            VdsAgent.onClick(this, v);
                        }
                    }).create(getActivity()).show();
        } else {
            saveQrCode();
        }
    }

    /**
     * 保存二维码到文件
     */
    private void saveQrCode() {
        // The order of the chain matters. Subscribe sets savedFilePath and emits the URL, map
        // downloads the URL to a local file, and doOnNext copies that file to savedFilePath. All
        // three steps run on the io scheduler, and only the two result callbacks run on the main
        // thread. Any exception thrown in these steps ends in the failure toast.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                downloadQrImage(e);
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // If downloadFile returns null, RxJava 2's map turns the null into an error, so
                // the failure toast shows.
                return downloadFile(s);
            }
        }).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                StorageUtils.copyFile(s, savedFilePath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String file) throws Exception {
                        // Only one URL is emitted per save, so this toast fires once.
                        KooApplication.showToast(R.string.save_qr_code_success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        KooApplication.showToast(R.string.save_qr_code_fail);
                    }
                });
    }

    /**
     * Runs inside the Observable's subscribe, on an io thread.
     */
    private void downloadQrImage(ObservableEmitter<String> e) {
        String targetDir = StorageUtils.getAppDirectory("picture");

        // fileName keeps the last slash. For a qrCodeUrl ending in img/qr.png, index points at the
        // slash before qr.png and fileName is /qr.png. A URL with no slash gives index -1, so
        // substring throws and the chain ends in the failure toast. A null qrCodeUrl fails the
        // same way.
        int index = qrCodeUrl.lastIndexOf("/");
        String fileName = qrCodeUrl.substring(index);
        savedFilePath = targetDir.concat("/").concat(fileName);

        // savedFilePath must be set before this emit, because the copy step downstream reads it.
        e.onNext(qrCodeUrl);
    }

    private String downloadFile(String url) {
        // downloadOnly with Integer.MIN_VALUE for both sizes asks Glide for the file at its
        // original size. future.get() blocks the calling io thread until the download finishes.
        FutureTarget<File> future = Glide.with(this)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String resultPath;
        try {
            resultPath = future.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            resultPath = null;
        }
        return resultPath;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show commits a fragment transaction, and that commit throws IllegalStateException
        // after the host's state has been saved. In that case the exception is swallowed and the
        // dialog simply does not appear.
        try {
            super.show(manager, tag);
            // VdsAgent is told about the dialog only when super.show returned without throwing.
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (IllegalStateException ignore) {
        }
    }
}
