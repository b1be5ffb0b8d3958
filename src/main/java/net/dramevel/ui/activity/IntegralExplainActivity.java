/*
 * Fetches the address of an explanation page from the server and shows it in a WebView, with an
 * EmptyView covering the screen while loading or after a failure. subscribeEvents posts the
 * request, and its callback either stores the address in url and posts message 0, or posts 1004
 * with the server's message. IntegralExplainHandler, created with the activity on the main thread,
 * receives both messages. It loads the page, or shows a toast and a retry view whose click calls
 * subscribeEvents again.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppToast;

public class IntegralExplainActivity extends BaseActivity {
    private WebView webView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private IntegralExplainHandler handler = new IntegralExplainHandler(this);
    /**
     * Empty until a response with a non-null "obj" arrives; message 0 is sent only right after it
     * is set, so case 0 loads the value just stored.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_explain);
        ButterKnife.bind(this);

        webView = (WebView) findViewById(R.id.webView);

        subscribeEvents();
    }

    private void subscribeEvents() {
        emptyView.showLoading("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("channel", "integral_explain");
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/integral/explain", params, null, new HandlerInterpret(this, handler, 1004, -1) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                // A missing or JSON-null "obj" counts as failure; the toast then uses "message",
                // or an empty string when that key is absent too.
                if (result.has("obj") && !result.get("obj").isJsonNull()) {
                    url = result.get("obj").getAsString();
                    handler.sendEmptyMessage(0);
                } else {
                    handler.obtainMessage(1004, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
                }
            }
        });
    }

    static class IntegralExplainHandler extends Handler {
        private WeakReference<IntegralExplainActivity> activityRef;

        IntegralExplainHandler(IntegralExplainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the activity be collected while a reply is pending; a
            // collected or finishing activity drops the message.
            final IntegralExplainActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.webView.loadUrl(activity.url);
                    VdsAgent.loadUrl((View) activity.webView, activity.url);
                    activity.emptyView.setVisibility(View.GONE);
                    break;
                case 1004:
                    AppToast.show(activity, (String) msg.obj);
                    activity.emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...",
                            "点击刷新", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    activity.emptyView.showLoading("加载中...");
                                    // Retry runs the whole request again through the same handler
                                    // and callback path.
                                    activity.subscribeEvents();
                                }
                            });
                    break;
            }
        }
    }
}
