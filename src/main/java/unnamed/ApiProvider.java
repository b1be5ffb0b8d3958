/*
 * Builds one HTTP stack lazily: an OkHttp client with a 60-second connect timeout, a Retrofit
 * instance on that client that returns bodies as plain strings, and a RestService proxy made from
 * that Retrofit instance. Each one lives in its own holder class, so the JVM creates it once,
 * thread-safely, when getRestService first touches the chain of holders.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiProvider {

    // 使用静态内部类单例模式
    static final class OkHttpClientHolder {
        private static final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    static final class RetrofitHolder {
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com")
                .client(OkHttpClientHolder.client)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Android's default: answers reach the callbacks on the main thread (Retrofit only picks it on Dalvik)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    static final class RestServiceHolder {
        private static final RestService restService = RetrofitHolder.retrofit.create(RestService.class);
    }

    public static RestService getRestService() {
        return RestServiceHolder.restService;
    }
}
