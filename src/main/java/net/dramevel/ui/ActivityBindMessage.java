/*
 * Lists the third-party accounts linked to the current session and lets the user unbind one.
 * onCreate inflates the layout, looks up the views, posts the bind-list request with the stored
 * sid and then attaches the item-click listener to the platform list. Each request hands the
 * activity to a callback class, and the package-visible methods let those helper classes start the
 * next request or the unbind dialog.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.adapter.BindThirdAdapter;
import net.dramevel.api.ApiUrls;
import net.dramevel.widget.CustomAlertDialog;
import net.ixleria.lib.net.NetworkManager;

public class ActivityBindMessage extends ActivityBase {
    LinearLayout bindPlatformLayout;
    /**
     * Built during field initialisation, so the handler holds this activity from the moment it is
     * constructed.
     */
    BindHandler handler = new BindHandler(this);
    ListView platformList;
    BindThirdAdapter adapter;
    LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_info);
        initViews();
        // The request is asynchronous, so the list stays empty until BindInfoCallback receives the
        // reply.
        loadBindList();
        platformList.setOnItemClickListener(new PlatformItemClickListener(this));
    }

    private void initViews() {
        bindPlatformLayout = (LinearLayout) findViewById(R.id.linear_bind_platform);
        platformList = (ListView) findViewById(R.id.list_platform);
        loadingLayout = (LinearLayout) findViewById(R.id.linear_loading);
    }

    private void loadBindList() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.BIND_LIST, paramsMap, null, new BindInfoCallback(this));
    }

    final void loadThirdList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.THIRD_LIST, paramsMap, null, new ThirdListCallback(this));
    }

    /**
     * The domain string names the platform to remove, and the reply goes to UnbindCallback.
     */
    final void unbindPlatform(String domain) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sid", mPrefs.getSid());
        paramsMap.put("domain", domain);
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.UNBIND_PLATFORM, paramsMap, null, new UnbindCallback(this));
    }

    final void confirmUnbind(final String domain, final String platformName) {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext, 0.25);
        // The same dialog instance is given to both the confirm and cancel listeners together with
        // the activity, and only the confirm listener also receives the domain.
        dialog.show("提示", "解绑" + platformName + "?", "确定", new UnbindConfirmListener(this, domain, dialog), "取消", new UnbindCancelListener(this, dialog));
    }
}
