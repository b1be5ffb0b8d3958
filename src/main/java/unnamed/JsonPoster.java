/*
 * Sends a JSON string as an HTTP POST through one shared OkHttp client and reports the reply to an
 * optional callback. initClient must run before postJson, because postJson uses the static client
 * without a null check; ReportLogger calls it first.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JsonPoster
 *
 * @description post请求
 */

 class JsonPoster {
    private static OkHttpClient httpClient;

    public static void initClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).writeTimeout(25L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).build();
        }
    }

    public static void postJson(String serverUrl, String json, final JsonPostCallback callback) {
        // An empty or null json sends nothing and never calls back. ReportLogger relies on this to
        // drop entries whose level isn't configured.
        if (!TextUtils.isEmpty(json)) {
            Request request = buildRequest(serverUrl, json);
            // The callback may be null; then a failure does nothing and a response is only closed.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onError(-1, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (callback != null) {
                        callback.onSuccess(response.body().string());
                    } else {
                        response.close();
                    }
                }
            });
        }
    }


    private static Request buildRequest(String url, String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder requestBuilder = new Request.Builder().url(url).post(body);

        Request request = requestBuilder.build();
        return request;
    }
}
