/*
 * Shared base for screens such as BindSecretPhoneActivity. It sets up a title-less window and
 * status bar styling, hides the soft keyboard on touches, reports page start and end to the
 * analytics and push SDKs, and tracks network status. On creation each screen subscribes to the
 * shared RxBus and reacts to a few integer messages, such as showing the re-login dialog or
 * finishing itself. That subscription is kept in a CompositeDisposable that onDestroy clears. The
 * static netListener points at the most recently resumed screen until that screen is destroyed, so
 * network changes reach the screen in front.
 */
package net.dramevel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.receiver.NetBroadcastReceiver;
import net.dramevel.widget.NormalDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.RequestManager;
import unnamed.AppPreferences;
import unnamed.DebugLog;
import unnamed.Md5Utils;
import unnamed.NetworkUtils;
import unnamed.StatusBarUtil;
import unnamed.AppToast;
import unnamed.RxBus;
import unnamed.DialogUtils;

public class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEventListener {

    /**
     * Set to this in onCreate, so subclasses and anonymous listeners can reach the screen as an
     * AppCompatActivity without qualifying this.
     */
    protected AppCompatActivity activity;

    /**
     * Set in onResume and cleared in onDestroy of the screen it points at, so it points at the screen in front.
     */
    public static NetBroadcastReceiver.NetEventListener netListener;
    /**
     * Raw status from NetworkUtils or onNetChange; isConnected treats 0 and 1 as online and every
     * other value, -1 included, as offline.
     */
    private int networkStatus;
    /**
     * Created lazily by addSubscription, so it stays null until the first Disposable arrives;
     * clearSubscriptions checks for that.
     */
    protected CompositeDisposable disposables;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and before subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activity = this;
        StatusBarUtil.setStatusBarColor(this);
        StatusBarUtil.setLightStatusBar(this);
        // Subscribes each screen to the RxBus as soon as it is created, so bus messages reach
        // screens paused behind another as well as the one in front.
        subscribeEvents();
        refreshNetworkStatus();
    }

    /**
     * 更新网络状态
     * @return 当前是否已联网
     */
    public boolean refreshNetworkStatus() {
        // Re-reads the status on each call rather than relying on the value last pushed through
        // onNetChange.
        networkStatus = NetworkUtils.getNetworkStatus(this);
        return isConnected();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Only the start of a touch is handled, so a tap that no child view consumed dismisses the
        // keyboard once, while move and up events pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Without a focused view attached to a window there is no token to hide the keyboard
            // from, so nothing is done.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Hiding the keyboard does not consume the event; the default handling still decides the
        // return value.
        return super.onTouchEvent(event);
    }

    @Override protected void onPause() {
        super.onPause();
        // The page is named by the runtime class, so each subclass is reported as its own page;
        // page end is sent before the session pause, mirroring the order in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Each resume takes over the shared listener, so the screen in front receives network
        // changes.
        netListener = this;
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    protected void setPushAlias(String username, String userId) {
        // The alias registered with the push service is the MD5 of the username with a fixed
        // suffix, not the raw name.
        JPushInterface.setAlias(
                this.getApplicationContext(),//上下文
                Md5Utils.md5(username + "zz"),
                new TagAliasCallback() {
                    @Override public void gotResult(int i, String alias, Set<String> set) {
                        // The callback only logs the alias that came back.
                        DebugLog.debug("result code : " + alias);
                        if (!TextUtils.isEmpty(alias)) {
                        }
                    }
                });
    }

    /**
     * Shows at most one of the loading, load-failed and empty panels; all false hides all three.
     */
    public void showView(View loading, View loadingFail, View empty, boolean showLoading,
                         boolean showLoadingFail, boolean showEmpty) {
        // Each flag maps independently to VISIBLE or GONE; for example true, false, false shows
        // only the loading view, and GONE removes the others from layout instead of leaving blank
        // space.
        loading.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        loadingFail.setVisibility(showLoadingFail ? View.VISIBLE : View.GONE);
        empty.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    public void onBack(View v) {
        // Takes a View so it can serve as a click handler; it behaves exactly like the system back
        // key.
        onBackPressed();
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The toggle only runs while the input method is active; it shows the keyboard if hidden
        // and hides it if shown, unless it was forced open.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showReLoginDialog() {
        NormalDialog normalDialog = new NormalDialog.Builder().setStyle(2)
                .setContent(getString(R.string.other_login))
                .setPositiveText(getString(R.string.re_login))
                .setPositiveListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The stored login is cleared and the login screen started first. Then an
                        // ordered broadcast carrying type 1 in its extras goes out on the action
                        // below, with no permission required of receivers.
                        gotoLogin();
                        Intent intent = new Intent();
                        intent.setAction("com.ixleria.android.receiver.gk");
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        intent.putExtras(bundle);
                        BaseActivity.this.sendOrderedBroadcast(intent, null);
                    }
                }).create(this);
        normalDialog.show();
    }

    protected void gotoLogin() {
        // Stored login data is cleared before LoginActivity starts with retry_login set true;
        // finishing removes this screen so back does not return to it.
        AppPreferences.clearLoginData();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("retry_login", true);
        startActivity(intent);
        this.finish();
    }

    private void subscribeEvents() {
        try {
            // Listens for every Object type posted to the bus and delivers it on the main thread,
            // since the handlers touch dialogs, toasts and finish().
            RxBus.getInstance()
                    .toObservable(Object.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Registering the Disposable on subscribe lets clearSubscriptions in
                            // onDestroy end this subscription.
                            addSubscription(disposable);
                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object message) {
                            // Only Integer messages are acted on; any other object, or an integer
                            // other than the four cases below, is ignored.
                            if (message instanceof Integer) {
                                switch ((int) message) {
                                    case 1003:
                                        DialogUtils.showDialog(BaseActivity.this,
                                                                                KooApplication.getInstance().getString(R.string.only_wifi_can_download),
                                                                                KooApplication.getInstance().getString(R.string.dialog_know));

                                        break;
                                    case 9708:
                                        showReLoginDialog();
                                        break;
                                    case 1006:
                                        AppToast.show(KooApplication.getInstance(), getString(R.string.no_cache_space));
                                        break;
                                    case 10001:
                                        // Message 10001 finishes every live subscribed screen, not
                                        // only the one in front.
                                        finish();
                                        break;
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while subscribing is only printed; the screen then runs without bus
            // events.
            e.printStackTrace();
        }
    }

    public void addSubscription(Disposable subscription) {
        // Disposables added after clearSubscriptions go into the same container, since clear
        // leaves it usable.
        if (this.disposables == null) {
            this.disposables = new CompositeDisposable();
        }

        this.disposables.add(subscription);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        RequestManager.cancel(this);
        clearSubscriptions();
        // Cleared only if this screen still holds the shared listener; when a newer screen has
        // already resumed and taken it, destroying this one must not drop that reference.
        if (netListener == this) {
            netListener = null;
        }
    }

    protected void clearSubscriptions() {
        if (this.disposables != null) {
            // clear disposes every held subscription but keeps the container usable, whereas
            // dispose would also dispose anything added later.
            this.disposables.clear();
        }
    }

    @Override public void onNetChange(int networkStatus) {
        // Stores the new status so later isConnected calls reflect it.
        this.networkStatus = networkStatus;
        isConnected();
    }

    /**
     * 当前是否已联网
     */
    public boolean isConnected() {
        // Example: status 1 or 0 returns true; -1 or any other value such as 2 returns false.
        if (networkStatus == 1 ||
            networkStatus == 0) {
            return true;
        } else {
            if (networkStatus == -1) {
                return false;
            } else {
                return false;
            }
        }
    }
}
