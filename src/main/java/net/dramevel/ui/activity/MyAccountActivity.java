/*
 * Shows the user's cash balance and opens the cash account web page. onCreate binds views, sets
 * the row's click listener, makes sure a directory at a fixed path exists, and then requests
 * account data. The response fills tvNumber, and a tap on the row checks the network and a stored
 * URL before it opens WebViewActivity.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.MyAccountBO;

import unnamed.ErrorToastSubscriber;
import unnamed.ApiRequests;
import unnamed.AppPreferences;
import unnamed.NetworkUtils;
import unnamed.AppToast;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.rl_my_account)
    RelativeLayout rlMyAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccount);
        ButterKnife.bind(this);

        // prepareFiles must run after ButterKnife.bind, because it sets the listener on
        // rlMyAccount.
        prepareFiles();
        subscribeEvents();
    }

    private void subscribeEvents() {
        Map<String, String> params = new HashMap<>();
        ApiRequests.getMyAccount(params, new ErrorToastSubscriber(this) {
            @Override
            public void onNext(Object o) {
                showBalance((MyAccountBO) o);
            }

            // The balance is written only when the error code is 0 and the first account carries
            // the same label that onClick uses as the page title; otherwise tvNumber keeps its
            // layout text.
            public void showBalance(MyAccountBO bo) {
                if (bo.getErrorCode() == 0 && bo.getData() != null && bo.getData().getAccounts() != null &&
                        !bo.getData().getAccounts().isEmpty() &&
                        "现金账户".equals(bo.getData().getAccounts().get(0).getName())){
                    tvNumber.setText("" + bo.getData().getAccounts().get(0).getBalance());
                }
            }
        });
    }

    private void prepareFiles() {
        rlMyAccount.setOnClickListener(this);

        // mkdir creates only the last directory and fails if a parent is missing; the outcome is
        // only printed.
        File file= new File("/storage/emulated/0/Android/net.dramevel/files/LIVE/1014994/1014994.new.xml.tmp");
        if(!file.exists()){
            if (file.mkdir()) {
                System.out.println("创建成功");
            } else {
                System.out.println("创建失败");
            }
        }else {
            System.out.println("文件已经存在");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_my_account:
                // The network check comes before the URL check, and a tap with no network ends
                // with a toast.
                if (!NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.code_no_network));
                    return;
                }
                // The URL comes from preferences, not from the account response; a null or empty
                // URL shows a failure toast.
                if (!TextUtils.isEmpty(AppPreferences.getCashAccountUrl())){
                    Bundle args = new Bundle();
                    args.putString("intent_key_url", AppPreferences.getCashAccountUrl());
                    args.putString("intent_key_title", "现金账户");
                    args.putBoolean("intent_key_is_show_toolbar", true);
                    WebViewActivity.start(this, args);
                }else {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.getaccounturl_fail));
                }
                break;
        }
    }
}
