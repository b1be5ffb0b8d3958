/*
 * Lets the user set a real name. onCreate binds the two views, posts a user-info request with the
 * stored session id, and registers this activity as click listener. A tap on the complete text
 * either rejects an empty field with a toast and a shake animation, or posts the typed name with
 * the session id to the update endpoint. Both requests are asynchronous, and each reply goes to a
 * callback object built with this activity.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.UserInfo;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetworkManager;

public class ActivityRealName extends ActivityBase implements View.OnClickListener {
    EditText realNameEdit;
    TextView completeText;
    UserInfo userInfo;

    private void bindViews() {
        realNameEdit = (EditText) findViewById(R.id.edit_real_name);
        completeText = (TextView) findViewById(R.id.text_realName_complete);
    }


    RealNameHandler callback = new RealNameHandler(this);

    private void submitRealName() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", mPrefs.getSid());
        map.put("realname", realNameEdit.getText().toString());
        // The name is sent as typed, without trimming. A name made only of spaces therefore passes
        // the emptiness check in onClick and is posted.
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.UPDATE_USER_INFO, map, null, new SubmitRealNameCallback(this));
    }


    private void fetchUserInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.GET_USER_INFO, map, null, new FetchRealNameCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_realName_complete:
                Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                // An empty name is not submitted. A prompt toast is shown and the shake animation
                // is started on the field.
                if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
                    ToastFactory.showToast(mContext, getString(R.string.personal_real_name));
                    realNameEdit.startAnimation(shakeAnimation);
                } else {
                    submitRealName();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        bindViews();
        // Views are bound before the request is sent and before listeners are set, so no step
        // below sees an unbound field.
        fetchUserInfo();
        realNameEdit.setOnClickListener(this);
        completeText.setOnClickListener(this);
    }
}
