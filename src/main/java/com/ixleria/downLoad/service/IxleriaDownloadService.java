/*
 * Hosts the download engine as an Android Service. Each created instance makes one IServiceIPC and
 * hands that same object to every client that binds. Clients both start and bind it, and onDestroy
 * pauses all downloads before the service goes away.
 */
package com.ixleria.downLoad.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class IxleriaDownloadService extends Service{

    private final String TAG = this.getClass().getName();

    private IService iService;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate--");
        iService = new IServiceIPC(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        Log.i(TAG, "onStartCommand--");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind--");
        return iService;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind--");
        // Returning true makes the system call onRebind, not onBind, when a client binds again
        // after all clients have unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy--");
        if(iService != null){
            // Downloads are paused, not removed, when the service is destroyed.
            iService.pauseAll();
        }
    }

}
