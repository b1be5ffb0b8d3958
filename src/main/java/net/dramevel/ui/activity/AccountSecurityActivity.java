/*
 * Shows the account security screen: two rows open the password-change and phone-binding screens,
 * and a list shows which third-party accounts are bound. On creation the views are bound, click
 * listeners are set and the binding status is requested from the server. The response fills a
 * RecyclerView through one adapter kept in a field. Tapping a listed account opens a confirmation
 * dialog. Confirming sends an unbind request, and on success the status is reloaded, so the same
 * adapter is refreshed with the new data.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.BindingMessageAdapter;
import net.dramevel.bean.BindStatusBO;
import net.dramevel.bean.StringDataBO;
import net.dramevel.widget.CustomAlertDialog;

import unnamed.ApiRequests;
import unnamed.ResponseCallback;
import unnamed.AppToast;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, which must run before
     * subscribeEvents reads them.
     */
    @BindView(R.id.rl_revise_password)
    RelativeLayout rlRevisePassword;
    @BindView(R.id.rl_phone_num)
    RelativeLayout rlPhoneNum;
    @BindView(R.id.rv_bindlist)
    RecyclerView rvBindlist;

    private List<BindStatusBO.DataBean> bindDataList = new ArrayList<>();


    /**
     * Created by a response and reused by later ones, so a reload only replaces its items and
     * keeps whatever click listener it was given.
     */
    private BindingMessageAdapter bindingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsecurity);
        // This must come after setContentView so the views exist, and before subscribeEvents so
        // the fields are not null.
        ButterKnife.bind(this);
        subscribeEvents();
        initData();
    }


    private void subscribeEvents() {
        rlRevisePassword.setOnClickListener(this);
        rlPhoneNum.setOnClickListener(this);
    }

    private void initData() {
        loadBindStatus();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two row ids start a screen; a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.rl_revise_password://修改密码
                startActivity(new Intent(AccountSecurityActivity.this,RevisePasswordActivity.class));
                break;
            case R.id.rl_phone_num://绑定手机
                startActivity(new Intent(AccountSecurityActivity.this, BindSecretPhoneActivity.class));
                break;
        }
    }


    /**
     * 第三方账号绑定状态
     */
    private void loadBindStatus() {
        Map<String, String> params = new HashMap<>();
        // The request carries an empty parameter map; the result reaches handleBindStatus through
        // onNext.
        ApiRequests.getBindStatus(params, new ResponseCallback(this) {
            @Override
            public void onNext(Object bindStatusBO) {
                // The result is cast to BindStatusBO, so a result of another type throws
                // ClassCastException here.
                handleBindStatus((BindStatusBO) bindStatusBO);
            }

            @Override
            public void onError(Throwable e) {
                AppToast.show(KooApplication.getInstance(), getString(R.string.code_network_exception));
            }

            public void handleBindStatus(final BindStatusBO bindStatusEntity) {
                // Error code 0 with data fills the list, and 0 with null data hides it. Code 10015
                // also hides the list; any other code leaves the list as it was.
                if (bindStatusEntity.getErrorCode() == 0) {
                    if (bindStatusEntity.getData() != null) {

                        // For an empty list a new adapter is set without an item click listener.
                        // Because it is assigned to bindingAdapter, a later non-empty response
                        // takes the setItems path and keeps this adapter.
                        if (bindStatusEntity.getData().size() == 0) {

                            bindingAdapter = new BindingMessageAdapter(AccountSecurityActivity.this, bindStatusEntity.getData());
                            rvBindlist.setAdapter(bindingAdapter);
                            rvBindlist.setLayoutManager(new LinearLayoutManager(AccountSecurityActivity.this));
                        } else {
                            // The first non-empty response, with no adapter yet, creates the
                            // adapter, attaches a layout manager and sets the item click listener
                            // once.
                            if (bindingAdapter == null) {
                                bindingAdapter = new BindingMessageAdapter(AccountSecurityActivity.this, bindStatusEntity.getData());
                                rvBindlist.setAdapter(bindingAdapter);
                                rvBindlist.setLayoutManager(new LinearLayoutManager(AccountSecurityActivity.this));
                                bindingAdapter.setOnItemClickListener(new BindingMessageAdapter.OnItemClickListener() {  //点击事件
                                    @Override
                                    public void onItemClick(BindStatusBO.DataBean infoItem, int position) {
                                        final String domain = infoItem.getDomain();
                                        // The domains are matched exactly and by case: "qq",
                                        // "baidu", "sinaweibo" and "WeiXin". Any other domain
                                        // opens no dialog.
                                        if (domain.equals("qq")) {
                                            showUnbindDialog(domain, "腾讯QQ账号");
                                        }
                                        if (domain.equals("baidu")) {
                                            showUnbindDialog(domain, "百度账号");
                                        }
                                        if (domain.equals("sinaweibo")) {
                                            showUnbindDialog(domain, "新浪微博账号");
                                        }
                                        if (domain.equals("WeiXin")) {
                                            showUnbindDialog(domain, "微信账号");
                                        }
                                    }
                                });
                            } else {
                                // Later responses only swap the adapter's items, so the listener
                                // set earlier stays in place.
                                bindingAdapter.setItems(bindStatusEntity.getData());
                            }
                        }
                    } else {
                        rvBindlist.setVisibility(View.GONE);
                    }
                } else if (bindStatusEntity.getErrorCode() == 10015) {
                    rvBindlist.setVisibility(View.GONE);
                }
            }

        });
    }




    /**
     * 解绑确认
     */
    private void showUnbindDialog(final String domain, String name) {
        final CustomAlertDialog dialog = new CustomAlertDialog(activity, 0.25);
        dialog.show("提示", "解绑" + name + "?", "确定", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                unbindAccount(domain);
                dialog.dismiss();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 解绑第三方帐号
     */
    private void unbindAccount(String domain) {
        Map<String, String> fieldMap = new HashMap<>();
        // The account is identified by the same domain string that the tapped list item carried.
        fieldMap.put("domain", domain);
        ApiRequests.unbindThird(fieldMap, new ResponseCallback(this) {
            @Override
            public void onNext(Object stringDataBO) {
                // The result is cast to StringDataBO before its error code is checked.
                handleUnbindResult((StringDataBO) stringDataBO);
            }

            @Override
            public void onError(Throwable e) {
                // A network failure shows a toast. A non-zero error code in the response shows
                // the same toast.
                AppToast.show(KooApplication.getInstance(), "解绑失败");
            }

            public void handleUnbindResult(StringDataBO stringDataBO) {
                if (stringDataBO.getErrorCode() == 0) {
                    // On success the status is loaded again, and that refreshes the list through
                    // the existing adapter.
                    loadBindStatus();       //获取第三方账号绑定状态
                } else {
                    AppToast.show(KooApplication.getInstance(), "解绑失败");
                }
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
