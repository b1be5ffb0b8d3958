/*
 * Callback interface for download lifecycle events; every callback receives the affected entity,
 * with speed text or an error code passed alongside where reported.
 */
package com.ixleria.klivedownloadlib.Interface;

import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

public interface IKLiveOnDownloadListener {

    void onWaiting(KLiveDownloadEntity entity);

    void onStarted(KLiveDownloadEntity entity);

    void onDownloadReady(KLiveDownloadEntity entity);

    void onDownSpeed(final KLiveDownloadEntity entity, final String s);

    void onDownloadProgress(final KLiveDownloadEntity entity);

    /**
     * errorCode is a plain int whose values this interface does not define.
     */
    void onDownloadError(final KLiveDownloadEntity entity, final int errorCode);

    void onDownloadCompleted(KLiveDownloadEntity entity);

    void onDownloadPaused(final KLiveDownloadEntity entity);
}
