/*
 * Holds app-wide state in static fields, so every caller shares one copy. init must run first: it
 * builds the shared RestClient and a fresh UserProfile, and initializes GK and CoreUtils with the
 * given context. getContext reads the application context from GK rather than the stored mContext.
 * getString and both network checks depend on that lookup. ParamModule starts as null until
 * setParamModule is called.
 */
package com.dramevel.koo_main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramevel.koo_main.config.GK;
import com.dramevel.koo_main.module.ParamModule;
import com.dramevel.koo_main.module.UserProfile;
import com.onething.xyvod.XYVodSDK;

import java.util.Map;

import unnamed.CoreUtils;
import unnamed.RestClient;

/**
 * Describe: 全局信息管理
 */

public class AppManager{

    public static int netWorkType;
    public static Map<String, Integer> modulePermisionDic;
    private static RestClient mRestClient;
    private static ParamModule mParamModule = null;
    private static UserProfile mUserProfile = null;
    public static Context mContext;


    public static void init(Context context){

        // Each call to init replaces the shared client and user profile, dropping whatever the
        // previous ones held.
        mRestClient = RestClient.newBuilder().setContext(context).build();
        mUserProfile = new UserProfile();

        GK.init(context);

        CoreUtils.init(context);

        // This stored context is separate from what getContext returns, which comes from GK.
        AppManager.mContext = context;

        XYVodSDK.a();
        XYVodSDK.setLogEnable(0);


    }

    public static void setParamModule(ParamModule paramModule) {
        mParamModule = paramModule;

    }

    public static ParamModule getParamModule() {
        return mParamModule;
    }


    /**
     * Returns GK's application context, so it can be null until GK.init has run.
     */
    public static Context getContext() {
        return GK.getApplicationContext();
    }

    public static RestClient getRestClient() {
        return mRestClient;
    }

    public static UserProfile getUserProfile() {
        return mUserProfile;
    }

    public static String getString(int txtId) {
        // Returns an empty string instead of throwing when no context is available yet.
        return getContext() == null ? "" : getContext().getString(txtId);
    }



    public static boolean isNetWorkAvailable() {
        // Dereferences getContext() directly, so it needs init to have run first.
        ConnectivityManager connMgr = (ConnectivityManager) AppManager.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A null active network, meaning none is active, counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetWorkWifiAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppManager.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetWorkWifiAvailable = false;
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            // CONNECTING counts as available, so this can return true before the Wi-Fi link is
            // actually usable.
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
                isNetWorkWifiAvailable = true;

        }
        return isNetWorkWifiAvailable;

    }

}
