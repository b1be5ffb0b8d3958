/*
 * Shows a dialog with a contact number, a QR code image and a description, all read from the
 * fragment arguments, and lets the user copy the number or save the QR image. Saving first checks
 * storage permission, then runs one RxJava chain. On an io thread the chain works out a target
 * path, fetches the image through the image loader and copies the fetched file to that path. The
 * result is reported by toast on the main thread. The chain's Disposable is kept in a field so
 * that onDestroyView can cut it off.
 */
package net.dramevel.widget;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.concurrent.ExecutionException;

import net.dramevel.KooApplication;
import net.dramevel.R;

import io.reactivex.Observable;
import unnamed.Emitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.ClipboardUtils;
import unnamed.StorageUtils;
import unnamed.NetworkUtils;
import unnamed.ImageLoader3;
import unnamed.FileFuture;

public class WeChatMiniProgramDialog extends AbsDialogFragment implements View.OnClickListener {

  private String qrCodeUrl;
  private String weChatNumber;

  private TextView weChatNameText, copyButton, saveQrCodeButton, descText;
  private ImageView qrCodeImage;

  /**
   * Target file for the saved QR code. emitSavePath sets it before anything is emitted, and the
   * doOnNext copy reads it later on the same io thread.
   */
  private String savedQrCodePath;

  /**
   * Set in doOnSubscribe and disposed in onDestroyView. Only the most recent save is held.
   */
  private Disposable saveDisposable;

  @Override protected int getLayoutId() {
    return R.layout.dialog_we_chat_mini_program;
  }

  @Override protected void initViews() {
    weChatNameText = (TextView) getRootView().findViewById(R.id.tv_we_chat_name);
    copyButton = (TextView) getRootView().findViewById(R.id.tv_copy);
    qrCodeImage = (ImageView) getRootView().findViewById(R.id.iv_qr_code);
    saveQrCodeButton = (TextView) getRootView().findViewById(R.id.tv_save_qr_code);
    descText = (TextView) getRootView().findViewById(R.id.tv_desc);
  }

  @Override protected void initData() {
    Bundle bundle = getArguments();
    weChatNumber = bundle.getString("WE_CHAT_NUMBER");
    qrCodeUrl = bundle.getString("QR_CODE_URL");
    String description = bundle.getString("DESCRIPTION");

    // An empty or null number clears the label and hides the copy button, so the clipboard is
    // never handed a missing number from this dialog.
    if(TextUtils.isEmpty(weChatNumber)) {
      weChatNameText.setText(null);
      copyButton.setVisibility(View.GONE);
    } else {
      weChatNameText.setText(String.format(getString(R.string.we_chat_number), weChatNumber));
      copyButton.setVisibility(View.VISIBLE);
    }

    ImageLoader3.with(getContext())
        .load(qrCodeUrl)
        .placeholder(R.drawable.default_img)
        .error(R.drawable.default_img)
        .into(qrCodeImage);

    descText.setText(description);
    saveQrCodeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

  }

  @Override protected void bindListeners() {
    saveQrCodeButton.setOnClickListener(this);
    copyButton.setOnClickListener(this);
  }

  @Override protected float getWidthRatio() {
    // Returns a width scaled from screenWidth rather than a bare ratio; for example, a screenWidth
    // of 1080 gives 864.
    return screenWidth * 0.8f;
  }

  @Override @Instrumented public void onClick(View view) {
    VdsAgent.onClick(this, view);
    // Clicks are told apart by comparing view identity with the two bound buttons.
    if(view == copyButton) {
      ClipboardUtils.copyToClipboard(getContext(), weChatNumber);
    } else if(view == saveQrCodeButton) {
      checkPermissionAndSave();
    }
  }

