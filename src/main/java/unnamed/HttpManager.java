package unnamed;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP for the replay downloader: ranged file downloads and small text requests, both answered on
 * okhttp's worker threads.
 */
public class HttpManager {
    private static HttpManager instance;
    private OkHttpClient client;

    private HttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /** The query's names and values percent-encoded, as the callers join them unencoded. */
    private static HttpUrl encodeQuery(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder builder = parsed.newBuilder().query(null);
        for (int i = 0; i < parsed.querySize(); i++) {
            builder.addQueryParameter(parsed.queryParameterName(i), parsed.queryParameterValue(i));
        }
        return builder.build();
    }

    /**
     * Asks for the bytes from start on (up to total when it is known).
     */
    public void download(String url, String userAgent, long start, long total, Callback callback) throws IOException {
        Request.Builder builder = new Request.Builder().url(url)
                .header("Range", "bytes=" + start + "-" + (total > 0 ? String.valueOf(total - 1) : ""));
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        client.newCall(builder.build()).enqueue(callback);
    }

    /**
     * GET, or a form POST of params when post is set; the body comes back as text.
     */
    public void request(String url, Map<String, String> params, boolean post, final TextCallback callback) {
        Request.Builder builder = new Request.Builder().url(encodeQuery(url));
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.post(form.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(ErrorCode.codeNetwork, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.onFailure(ErrorCode.codeServer, new IOException("HTTP " + response.code()));
                        return;
                    }
                    callback.onSuccess(response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }
}
