/*
 * Builds and holds the OkHttp clients and the Retrofit instance, and runs requests through them.
 * getInstance keeps one shared manager tied to the application context; init must run before the
 * Retrofit getters or the signing of form posts can work. syncRequest, request and requestByRxJava
 * report through an IxleriaRequestListener; the two asyncPostRequest overloads send a form POST
 * through enqueuePost and post the answer to the main thread through a lazily created Handler.
 * Signing runs getRequestMap, then getParams, then generateSign, and adds app_id and a validation
 * hash to the fields.
 */
package net.ixleria.lib.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.ParamsInterceptor;
import unnamed.ListenerObserver;
import unnamed.BaseApiService;
import unnamed.Md5Utils;
import unnamed.NetworkUtils;
import unnamed.SslConfigHelper;
import net.dramevel.nets.IxleriaException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求基本配置类，包含了 OkHttpClient,
 * Retrofit，同时添加了公共参数validation的生成方法。
 *
 *
 */
public class NetworkManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NetworkManager ixleriaNetWrokManager;

    /**
     * Used for the network-availability checks and for building the HTTPS socket factory.
     */
    private Context mContext;

    private Retrofit retrofit;

    /**
     * Shared by the default Retrofit, by the Retrofits made on demand and by the form POSTs.
     */
    private OkHttpClient okHttpClient;
    //单独用于下载文件的OkHttpClient
    private OkHttpClient okHttpClientForDownLoad;

    /**
     * Stays null until init runs; enqueuePost signs fields only when this is set.
     */
    private String mSecurityKey;

    private String appID;

    private String baseRequestUrl;

    /**
     * Created by the first runOnMain call.
     */
    private Handler mainHandler;


    /**
     * Keeps the context for the network checks; answers of asyncPostRequest are handed to the
     * main thread.
     */
    public NetworkManager(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化参数
     *
     * @param baseRequestUrl
     *            the request url 根目录
     * @param appID
     *            the app_id 此处是为了添加至公共参数
     * @param securityKey
     *            安全口令，用于生成公共参数中的validation值
     * @param commonParamsMap
     *            公共参数
     * @param sslVerify
     *            是否需要验证HTTPS
     */
    public void init(String baseRequestUrl, String appID, String securityKey,
                     Map<String, String> commonParamsMap, boolean sslVerify) {
        this.mSecurityKey = securityKey;
        this.appID = appID;
        // With sslVerify the clients are those of initRetrofit plus a socket factory from
        // SslConfigHelper; without it initRetrofit builds them.
        if (sslVerify) {
            this.baseRequestUrl = baseRequestUrl;
            okHttpClient = new OkHttpClient.Builder().readTimeout(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                    .connectTimeout(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).addInterceptor(new ParamsInterceptor(commonParamsMap))
                    .sslSocketFactory(SslConfigHelper.create(mContext)).build();
            // The download client differs only in Proxy.NO_PROXY, so it connects directly even
            // when a system proxy is set.
            okHttpClientForDownLoad = new OkHttpClient.Builder().readTimeout(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                    .connectTimeout(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).addInterceptor(new ParamsInterceptor(commonParamsMap))
                    .sslSocketFactory(SslConfigHelper.create(mContext)).proxy(Proxy.NO_PROXY).build();
            // The RxJava2 adapter lets service methods return an Observable for requestByRxJava.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseRequestUrl)
                    .build();
        } else {
            initRetrofit(baseRequestUrl, commonParamsMap);
        }
    }

    /**
     * 初始化参数
     *
     * @param baseRequestUrl
     *            the request url 根目录
     * @param appID
     *            the app_id 此处是为了添加至公共参数
     * @param securityKey
     *            安全口令，用于生成公共参数中的validation值
     * @param commonParamsMap
     *            公共参数
     */
    public void init(String baseRequestUrl, String appID, String securityKey,
                     Map<String, String> commonParamsMap) {
        this.mSecurityKey = securityKey;
        this.appID = appID;
        // Same as the five-argument init with sslVerify false.
        initRetrofit(baseRequestUrl, commonParamsMap);
    }

    /**
     * Calling it again replaces both clients and the Retrofit; a Retrofit obtained earlier keeps
     * the old client.
     */
    private void initRetrofit(String baseRequestUrl, Map<String, String> commonParamsMap) {
        this.baseRequestUrl = baseRequestUrl;
        okHttpClient = new OkHttpClient.Builder().readTimeout(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                .connectTimeout(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).addInterceptor(new ParamsInterceptor(commonParamsMap))
                .build();
        okHttpClientForDownLoad = new OkHttpClient.Builder().readTimeout(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                .connectTimeout(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).addInterceptor(new ParamsInterceptor(commonParamsMap))
                .proxy(Proxy.NO_PROXY).build();
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseRequestUrl)
                .build();
    }

    /**
     * 字符串格式的retrofit
     */
    public Retrofit getStringRetrofit() {
        // Built anew on each call with the scalars converter, so answers come back as String; init
        // must have run, since the builder rejects a null client or base URL.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()) //返回数据为字符串格式
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseRequestUrl)
                .build();
    }

    public static NetworkManager getInstance(Context context) {
        // The context passed on later calls is ignored.
        if (ixleriaNetWrokManager == null) {
            ixleriaNetWrokManager = new NetworkManager(context.getApplicationContext());
        }
        return ixleriaNetWrokManager;
    }

    public Retrofit getRetrofit() {
        // Null until init has run.
        return retrofit;
    }

    public Retrofit getRetrofit(String baseUrl) {
        // Same setup as the default Retrofit, but with another base URL; built anew on each call.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkHttpClient getOkHttpClientForDownLoad() { return okHttpClientForDownLoad; }

    /**
     * 同步请求网络
     */
    public <M> void syncRequest(Call<M> call,
                                IxleriaRequestListener ixleriaRequestListener) {
        if (ixleriaRequestListener == null) {
            throw new IllegalStateException("IxleriaRequestListener can not be null!");
        }
        // When there is no network, only onRequestError is called: neither onRequestPre nor
        // onRequestComplete.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ixleriaRequestListener.onRequestError(new IxleriaException("无网络,请检查网络"));
            return;
        }
        ixleriaRequestListener.onRequestPre();
        try {
            // Blocks until the answer arrives, so this must be called off the main thread, where
            // Android forbids network I/O.
            Response<M> response = call.execute();
            // Any 2xx status counts, and a null body, as with 204, is passed to onRequestSuccess
            // as is.
            if (response.isSuccessful()) {
                //网络请求成功

                ixleriaRequestListener.onRequestSuccess(response.body());
            } else {
                //网络请求失败
                ixleriaRequestListener.onRequestError(new IxleriaException("请求失败:" + response.message()));
            }
        } catch (IOException e) {
            // Only an IOException becomes an error here; a runtime exception propagates, but the
            // finally block still reports completion.
            ixleriaRequestListener.onRequestError(new IxleriaException(e.toString()));
        } finally {
            ixleriaRequestListener.onRequestComplete();
        }
    }

    /**
     * 异步请求网络
     *
     * @param ixleriaRequestListener
     * 监听
     */
    public <M> void request(Call<M> call,
                            IxleriaRequestListener ixleriaRequestListener) {
        try {
            if (ixleriaRequestListener == null) {
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ixleriaRequestListener.onRequestError(new IxleriaException("无网络,请检查网络"));
                return;
            }
            // onRequestPre runs on the calling thread; Retrofit on Android delivers the later
            // callbacks on the main thread.
            ixleriaRequestListener.onRequestPre();
            // IxleriaCallBack is abstract, hence the empty subclass. It reports the result and
            // then calls onRequestComplete.
            call.enqueue(new IxleriaCallBack<M>(ixleriaRequestListener) {
            });
        } catch (Exception e) {
            // Any exception thrown while checking or enqueuing, such as enqueueing a Call that has
            // already run, gets this generic message and no onRequestComplete.
            ixleriaRequestListener.onRequestError(new IxleriaException("未知错误,请重新操作"));
        }
    }

    /**
     * 基于Rxjava的异步请求网络
     */
    public <M> void requestByRxJava(Observable<M> observable,
                                    IxleriaRequestListener ixleriaRequestListener) {
        try {
            if (ixleriaRequestListener == null) {
                throw new IllegalStateException("IxleriaRequestListener can not be null!");
            }
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ixleriaRequestListener.onRequestError(new IxleriaException("无网络,请检查网络"));
                return;
            }
            ixleriaRequestListener.onRequestPre();
            // The request runs on the IO pool and the observer's methods are called on the main
            // thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ListenerObserver(ixleriaRequestListener));
        } catch (Exception e) {
            ixleriaRequestListener.onRequestError(new IxleriaException("未知错误,请重新操作"));
        }
    }

    /**
     * 根据公共参数，得到一个添加了app_id和validation的参数集合，直接可用作请求参数
     *
     * @param commonParamsMap
     *            the common params map 公共参数表，不含validation
     * @return the request parameters map 结果：添加了  validation
     */
    @SuppressWarnings("deprecation")
    public Map<String, String> getRequestMap(
            Map<String, String> commonParamsMap) {
        // Changes and returns the caller's own map; app_id is put in first so that it is part of
        // the signed fields.
        commonParamsMap.put("app_id", appID);
        ArrayList<NameValuePair> params = getParams(commonParamsMap);
        // Overwrites any validation entry already in the map.
        commonParamsMap.put("validation",
                generateSign(mContext, params, mSecurityKey));
        // 添加 validation
        return commonParamsMap;
    }

    /**
     * 将Map映射作为参数添加到List<NameValuePair>
     */
    public ArrayList<NameValuePair> getParams(Map<String, String> paramsMap) {
        ArrayList<
                NameValuePair> params = new ArrayList<
                NameValuePair>();
        // The list order does not matter to generateSign, which gathers the pairs back into a map.
        for (String key : paramsMap.keySet()) {
            params.add(new BasicNameValuePair(key, paramsMap.get(key)));
        }
        return params;
    }

    /**
     * 通过key和公共参数生成validation，参数以List<NameValuePair>的形式存在，可通过getParams(Map<String, String> paramsMap)得到:
     * the sorted "name=value" pairs but validation (values cut to 50 characters), then the
     * security key, MD5 in lower case.
     * @param paramList 参数列表
     * @param securityKey 安全口令
     * @return validation
     */
    public static String generateSign(Context context, ArrayList<NameValuePair> paramList, String securityKey) {
        Map<String, String> paramMap = new HashMap<>();
        for (NameValuePair pair : paramList) {
            // With a duplicate name the last pair wins; a null value becomes the text "null"
            // through String.valueOf.
            paramMap.put(pair.getName(), String.valueOf(pair.getValue()));
        }
        // The security key is appended after the source text, and the MD5 hex is lowercased.
        return Md5Utils.md5(BaseApiService.buildSignSource(paramMap, "validation") + securityKey).toLowerCase();
    }

    /**
     * POSTs the fields as a form to url (with app_id and validation once init has given the
     * keys) and hands the JSON answer to the callback on the main thread.
     */
    public void asyncPostRequest(String url, Map<String, String> params, Map<String, String> headers,
                                 final JSONInterpret interpret) {
        // Without a network only noNetwork is called; there is no progress start or stop.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    interpret.noNetwork();
                }
            });
            return;
        }
        // Posted before the request is enqueued; the Handler runs posts in order, so
        // launchProgress always runs before the cancelProgress of either answer path.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                interpret.launchProgress();
            }
        });
        enqueuePost(url, params, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        interpret.cancelProgress();
                        interpret.networkException(new NetworkException(e));
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final int status = response.code();
                // Read on OkHttp's thread, because string() does I/O and consumes the body; no
                // body gives "".
                final String json = response.body() == null ? "" : response.body().string();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        interpret.cancelProgress();
                        // A non-2xx status skips the body; a 2xx answer whose code is 9708 goes to
                        // sidInvalid; anything else, including text that is not JSON (code -1),
                        // goes to interpret.
                        if (status < 200 || status >= 300) {
                            interpret.networkException(new NetworkException("HTTP " + status));
                        } else if (answerCode(json) == 9708) {
                            interpret.sidInvalid();
                        } else {
                            interpret.interpret(json);
                        }
                    }
                });
            }
        });
    }

    /**
     * POSTs the fields as a form to url and hands the raw answer to the callback on the main
     * thread.
     */
    public void asyncPostRequest(String url, Map<String, String> params, Map<String, String> headers,
                                 final NetCallback callback) {
        // This overload makes no network check and no progress calls.
        enqueuePost(url, params, headers, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(NetCallback.RESCODE_ERROR, null, e);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final int status = response.code();
                final byte[] data = response.body() == null ? null : response.body().bytes();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success; any other status, 201 included, is passed as
                        // the code itself, with a NetworkException and the body bytes. A transport
                        // failure passes RESCODE_ERROR with null data.
                        callback.onComplete(status == 200 ? NetCallback.RESCODE_SUCCESS : status, data,
                                status == 200 ? null : new NetworkException("HTTP " + status));
                    }
                });
            }
        });
    }

    private void enqueuePost(String url, Map<String, String> params, Map<String, String> headers,
                             okhttp3.Callback callback) {
        // Signing goes into this copy, so the caller's map is never changed; entries with a null
        // key or value are dropped before signing and so are not signed.
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null)
                    fields.put(entry.getKey(), entry.getValue());
            }
        }
        // Fields are signed only once init has stored a key.
        if (mSecurityKey != null) {
            getRequestMap(fields);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // Drops a null value, such as app_id when init was given a null appID.
            if (entry.getValue() != null)
                form.add(entry.getKey(), entry.getValue());
        }
        // url must be a full URL; it is not joined to the base URL given to init.
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps repeated names instead of replacing them.
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The callback runs on OkHttp's dispatcher thread, which is why both callers post their
        // work to the main thread.
        postClient().newCall(request.build()).enqueue(callback);
    }

    /**
     * The client init built, or a plain one when init has not run.
     */
    private synchronized OkHttpClient postClient() {
        // Synchronized so that two posts racing before init create one client; this fallback has
        // the timeouts but no ParamsInterceptor or SSL factory, and a later init replaces it.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().readTimeout(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                    .connectTimeout(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    /**
     * The answer's "code" (old answers) or "errorCode"; -1 when it is no JSON object.
     */
    private static int answerCode(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // "code" wins whenever present, even if "errorCode" is also there, and a non-numeric
            // value gives -1. Example: {"errorCode":9708} gives 9708, while "" or "[]" throws and
            // gives -1.
            return object.has("code") ? object.optInt("code", -1) : object.optInt("errorCode", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            // Bound to the main looper, so each posted runnable runs on the UI thread whatever
            // thread posts it.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

}
