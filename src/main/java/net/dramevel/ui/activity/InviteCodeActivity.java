/*
 * Shows the user's invite code with an activity text and picture, and copies the code to the
 * clipboard when the copy text is tapped. onCreate looks up the views in subscribeEvents, attaches
 * the copy listener, then posts the code request with the stored sid. The response is parsed into
 * an InviteBean and handed to InviteHandler as message 0, which fills the views. Message 1 carries
 * a String that is shown as a toast.
 */
package net.dramevel.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.InviteBean;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.ImageLoaderManager;
import unnamed.AppToast;

public class InviteCodeActivity extends BaseActivity {

    private TextView inviteCodeText;
    private TextView activeContent;
    private TextView copyText;
    private ImageView activeImage;
    /**
     * Created with the activity on the main thread, so its messages are handled there and may
     * update views.
     */
    private InviteHandler handler = new InviteHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);

        // Must run first: it assigns copyText, which bindCopyListener dereferences, and the views
        // that the handler later fills.
        subscribeEvents();
        bindCopyListener();
        loadInviteCode();
    }

    private void subscribeEvents() {
        activeImage = (ImageView) findViewById(R.id.img_active);
        activeContent = (TextView) findViewById(R.id.text_active_content);
        inviteCodeText = (TextView) findViewById(R.id.text_invite_code);
        copyText = (TextView) findViewById(R.id.text_copy);

    }

    private void bindCopyListener() {
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ClipboardManager cmb = (ClipboardManager) InviteCodeActivity
                        .this.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code view shows at that moment, which is the layout's
                // initial text until message 0 has set it.
                cmb.setText(inviteCodeText.getText());

                // The toast appears only when the clipboard reads back non-null text.
                if (cmb.getText() != null) {
                    AppToast.show(InviteCodeActivity.this.getApplicationContext(), "复制成功");
                }

            }
        });
    }

    private void loadInviteCode() {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/invite/code", params, null, new HandlerInterpret(this, handler, 1, -1) {
            @Override
            public void interpret(String json) {
                // If the parsed bean is null, the handler's null check leaves the views unchanged.
                handler.obtainMessage(0, InviteBean.getInviteBean(json)).sendToTarget();
            }
        });
    }

    static class InviteHandler extends Handler {

        private WeakReference<InviteCodeActivity> activityRef;

        InviteHandler(InviteCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InviteCodeActivity activity = activityRef.get();
            // Only a collected activity is skipped; a finishing one still has its views updated.
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                case 0:
                    InviteBean data = (InviteBean) msg.obj;
                    if (data != null) {
                        activity.activeContent.setText(data.getActivity_explain_info());
                        activity.inviteCodeText.setText(data.getInvitedCode());
                        // Loads the picture by URL into activeImage through the shared
                        // ImageLoaderManager instance.
                        ImageLoaderManager.getInstance().display(data.getImg_url(), activity.activeImage, 1);
                    }
                    break;
                case 1:
                    AppToast.show(activity.getApplicationContext(), (String) msg.obj);
                    break;
            }

        }
    }

}
