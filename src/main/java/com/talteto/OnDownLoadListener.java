/*
 * Callbacks for one download's progress entity, state changes, error code and speed text.
 */
package com.talteto;

public interface OnDownLoadListener {

    void ondownLoading(DownloadGKEntity downInfo);

    void onComplete();

    void onWait();

    void onStart();

    void onPrePare();

    void onPause();

    void onError(int code);

    void onDownNone();

    void onDownSpeed(String speed);
}
