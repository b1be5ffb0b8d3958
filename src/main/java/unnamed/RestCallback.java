/*
 * Routes a Retrofit result to the optional listeners: a 2xx response goes to the success listener,
 * any other status goes to the error listener with code and reason phrase, and a call with no
 * response goes to the failure listener. In each case onRequestEnd of the loading listener runs
 * afterwards, matching the onRequestStart that RestClient fires before sending.
 */
package unnamed;

import android.os.Handler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestCallback implements Callback<String> {
    private final LoadingListener loadingListener;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final FailureListener failureListener;

    private static final Handler mainHandler = new Handler();

    public RestCallback(LoadingListener loadingListener, SuccessListener successListener,
                             ErrorListener errorListener, FailureListener failureListener) {
        this.loadingListener = loadingListener;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.failureListener = failureListener;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            if (call.isExecuted() && successListener != null) {
                successListener.onSuccess(response.body());
            }
        } else {
            if (errorListener != null) {
                errorListener.onError(response.code(), response.message());
            }
        }
        // Runs after the result listener has returned, for success and error alike.
        finishRequest();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (failureListener != null) {
            failureListener.onFailure();
        }
        finishRequest();
    }

    private void finishRequest() {
        if (loadingListener != null) {
            loadingListener.onRequestEnd();
        }
    }
}
