/*
 * Holds one request's settings and sends it through the shared RestService: get() sends the
 * parameters as a query string, and postRaw() sends them as a JSON body. Both paths go through
 * executeRequest, which fires onRequestStart, picks the service method for the HTTP method and
 * enqueues the call with a RestCallback that carries the same listeners. Parameters are kept in a
 * WeakHashMap, the type the service methods take.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import com.dramevel.koo_core.net.HttpMethod;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A single configured request. get() and postRaw() send it asynchronously, and results reach the
 * listeners through RestCallback.
 */
public class RestClient {
    private final String url;
    private final WeakHashMap<String, Object> params = new WeakHashMap<>();
    // Holds the parameter keys strongly, so params keeps its entries for the life of this request.
    private final Set<String> paramKeys = new HashSet<>();

    private final LoadingListener loadingListener;
    private final SuccessListener successListener;
    private final ErrorListener errorListener;
    private final FailureListener failureListener;
    private RequestBody body;

    private final Context context;

    private final File file;

    private final String extraText1;
    private final String extraText2;
    private final String extraText3;

    public RestClient(String url, Map<String, Object> params,
                        LoadingListener loadingListener, SuccessListener successListener,
                        ErrorListener errorListener, FailureListener failureListener,
                        RequestBody body, Context context, File file,
                        String extra1, String extra2, String extra3) {
        this.url = url;
        // Copies entries and keys out of the given map, so later changes to the builder's map do
        // not reach this request.
        this.params.putAll(params);
        this.paramKeys.addAll(params.keySet());
        this.loadingListener = loadingListener;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.failureListener = failureListener;
        this.body = body;
        this.context = context;
        this.file = file;
        this.extraText1 = extra1;
        this.extraText2 = extra2;
        this.extraText3 = extra3;
    }

    public static HttpRequestBuilder newBuilder() {
        return new HttpRequestBuilder();
    }

    private void executeRequest(HttpMethod method) {
        Call<String> call = null;
        // Every request uses the one process-wide service from ApiProvider.
        RestService service = ApiProvider.getRestService();

        // Fired before the call is created and enqueued; RestCallback fires the matching end once
        // a result arrives.
        if (loadingListener != null) {
            loadingListener.onRequestStart();
        }

        switch (method) {
            case GET:
                call = service.getParams(url, params);
                break;
            case POST:
                call = service.postForm(url, params);
                break;
            case POST_RAW:
                call = service.postRawBody(url, body);
                break;
            case PUT:
                call = service.putForm(url, params);
                break;
            case PUT_RAW:
                call = service.putRawBody(url, body);
                break;
            case DELETE:
                call = service.deleteParams(url, params);
                break;
            case UPLOAD:
                // Wraps the whole file as multipart form-data under the part name "file" with the
                // file's own name; file must not be null here.
                RequestBody requestBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = ApiProvider.getRestService().uploadFile(url, body);
                break;
        }
        // A method with no case leaves call null, so nothing is sent.
        if (call != null) {
            call.enqueue(createCallback());
        }
    }

    private Callback<String> createCallback() {
        return new RestCallback(loadingListener, successListener, errorListener, failureListener);
    }

    /**
     * Each parameter becomes a query parameter on the URL, using the value's string form.
     */
    public final void get() {
        executeRequest(HttpMethod.GET);
    }

    public final void postRaw() {
        // Serializes the parameters with fastjson, so a map holding id=7 becomes {"id":7}, and
        // replaces any earlier body before the POST_RAW path sends it as UTF-8 JSON.
        String strEntity = JSON.toJSONString(params);
        body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        executeRequest(HttpMethod.POST_RAW);
    }
}
