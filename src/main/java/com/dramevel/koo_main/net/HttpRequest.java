/*
 * Wraps RestClient for GET requests and routes every outcome into one IResponseListener. Neither
 * overload sends anything unless a listener has been set. A transport failure becomes onError with
 * code -1 and message "onFailure", while a server error passes its own code and message through.
 * The overload that takes an int decodes the response body before delivering it.
 */
package com.dramevel.koo_main.net;

import com.dramevel.koo_main.AppManager;

import unnamed.ErrorListener;
import unnamed.FailureListener;
import unnamed.RestClient;
import unnamed.StringDecoder;
import unnamed.SuccessListener;

public class HttpRequest {

    private IResponseListener mIResponseListener;

    public void setIResponseCallBack(IResponseListener listener) {
        mIResponseListener = listener;
    }

    public void requestGet(String url, int shitCode) {
        // Without a listener the request is never sent, so setIResponseCallBack must be called
        // first.
        if (mIResponseListener != null) {
            RestClient.newBuilder()
                    .setUrl(url)
                    .setContext(AppManager.getContext())
                    .setSuccessListener(new SuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The body is decoded with a fixed shift argument before the listener
                            // sees it.
                            response = StringDecoder.decodeByteShift(response, 81);
                            // The callbacks read mIResponseListener when the response arrives, so
                            // whichever listener is set at that moment receives the result.
                            mIResponseListener.onSuccess(response);
                        }
                    })
                    .setFailureListener(new FailureListener() {
                        @Override
                        public void onFailure() {
                            // A failure has no status code, so callers receive -1 together with
                            // the message "onFailure".
                            mIResponseListener.onError(-1, "onFailure");
                        }
                    })
                    .setErrorListener(new ErrorListener() {
                        @Override
                        public void onError(int code, String msg) {
                            mIResponseListener.onError(code, msg);
                        }
                    })
                    .build().get();
        }
    }

    public void requestGet(String url) {
        if (mIResponseListener != null) {
            RestClient.newBuilder()
                    .setUrl(url)
                    .setContext(AppManager.getContext())
                    .setSuccessListener(new SuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            // Unlike the other overload, this one delivers the raw body unchanged.
                            mIResponseListener.onSuccess(response);
                        }
                    })
                    .setFailureListener(new FailureListener() {
                        @Override
                        public void onFailure() {
                            mIResponseListener.onError(-1, "onFailure");
                        }
                    })
                    .setErrorListener(new ErrorListener() {
                        @Override
                        public void onError(int code, String msg) {
                            mIResponseListener.onError(code, msg);
                        }
                    })
                    .build().get();
        }
    }

    public interface IResponseListener {
        void onSuccess(String response);

        void onError(int code, String message);
    }
}
