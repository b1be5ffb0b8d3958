/*
 * Adds bind and unbind steps to IService for client-side service proxies.
 */
package com.ixleria.downLoad.service;

import android.content.ServiceConnection;

public abstract class IIxleriaDownloadServiceProxy extends IService implements ServiceConnection {

    abstract void bindService();
    abstract  void unBindService();
}
