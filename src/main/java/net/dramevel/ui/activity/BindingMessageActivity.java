/*
 * Shows the third-party accounts bound to the signed-in user and lets the user unbind one.
 * onCreate requests the bound list with getBindInfo. Its network callbacks never touch views
 * themselves; instead they post numbered messages to BindingHandler, which switches between the
 * loading, failure and empty layouts or fills the list. Tapping a row whose platform is one of
 * four known keys opens a confirm dialog, and a confirmed unbind goes through unbindThird. On
 * success the handler calls logout, clears stored preferences and replaces this screen with the
 * login screen.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.BindThirdAdapter;
import net.dramevel.bean.BindMessage;
import net.dramevel.bean.Response;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.Logger;
import net.dramevel.widget.CustomAlertDialog;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

/**
 * 绑定列表 展示信息及解绑
 */
public class BindingMessageActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Created when the activity is instantiated on the main thread, so its messages are processed
     * there; every network callback in this class reports through it rather than changing views
     * directly.
     */
    private BindingHandler mHandler = new BindingHandler(this);

    /**
     * The what-code for a successful unbind; the other codes BindingHandler handles are the bare
     * numbers 1002 to 1005.
     */
    private static final int MSG_ID_UNBIND_THIRD = 0;

    /**
     * Null until the first non-empty list arrives in message 1005; rows exist only after that, so
     * onItemClick can rely on it.
     */
    private BindThirdAdapter mAdapter;

    @BindView(R.id.linear_loading)
    LinearLayout mLinear_loading;
    @BindView(R.id.linear_loading_fail)
    LinearLayout mLinear_loading_fail;
    @BindView(R.id.linear_empty)
    LinearLayout mLinear_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_message);
        ButterKnife.bind(this);

        // The request is asynchronous and its result reaches the main-thread handler only after
        // onCreate returns, so the empty text and item listener below are always set before any
        // result is shown.
        getBindInfo();
        ((TextView) mLinear_empty.findViewById(R.id.text_empty)).setText("没有绑定信息");

        //ListView的点击解绑
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // getPlatform gives the key stored for that row; only "qq", "baidu", "sinaweibo"
                // and "WeiXin" open a dialog, each with its own label, and any other key makes the
                // tap do nothing.
                String platform = mAdapter.getPlatform(position);
                if (platform.equals("qq")) {
                    showUnbind(platform, "腾讯QQ账号");
                }
                if (platform.equals("baidu")) {
                    showUnbind(platform, "百度账号");
                }
                if (platform.equals("sinaweibo")) {
                    showUnbind(platform, "新浪微博账号");
                }
                if (platform.equals("WeiXin")) {
                    showUnbind(platform, "微信账号");
                }
            }
        });
    }

    /**
     * Static, holding only a weak reference to the activity, so a message still queued after the
     * activity is gone does not keep it reachable; such messages are dropped when get() returns
     * null.
     */
    private static class BindingHandler extends Handler {
        private WeakReference<BindingMessageActivity> ref;

        BindingHandler(BindingMessageActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindingMessageActivity act = ref.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                case MSG_ID_UNBIND_THIRD:
                    // logout builds its request from the stored sid at once, so it must run before
                    // clearData wipes that sid; its network result is not awaited.
                    act.logout();
                    PreferencesUtil.clearData();

                    Intent intent_reLogin = new Intent(act.activity, LoginActivity.class);
                    intent_reLogin.putExtra("retry_login", true);

                    act.startActivity(intent_reLogin);
                    // Finishing after starting login removes this screen, so going back from login
                    // does not return to the list of a session that was just ended.
                    act.finish();
                    break;

                // 1002 comes from launchProgress, 1003 from an empty list, 1004 from a bad code,
                // an unparsable list or a network error, and 1005 from a non-empty list; each
                // passes the three layouts with its own set of flags.
                case 1002:
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, true, false, false);
                    break;

                case 1003:
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, false, false, true);
                    break;

                case 1004:
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, false, true, false);
                    break;

                case 1005: {
                    act.showView(act.mLinear_loading, act.mLinear_loading_fail, act.mLinear_empty, false, false, false);
                    // Message 1005 is sent only by getBindInfo, with the parsed ArrayList as obj.
                    ArrayList<BindMessage> bindMessage = (ArrayList<BindMessage>) msg.obj;

                    // The first list creates and attaches the adapter; a later list is handed to
                    // the existing adapter instead of replacing it.
                    if (act.mAdapter == null) {
                        act.mAdapter = new BindThirdAdapter(act, bindMessage);
                        act.mListView.setAdapter(act.mAdapter);
                    } else {
                        act.mAdapter.refreshData(bindMessage);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 展示绑定的各平台的信息
     */
    private void getBindInfo() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.TPCONN_ALL_BIND_INFO, paramMap, null, new JSONInterpret() {
            @Override
            public void interpret(String json) {
                Logger.d("getBindInfo---" + json);

                Response beanResponse = JsonUtil.getResponseBean(json);
                // A non-zero code or a null list shows the load-failure layout.
                if (beanResponse.getCode() == 0) {
                    // Parsed from the same raw json as the code; an empty list shows the empty
                    // layout (1003), and a non-empty one goes to the handler as msg.obj (1005).
                    ArrayList<BindMessage> arrayList = BindMessage.getBindMessage(json);

                    if (arrayList != null) {
                        if (arrayList.size() == 0) {
                            mHandler.sendEmptyMessage(1003);

                        } else {
                            mHandler.obtainMessage(1005, arrayList).sendToTarget();
                        }
                    } else {
                        mHandler.sendEmptyMessage(1004);
                    }
                } else {
                    mHandler.sendEmptyMessage(1004);
                }
            }

            @Override
            public void networkException(NetworkException e) {
                // Both connection failures show the failure layout, the same as a bad response
                // code.
                mHandler.obtainMessage(1004,
                        getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(1004,
                        getString(R.string.code_no_network)).sendToTarget();
            }

            @Override
            public void cancelProgress() {}

            @Override
            public void launchProgress() {
                // Sent when the request starts, so the loading layout shows while it is pending.
                mHandler.sendEmptyMessage(1002);
            }

            @Override
            public void sidInvalid() {}
        });
    }

    /**
     * domain is the platform key sent to the server; platform is only the label shown in the
     * question. Confirm runs unbindThird and closes the dialog; cancel just closes it.
     */
    private void showUnbind(final String domain, final String platform) {
        final CustomAlertDialog dialog = new CustomAlertDialog(activity, 0.25);
        dialog.show("提示", "解绑" + platform + "?", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindThird(domain);
                dialog.dismiss();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the session id and the platform key. Only a response code of 0 moves on, to
     * MSG_ID_UNBIND_THIRD; any other code leaves the screen as it is.
     */
    private void unbindThird(String domain) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        paramMap.put("domain", domain);
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.TPCONN_UNBIND_THIRD, paramMap, null, new JSONInterpret() {
            @Override
            public void interpret(String json) {
                Logger.d("unbindThird---" + json);

                Response beanResponse = JsonUtil.getResponseBean(json);
                if (beanResponse.getCode() == 0) {
                    mHandler.sendEmptyMessage(MSG_ID_UNBIND_THIRD);
                }
            }

            @Override
            public void networkException(NetworkException e) {
                mHandler.obtainMessage(1000,
                        getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(1000,
                        getString(R.string.code_no_network)).sendToTarget();
            }

            @Override
            public void cancelProgress() {

            }

            @Override
            public void launchProgress() {

            }

            @Override
            public void sidInvalid() {

            }
        });

    }


    /**
     * Asks the server to end the session for the current sid; the response is only logged, and
     * BindingHandler clears data and opens login without waiting for it.
     */
    private void logout() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        NetworkManager.getInstance(activity).asyncPostRequest(APIProtocol.URL_LOGOUT, paramMap, null, new JSONInterpret() {
            @Override
            public void interpret(String json) {
                Logger.d("logout interpret json---" + json);
            }

            @Override
            public void networkException(NetworkException e) {
                mHandler.obtainMessage(1000,
                        getResources().getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(1000,
                        getResources().getString(R.string.code_no_network)).sendToTarget();
            }

            @Override
            public void cancelProgress() {

            }

            @Override
            public void launchProgress() {

            }

            @Override
            public void sidInvalid() {

            }
        });
    }
}