  /**
   * Saves the QR code if storage permission is granted, otherwise offers to open the app settings.
   */
  private void checkPermissionAndSave() {
    if(!NetworkUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      new NormalDialog.Builder().setMessage(getString(R.string.permission_request_hint))
          .setPositiveText(getString(R.string.permission_request_ok))
          .setNegativeText(getString(R.string.permission_request_no))
          .setNegativeListener(new View.OnClickListener() {
            // The negative button opens this app's details screen in system settings, where the
            // permission can be granted. If that launch throws, a short toast is shown instead.
            @Override @Instrumented public void onClick(View view) {
              VdsAgent.onClick(this, view);
              try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
              } catch (Exception e) {
                Toast toast = Toast.makeText(getActivity(), R.string.permission_storage, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
              }
            }
          })
          .setPositiveListener(new View.OnClickListener() {
            // The positive button only forwards the click to the tracking agent and then lets the
            // dialog close.
            @Override @Instrumented public void onClick(View view) {
              VdsAgent.onClick(this, view);
            }
          })
          .attach(getActivity())
          .show();
    } else {
      saveQrCodeImage();
    }
  }

  @Override public void onDestroyView() {
    // Disposing before super tears down the view keeps the success or error toast of a pending
    // save from firing after the view is gone.
    if(saveDisposable != null) {
      saveDisposable.dispose();
    }
    super.onDestroyView();
  }

  private void saveQrCodeImage() {
    // The steps run in this order because each depends on the last: the emit sets savedQrCodePath,
    // map downloads the URL to a cached file path, and doOnNext copies that file to
    // savedQrCodePath. Any exception thrown along the way, such as one from the download, reaches
    // the error consumer, which shows the failure toast.
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override public void subscribe(Emitter<String> emitter) throws Exception {
        emitSavePath(emitter);
      }
    }).map(new Function() {
      @Override public Object apply(Object o) throws Exception {
        return downloadQrCode((String) o);
      }

      public String downloadQrCode(String path) throws Exception {
        return downloadQrCodeToFile(path);
      }
    }).doOnNext(new Consumer() {
      @Override public void accept(Object o) throws Exception {
        copySavedFile((String) o);
      }

      public void copySavedFile(String path) throws Exception {
        StorageUtils.copyFile(path, savedQrCodePath);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer() {
          @Override public void accept(Object o) throws Exception {
            onSubscribed((Disposable) o);
          }

          public void onSubscribed(Disposable disposable) throws Exception {
            saveDisposable = disposable;
            
          }
        })
        .subscribe(new Consumer() {
          @Override public void accept(Object o) throws Exception {
            onSaveSuccess((String) o);
          }

          public void onSaveSuccess(String path) throws Exception {
            //提示：保存成功
            KooApplication.showToast(R.string.save_qr_code_success);
          }
        }, new Consumer() {
          @Override public void accept(Object o) throws Exception {
            onSaveError((Throwable) o);
          }

          public void onSaveError(Throwable throwable) throws Exception {
            //提示：保存失败
            KooApplication.showToast(R.string.save_qr_code_fail);
          }
        });
  }

  private void emitSavePath(Emitter<String> emitter) {
    // For a URL ending in ".../a/qr.png", lastIndexOf finds the final slash and substring keeps
    // it, so the suffix is "/qr.png". The target is then the picture directory, "/", and then
    // "/qr.png". A URL with no slash gives -1, which makes substring throw, and that ends in the
    // error toast.
    String savedPicPath = StorageUtils.getAppDirectory("picture");
    int lastPoint = qrCodeUrl.lastIndexOf("/");
    String suffix = qrCodeUrl.substring(lastPoint);
    savedQrCodePath = savedPicPath.concat("/").concat(suffix);
    // Only onNext is emitted here, carrying the original URL for the download step.
    emitter.onNext(qrCodeUrl);
  }

  private String downloadQrCodeToFile(String path) {
    // The submit call returns a future, and get() blocks the calling io thread until the loader
    // has the file on disk.
    FileFuture<File> future = ImageLoader3.with(this)
        .load(path)
        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

    String iconPath = null;
    try {
      File iconFile = future.get();
      iconPath = iconFile.getAbsolutePath();
    } catch (InterruptedException e) {
      // The interrupt flag is restored before wrapping, so code further up can still see that the
      // thread was interrupted.
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    } catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    }
    // An InterruptedException or ExecutionException is rethrown so the chain receives the cause.
    return iconPath;
  }
}
