package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * JsonPoster
 *
 * @description post请求
 */

 class JsonPoster {
    /**
     * initClient creates this once; postJson expects it to exist already.
     */
    private static chu httpClient;

    public static void initClient() {
        if (httpClient == null) {
            httpClient = new chu.a().a(10L, TimeUnit.SECONDS).c(25L, TimeUnit.SECONDS).b(10L, TimeUnit.SECONDS).a();
        }
    }

    public static void postJson(String serverUrl, String json, final ResponseCallback2 callback) {
        // A null or empty json is dropped without calling the callback.
        if (!TextUtils.isEmpty(json)) {
            chw request = buildRequest(serverUrl, json);
            // The callback may be null; then both outcomes do nothing.
            httpClient.a(request).a(new chc() {
                @Override
                public void onFailure(chb call, IOException e) {
                    if (callback != null) {
                        // -1 marks a transport failure. Responses with any HTTP status go to
                        // onSuccess.
                        callback.onError(-1, e);
                    }
                }

                @Override
                public void onResponse(chb call, chy response) throws IOException {
                    if (callback != null) {
                        callback.onSuccess(response.h().string());
                    }
                }
            });
        }
    }


    private static chw buildRequest(String url, String json) {
        chx body = chx.create(chs.a("application/json; charset=utf-8"), json);
        chw.a requestBuilder = new chw.a().a(url).a(body);

        chw request = requestBuilder.b();
        return request;
    }
}
