package com.ixleria.downLoad.utils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.chp;
import unnamed.chr;
import unnamed.chu;
import unnamed.chy;

/**
 * Http请求帮助类
 */
public class IxleriaHttpClient {
    /**
     * Shared by all callers. initOkHttpClient replaces it without locking. getOkHttpClient builds
     * one only while it is still null, so a client set by initOkHttpClient is kept.
     */
    private static chu okHttpClient;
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
        okHttpClient = new chu.a()
                .b(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .a(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .a(new chr() {
                    @Override
                    public chy intercept(chr.a chain) throws IOException {
                        // Merge the request's own headers into headerMap, then send the request with all of them
                        chp headers = chain.a().c();
                        if (headers != null && headers.a() > 0) {
                            int length = headers.a();
                            for (int index = 0; index < length; index++) {
                                headerMap.put(headers.a(index), headers.b(index));
                            }
                        }
                        return chain.a(chain.a().e().a(chp.a(headerMap)).b());
                    }
                })
                .a();
    }

    public static synchronized chu getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new chu.a()
                    .b(GETDATATIMEOUT, TimeUnit.SECONDS)
                    .a(CONNECTTIMEOUT, TimeUnit.SECONDS)
                    .a(new chr() {
                        @Override
                        public chy intercept(chr.a chain) throws IOException {
                            chy response = null;
                            // Any exception here, including one from the first send, causes the
                            // original request to be sent once more as it is.
                            try {
                                String ua = System.getProperty("http.agent");
                                response = chain.a(chain.a().e()
                                        .b("User-Agent", ua)
                                        .b());
                            } catch (Exception e) {
                                response = chain.a(chain.a());
                            }
                            return response;
                        }
                    })
                    .a(Proxy.NO_PROXY)
                    .a();
        }
        return okHttpClient;
    }
}
