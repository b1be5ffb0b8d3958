/*
 * Holds one OkHttpClient in a static field that two methods can fill. Each initOkHttpClient call
 * replaces it with a client whose interceptor adds a fixed header map to every request, while
 * getOkHttpClient builds a default client, adding the system User-Agent and bypassing proxies,
 * only while the field is still null. Which client callers receive therefore depends on whether
 * and when initOkHttpClient runs.
 */
package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Http请求帮助类
 */
public class IxleriaHttpClient {
    private static OkHttpClient okHttpClient;
    public static final int CONNECTTIMEOUT = 30;
    public static final int GETDATATIMEOUT = 60;

    /***
     * 初始化okHttpClient
     */
    public static void initOkHttpClient(final Map<String, String> headerMap) {
        // headerMap is captured and copied on every request. Headers from one request therefore
        // do not remain for later requests through this client.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Merge the request's own headers into a copy of headerMap, then send the request with all of them
                        Map<String, String> requestHeaders = new HashMap<String, String>(headerMap);
                        Headers headers = chain.request().headers();
                        if (headers != null && headers.size() > 0) {
                            int length = headers.size();
                            for (int index = 0; index < length; index++) {
                                // Request headers overwrite map entries of the same name: map {A:
                                // 1} with request header A: 2 sends A: 2. Repeated request headers
                                // of one name collapse to the last value.
                                requestHeaders.put(headers.name(index), headers.value(index));
                            }
                        }
                        return chain.proceed(chain.request().newBuilder().headers(Headers.of(requestHeaders)).build());
                    }
                })
                .build();
    }

    /**
     * Synchronized so concurrent first calls build only one default client; initOkHttpClient is
     * not synchronized and can still replace the field.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(GETDATATIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Response response = null;
                            // If building or sending the request with the User-Agent throws, the
                            // unchanged request is sent once more; an exception from that second
                            // send propagates to the caller.
                            try {
                                String ua = System.getProperty("http.agent");
                                response = chain.proceed(chain.request().newBuilder()
                                        .header("User-Agent", ua)
                                        .build());
                            } catch (Exception e) {
                                response = chain.proceed(chain.request());
                            }
                            return response;
                        }
                    })
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }
        return okHttpClient;
    }
}
