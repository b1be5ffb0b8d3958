/*
 * Builds one Retrofit service per instance on top of a shared OkHttpClient whose interceptors sign
 * every request, rewrite cache headers and can log traffic. getService is the entry point. On its
 * first call it asks createClient for the client, which adds the signing interceptor, the caching
 * network interceptor, the optional logger and the TLS settings. It then hands that client to
 * Retrofit with the Gson converter and the RxJava 2 call adapter. Subclasses supply the base URL
 * and the session id. params and signKey are read on each request, and loggingEnabled only when
 * the client is built.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.net.URLDecoder;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * T is the Retrofit interface that getService instantiates, and its class is taken from the
 * subclass's type argument.
 */
public abstract class BaseApiService<T> {

    /**
     * Each entry becomes a request header, added by the signing interceptor to every call.
     */
    protected Map<String, String> params = new HashMap<>();
    protected T service;
    protected CallAdapter.Factory callAdapterFactory;
    protected Converter.Factory converterFactory;
    protected OkHttpClient client;
    /**
     * Read only when the client is first built, so changing it later has no effect on an existing
     * client.
     */
    protected boolean loggingEnabled;
    protected String appId;
    /**
     * Appended to the sign source before hashing; if it is null, the text "null" is hashed in its
     * place.
     */
    protected String signKey;
    protected String extraKey;
    protected Map<Class, Object> serviceCache = new HashMap<>();
    private Class<T> serviceClass;

