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
    public Response intercept(Interceptor.a chain) throws IOException {
        Request request = chain.a();
        Response response = chain.a(request);
        // Makes at most retryCount + 1 attempts. A retryCount of 0 or less means a single attempt.
        // The last response is returned even if it still fails.
        int tryCount = 0;
        // Send the request again while it fails, at most retryCount more times
        while (!response.d() && tryCount < retryCount) {
            tryCount++;
            response = chain.a(request);
        }
        return response;
    }
}
