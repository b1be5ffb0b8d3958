/*
 * OkHttp interceptor that resends a request whose status is outside 200–299; retryCount 2 allows
 * up to three sends in total. An IOException from proceed is not caught, so it ends the attempts.
 */
package com.ixleria.downLoad.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {
    private int retryCount = 0;

    public RetryIntercepter(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int tryCount = 0;
        // Send the request again while it fails, at most retryCount more times
        while (!response.isSuccessful() && tryCount < retryCount) {
            tryCount++;
            // Closing the failed response releases its connection before the next attempt.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
