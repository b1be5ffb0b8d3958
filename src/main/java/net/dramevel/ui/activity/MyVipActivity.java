/*
 * Loads the user's membership cards once when the screen opens and shows them in a list, or shows
 * an empty or error state. The request callback posts code 1005 with the parsed list, or 1004 with
 * a message, to VipHandler, which updates the views on the main thread. onDestroy clears queued
 * messages and nulls the handler's activity, which the handler checks first, so later replies are
 * ignored.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.MyVipAdapter;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkManager;

import net.dramevel.bean.VipCard;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.AppToast;

public class MyVipActivity extends BaseActivity {


    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.empty_view)
    EmptyView emptyView;


    /**
     * Created on the first non-empty result and kept for the life of the activity.
     */
    private MyVipAdapter vipAdapter;

    private VipHandler handler = new VipHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip);
        ButterKnife.bind(this);


        subscribeEvents();

    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // With this null, handleMessage returns early for any message posted after destroy.
        handler.activity = null;
        super.onDestroy();
    }

    private void subscribeEvents() {

        // Shown on every load, including retries from the error view.
        emptyView.showLoading("加载中...");

        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/vip/list", params, null, new HandlerInterpret(this, handler, 1004, -1) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                // Gson returns null for a missing or JSON-null "obj". That case becomes the error
                // state with the server's "message", or an empty string.
                ArrayList<VipCard> list = new Gson().fromJson(result.get("obj"), new TypeToken<ArrayList<VipCard>>() {
                }.getType());
                if (list == null) {
                    handler.obtainMessage(1004, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                } else {
                    handler.obtainMessage(1005, list).sendToTarget();
                }
            }
        });
    }


    public class VipHandler extends Handler {

        private WeakReference<MyVipActivity> activityRef;
        private MyVipActivity activity;

        VipHandler(MyVipActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1004:
                    AppToast.show(activity, (String) msg.obj);
                    activity.emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Runs the outer activity's load again, which shows loading and
                            // repeats the request.
                            subscribeEvents();
                        }
                    });
                    break;
                case 1005://VIP列表集合
                    ArrayList item = (ArrayList) msg.obj;
                    if (item.size() != 0) {
                        activity.emptyView.setVisibility(View.GONE);
                        // An existing adapter is left as it is, so only the first non-empty list
                        // is shown.
                        if (activity.vipAdapter == null) {
                            activity.vipAdapter = new MyVipAdapter(activity, item, R.layout.item_my_vip);
                            activity.mListView.setAdapter(activity.vipAdapter);
                        }
                    } else {
                        // A zero-length list shows the empty state.
                        activity.emptyView.showEmpty(R.drawable.icon_empty, "暂无会员卡");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
