/*
 * Collects a request's URL, parameters, listeners, file and context through chained setters that
 * each return the same builder, then turns them into a RestClient with build(). The builder keeps
 * its state after build(), so calling build() again gives another RestClient with the current
 * values. RestClient copies the parameter map, so later addParam calls do not change a client that
 * is already built.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import okhttp3.RequestBody;

public class HttpRequestBuilder {
    private String url;
    /**
     * Each builder has its own params map, and paramKeys holds its keys strongly until build().
     * The built request keeps its own copy.
     */
    private WeakHashMap<String, Object> params;
    private final Set<String> paramKeys = new HashSet<>();
    private LoadingListener loadingListener;
    private SuccessListener successListener;
    private ErrorListener errorListener;
    private FailureListener failureListener;
    private RequestBody body;
    private Context context;
    private File file;
    private String extraText1;
    private String extraText2;
    private String extraText3;

    public HttpRequestBuilder() {
        params = new WeakHashMap<>();
    }

    public final HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * A repeated key replaces the earlier value: addParam("page", 1) followed by addParam("page",
     * 2) sends only page=2.
     */
    public final HttpRequestBuilder addParam(String key, Object value) {
        paramKeys.add(key);
        params.put(key, value);
        return this;
    }

    public final HttpRequestBuilder setSuccessListener(SuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public final HttpRequestBuilder setFailureListener(FailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public final HttpRequestBuilder setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public final HttpRequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    public final HttpRequestBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The context and file are handed over by reference, not copied.
     */
    public final RestClient build() {
        return new RestClient(url, params, loadingListener, successListener, errorListener, failureListener, body, context, file,
                extraText1, extraText2, extraText3);
    }
}
