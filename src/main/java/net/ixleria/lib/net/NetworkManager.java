package net.ixleria.lib.net;

import android.content.Context;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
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
import unnamed.NetworkUtils3;
import unnamed.SslConfigHelper;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求基本配置类，包含了 OkHttpClient,
 * Retrofit，同时添加了公共参数validation的生成方法。
 *
 *
 */
public class NetworkManager {

    private static NetworkManager ixleriaNetWrokManager;

    private Context mContext;

    private Retrofit retrofit;

    private OkHttpClient okHttpClient;
    //单独用于下载文件的OkHttpClient
    private OkHttpClient okHttpClientForDownLoad;

    private String mSecurityKey;

    private String appID;

    private String baseRequestUrl;


    /**
     * Loads the native library that generateSign needs, so a NetworkManager must exist before any
     * signing call. A missing library throws UnsatisfiedLinkError here.
     */
    public NetworkManager(Context context) {
        this.mContext = context;
        // 加载生成validation的native库
        System.loadLibrary("getParams-jni");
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
        // With sslVerify both clients also get SslConfigHelper's setting; otherwise this matches
        // the four-argument init. Every init replaces both clients and the default Retrofit, while
        // Retrofits built earlier keep the old client.
        if (sslVerify) {
            this.baseRequestUrl = baseRequestUrl;
            okHttpClient = new OkHttpClient.Builder().b(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                    .a(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).a(new ParamsInterceptor(commonParamsMap))
                    .a(SslConfigHelper.create(mContext)).a();
            // Built like the main client plus Proxy.NO_PROXY, and not attached to any Retrofit
            // here.
            okHttpClientForDownLoad = new OkHttpClient.Builder().b(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                    .a(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).a(new ParamsInterceptor(commonParamsMap))
                    .a(SslConfigHelper.create(mContext)).a(Proxy.NO_PROXY).a();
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
        initRetrofit(baseRequestUrl, commonParamsMap);
    }

    private void initRetrofit(String baseRequestUrl, Map<String, String> commonParamsMap) {
        this.baseRequestUrl = baseRequestUrl;
        okHttpClient = new OkHttpClient.Builder().b(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                .a(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).a(new ParamsInterceptor(commonParamsMap))
                .a();
        okHttpClientForDownLoad = new OkHttpClient.Builder().b(Contants.DEFAULT_TIMEOUT_MS, TimeUnit.SECONDS)
                .a(Contants.REPONSE_DEFAULT_TIMEOUT_TS, TimeUnit.SECONDS).a(new ParamsInterceptor(commonParamsMap))
                .a(Proxy.NO_PROXY).a();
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
        // Builds a new Retrofit on each call, sharing okHttpClient. It needs init first, for both
        // the client and baseRequestUrl.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()) //返回数据为字符串格式
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseRequestUrl)
                .build();
    }

    /**
     * The first caller's application context is kept for the process, so no Activity is held.
     * Contexts passed on later calls are ignored.
     */
    public static NetworkManager getInstance(Context context) {
        if (ixleriaNetWrokManager == null) {
            ixleriaNetWrokManager = new NetworkManager(context.getApplicationContext());
        }
        return ixleriaNetWrokManager;
    }

    public Retrofit getRetrofit() {
        // Null until init has been called.
        return retrofit;
    }

    public Retrofit getRetrofit(String baseUrl) {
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
        // Blocks on call.execute, so this must run off the main thread. Without network only
        // onRequestError fires, with no onRequestPre or onRequestComplete.
        if (ixleriaRequestListener == null) {
            throw new IllegalStateException("IxleriaRequestListener can not be null!");
        }
        if (!NetworkUtils3.isNetworkAvailable(mContext)) {
            ixleriaRequestListener.onRequestError(new IxleriaException("无网络,请检查网络"));
            return;
        }
        ixleriaRequestListener.onRequestPre();
        try {
            Response<M> response = call.execute();
            // Any 2xx counts as success, and the body passed on may be null, for example on 204.
            if (response.isSuccessful()) {
                //网络请求成功

                ixleriaRequestListener.onRequestSuccess(response.body());
            } else {
                //网络请求失败
                ixleriaRequestListener.onRequestError(new IxleriaException("请求失败:" + response.message()));
            }
        } catch (IOException e) {
            ixleriaRequestListener.onRequestError(new IxleriaException(e.toString()));
        } finally {
            // Runs after success, error or IOException. A runtime exception still propagates, but
            // only after this.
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
            if (!NetworkUtils3.isNetworkAvailable(mContext)) {
                ixleriaRequestListener.onRequestError(new IxleriaException("无网络,请检查网络"));
                return;
            }
            ixleriaRequestListener.onRequestPre();
            // IxleriaCallBack is abstract, hence the empty subclass. It reports the result and
            // then calls onRequestComplete.
            call.enqueue(new IxleriaCallBack<M>(ixleriaRequestListener) {
            });
        } catch (Exception e) {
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
            if (!NetworkUtils3.isNetworkAvailable(mContext)) {
                ixleriaRequestListener.onRequestError(new IxleriaException("无网络,请检查网络"));
                return;
            }
            ixleriaRequestListener.onRequestPre();
            observable.subscribeOn(Schedulers.b())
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
        // app_id is added before the pairs are built so it is part of the signed input. validation
        // is added after, so it is not. The caller's map is changed and returned.
        commonParamsMap.put("app_id", appID);
        ArrayList<NameValuePair> params = getParams(commonParamsMap);
        // A validation key already in the map is signed along with the rest before it is replaced.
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
        // Pair order follows the map's key iteration order. Null values are kept as they are.
        for (String i : paramsMap.keySet()) {
            params.add(new BasicNameValuePair(i, paramsMap.get(i)));
        }
        return params;
    }

    /**
     * 通过key和公共参数来调取C层接口生成加密的validation，参数以List<NameValuePair>的形式存在，可通过getParams(Map<String, String> paramsMap)得到
     * @param paramList 参数列表
     * @param securityKey 安全口令
     * @return validation
     */
    public  static native  String generateSign(Context paramContext, ArrayList<NameValuePair> paramList, String securityKey);

}
