/*
 * Caches one KLiveDownLoadImpl per downId in a process-wide singleton, creating it from the entity
 * on first request and returning that same instance afterwards. Nothing in this class removes
 * entries, so the map grows with each new downId.
 */
package com.ixleria.klivedownloadlib;

import android.content.Context;
import android.util.Log;

import com.ixleria.klivedownloadlib.impl.KLiveDownLoadImpl;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 downId 缓存并提供 KLiveDownLoadImpl 实例
 */

public class KLiveDownloadFactory {

    private static volatile KLiveDownloadFactory instance;

    private Context mContext;
    private Map<String, KLiveDownLoadImpl> implMap;

    private KLiveDownloadFactory(Context context) {
        mContext = context;
        implMap = new HashMap<>();
    }

    /**
     * Only the context from the first call is kept, and it is handed to every impl the factory
     * creates.
     */
    public static KLiveDownloadFactory getInstance(Context context) {
        if (instance == null) {
             synchronized (KLiveDownloadFactory.class) {
                 if (instance == null) {
                     instance = new KLiveDownloadFactory(context);
                 }
             }
        }
        return instance;
    }

    /**
     * A later call with an already cached downId gets the existing impl; the entity object passed
     * in that call is not used.
     */
    KLiveDownLoadImpl getKLiveDownloadImpl(KLiveDownloadEntity entity) {
        KLiveDownLoadImpl impl = implMap.get(entity.getDownId());
        if (impl == null) {
            Log.d("@@@", "getKLiveDownloadImpl() impl == null");
            impl = new KLiveDownLoadImpl(mContext, entity);
            implMap.put(entity.getDownId(), impl);
        }
        return impl;
    }

}
