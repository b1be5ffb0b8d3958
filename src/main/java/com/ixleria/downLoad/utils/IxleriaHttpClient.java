package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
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
    /**
     * Shared by all callers. initOkHttpClient replaces it without locking. getOkHttpClient builds
     * one only while it is still null, so a client set by initOkHttpClient is kept.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Both timeouts are in seconds.
     */
    public static final int CONNECTTIMEOUT = 30;
    public static final int GETDATATIMEOUT = 60;

    /***
     * 初始化okHttpClient
     */
    public static void initOkHttpClient(final Map<String, String> headerMap) {
        // headerMap is captured and modified on every request. Headers from one request therefore
        // remain in the map for all later requests through this client.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Merge the request's own headers into headerMap, then send the request with all of them
                        Headers headers = chain.request().headers();
                        if (headers != null && headers.size() > 0) {
                            int length = headers.size();
                            for (int index = 0; index < length; index++) {
                                headerMap.put(headers.name(index), headers.value(index));
                            }
                        }
                        return chain.proceed(chain.request().newBuilder().headers(Headers.of(headerMap)).build());
                    }
                })
                .build();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(GETDATATIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Response response = null;
                            // Any exception here, including one from the first send, causes the
                            // original request to be sent once more as it is.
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
