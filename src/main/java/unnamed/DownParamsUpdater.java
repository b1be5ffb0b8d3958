/*
 * Asks the listener for a file's download parameters, decodes the class id, and reports the result
 * to a callback on the main thread. setListener must be called first, since requestUpdateParams
 * calls the listener unconditionally.
 */
package unnamed;

public class DownParamsUpdater {
    private ReplayDownloadListener listener;

    public void setListener(ReplayDownloadListener listener) {
        this.listener = listener;
    }

    public void requestUpdateParams(final String pptFile, final Callback callback) {
        listener.onUpdateDownParams(pptFile, new ParamsCallback() {
            @Override
            public void onParamsReady(final String classId, final String p, final String customer, final String sep) {
                try {
                    // A decode failure is reported as onError with -1001 instead of escaping to
                    // whoever delivered the params.
                    final String decodedClassId = ValueDecoder.decode(classId);
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Both the raw and the decoded class id are passed on. Posting
                                // through MainHandler makes the callback run on the main thread,
                                // whatever thread supplied the params.
                                callback.onSuccess(classId, p, customer, decodedClassId, sep);
                            }
                        }
                    });
                } catch (final Exception e) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(-1001, e);
                            }
                        }
                    });
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(String classId, String p, String customer, String decodedClassId, String sep);

        void onError(int errorCode, Exception exception);
    }
}
