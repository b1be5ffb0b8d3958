package unnamed;

/**
 * Events of one replay download (ReplayDownloadTask), keyed by its download id.
 */
public interface ReplayDownloadListener {
    void onDownStarted(String downId);

    void onDownStoped(String downId);

    void onDownFinish(String downId);

    void onDownAllSize(String downId, long allSize);

    void onDownError(String downId, int code, Exception e);

    void onDownSpeed(String downId, long speed);

    void onDownCurSize(String downId, long curSize);

    void onUpdateDownParams(String downId, ParamsCallback callback);
}