    protected BaseApiService() {
        // Reads the type argument of the direct superclass. A subclass must therefore extend
        // BaseApiService<SomeApi> directly with a concrete type, or the cast to ParameterizedType
        // or Class fails.
        serviceClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public T getService(final Context context) {
        // The service is built once and cached, so context is used only on this first call and
        // later calls ignore it.
        if (service == null) {
            OkHttpClient client = createClient(getBaseUrl(), context);
            service = new Retrofit.Builder().client(client)
                    .baseUrl(getBaseUrl()).addConverterFactory(getConverterFactory())
                    .addCallAdapterFactory(getCallAdapterFactory())
                    .build().create(serviceClass);
        }
        return service;
    }


    /**
     * Concatenates the sorted key=value pairs, skipping the given key; values are cut to 50 characters.
     */
    public final static String buildSignSource(Map<String, String> paramMap, String sign) {
        Set<String> keysSet = paramMap.keySet();
        List<String> list = new ArrayList<>(keysSet);
        Collections.sort(list);

        StringBuilder signSb = new StringBuilder();
        // Keys are sorted first so the result does not depend on HashMap order. For example, {b=2,
        // a=1, sign=x} with sign "sign" gives "a=1b=2", with no separators between pairs.
        for (String key : list) {
            if (!key.equals(sign)) {
                StringBuilder valueSb = new StringBuilder();
                valueSb.append(paramMap.get(key));
                String valuePre50;
                // A value longer than 50 characters contributes only its first 50; a null value is
                // appended as the text "null".
                if (valueSb.length() <= 50) {
                    valuePre50 = valueSb.toString();
                } else {
                    valuePre50 = valueSb.substring(0, 50);
                }
                signSb.append(key).append('=').append(valuePre50);
            }
        }
        return signSb.toString();
    }

    public class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Joins the map entries as key=value pairs separated by '&amp;', optionally sorted by key.
     */
    public static String mapToQuery(Map map, boolean sort) {
        String str = "";
        if (map == null)
            return str;
        StringBuffer sb = new StringBuffer();
        List keyList = new ArrayList<>(map.keySet());
        if (sort)
            Collections.sort(keyList);
        // Keys must be strings and values non-null. Without sort the pairs follow the map's own
        // iteration order; sorted, {b=2, a=1} gives "a=1&b=2".
        for (int i = 0; i < keyList.size(); i++) {
            String key = (String) keyList.get(i);
            Object value = map.get(key);
            sb.append(key).append("=").append(value.toString());
            sb.append("&");
        }
        str = sb.toString();
        // Every pair ends with "&", so the last one is trimmed. An empty or null map gives "".
        if (!TextUtils.isEmpty(str) && str.endsWith("&"))
            str = str.substring(0, str.lastIndexOf("&"));
        return str;
    }

    /**
     * Both factories are created lazily on first use. A subclass can assign converterFactory or
     * callAdapterFactory before getService runs to replace the Gson or RxJava 2 default.
     */
    protected Converter.Factory getConverterFactory() {
        if (converterFactory == null)
            converterFactory = GsonConverterFactory.create();
        return converterFactory;
    }

    protected CallAdapter.Factory getCallAdapterFactory() {
        if (callAdapterFactory == null)
            callAdapterFactory = RxJava2CallAdapterFactory.create();
        return callAdapterFactory;
    }

    protected OkHttpClient createClient(String baseUrl, final Context context) {
        // Built once; later calls return the same client.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);

            builder.retryOnConnectionFailure(true);

            // Application interceptors run in the order they are added. Signing therefore runs
            // before the logger added below, and the logger sees the signed request.
            builder.addInterceptor(createSignInterceptor());

            Interceptor cacheInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Without a network, the request is marked FORCE_CACHE, which is
                    // only-if-cached with unlimited staleness.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    }
                    Response originalResponse = chain.proceed(request);
                    Log.d(getClass().getSimpleName(), request.body().toString());
                    // The response's Cache-Control is replaced before the cache stores it. Online,
                    // max-age=0 makes each entry stale at once. Offline, max-stale allows
                    // 4*7*86400 = 2419200 seconds, i.e. 28 days. A custom header is stripped in
                    // both cases.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        String cacheControl = "public, max-age=" + 0;
                        originalResponse = originalResponse.newBuilder().header("Cache-Control", cacheControl).removeHeader("koo-android").build();
                    } else {
                        originalResponse = originalResponse.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 4 * 7 * 86400)
                                .removeHeader("koo-android").build();
                    }
                    return originalResponse;
                }
            };
            // The HTTP cache lives in a subfolder of the external cache dir and holds up to
            // 1024*1024*50 = 52428800 bytes.
            builder.cache(new Cache(new File(context.getExternalCacheDir(), "koo-android"), 1024 * 1024 * 50))
                    .addNetworkInterceptor(cacheInterceptor);

            Interceptor loggingInterceptor = createLoggingInterceptor();
            if (loggingInterceptor != null) {
                builder.addInterceptor(loggingInterceptor);
            }
            // Host names are checked by the platform's default HttpsURLConnection verifier.
            builder.sslSocketFactory(createSslSocketFactory()).hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            client = builder.build();
            // Runs once, right after the client is built, as a hook for subclasses.
            onClientReady(context);
        }
        return client;
    }

    protected boolean isHttps(String baseUrl) {
        return baseUrl.contains("https");
    }

    protected void onClientReady(Context context) {
        if (!isHttps(getBaseUrl())) {
        }
    }

    /**
     * Adds the common headers and replaces the body with the form parameters plus an MD5 "sign" parameter.
     */
    private Interceptor createSignInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Request.Builder builder = request.newBuilder();

                // Each entry of params is added as a header, on top of any headers the request
                // already has.
                for (String paramKey : params.keySet()) {
                    builder.addHeader(paramKey, params.get(paramKey));
                }

                // The sid field is built only when getSid is non-empty. It is then appended to the
                // existing form text, joined with "&" unless that text is empty.
                FormBody sidBody = TextUtils.isEmpty(getSid()) ? new FormBody.Builder().build() : new FormBody.Builder()
                        .add("sid", getSid()).build();
                String bodyParams = requestBodyToString(request.body());

                if (!TextUtils.isEmpty(getSid())) {
                    bodyParams = bodyParams == null ? bodyParams : bodyParams + (bodyParams.length() > 0 ? "&" : "") + requestBodyToString(sidBody);
                }
                // The combined form text, e.g. "a=1&b=x%20y&sid=9", is split into pairs. Empty
                // pieces from "&&" or an empty body are skipped. Each pair splits on its first
                // "=", so values may contain "=".
                String[] paramsArray = bodyParams.split("&");
                Map<String, String> paramMap = new HashMap<>();
                Map<String, String> decodedParamMap = new HashMap<>();
                for (String param : paramsArray) {
                    if (TextUtils.isEmpty(param))
                        continue;
                    String[] keyValue = param.split("=", 2);
                    // paramMap keeps the encoded value for the new body, while decodedParamMap
                    // keeps the URL-decoded value used for signing, so "x%20y" is signed as "x y".
                    paramMap.put(keyValue[0], keyValue[1]);
                    decodedParamMap.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
                }

                // The hash covers the decoded pairs except any existing "sign", followed by
                // signKey, and is sent as lower-case hex. Any incoming sign value is replaced.
                String sign = buildSignSource(decodedParamMap, "sign");
                sign = Md5Utils.md5(sign + signKey).toLowerCase();
                paramMap.put("sign", sign);

                // Pairs are joined without sorting, in HashMap order; only the sign source is
                // sorted.
                String query = mapToQuery(paramMap, false);

                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
                RequestBody requestBody = RequestBody.create(mediaType, query);


                // post() sets the method to POST, so every request leaves as a form-encoded POST
                // whatever its original method.
                Request signedRequest = builder.post(requestBody).build();
                return chain.proceed(signedRequest);

            }
        };
        return interceptor;
    }

    /**
     * A null body reads as "", so a request without a body carries only sid, if set, and sign.
     */
    private static String requestBodyToString(RequestBody requestBody) {
        String result = "did not work";
        try {
            final Buffer buffer = new Buffer();

            if (requestBody != null) {
                requestBody.writeTo(buffer);
                result = buffer.readUtf8();
            } else {
                result = "";
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Returns null when logging is off, and createClient then adds nothing. At BODY level, headers
     * and bodies go to AppLog.
     */
    private Interceptor createLoggingInterceptor() {
        Interceptor interceptor = null;
        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    AppLog.d(message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            interceptor = loggingInterceptor;
        }
        return interceptor;
    }

    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // default trust managers verify the server certificate chain
            sc.init(null, null, null);
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            // On failure the error is printed and null is returned to createClient.
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    /**
     * Used both as Retrofit's base URL and by isHttps.
     */
    protected abstract String getBaseUrl();

    /**
     * Read on every request; a null or empty value leaves the sid field out.
     */
    protected abstract String getSid();

}
