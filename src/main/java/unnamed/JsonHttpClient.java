/*
 * Shared OkHttp client that posts JSON strings asynchronously. initClient must run before
 * postJson, which otherwise finds httpClient null; RemoteLogger calls it before each send.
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

class JsonHttpClient {

  private static OkHttpClient httpClient;

  /**
   * Built once on the first call. Connects and reads time out after 10 seconds, writes after 25.
   */
  public static void initClient(){
    if (httpClient == null) {
      // 设置超时时间
      httpClient =  new OkHttpClient.Builder()
              .connectTimeout(10L, TimeUnit.SECONDS)
              .writeTimeout(25L, TimeUnit.SECONDS)
              .readTimeout(10L, TimeUnit.SECONDS)
              .build();
    }
  }

  public static void postJson(String url, String json, final JsonCallback callback) {
      // Null or empty json is dropped and no callback runs; log entries filtered out by
      // RemoteLogger arrive as empty strings and stop here.
      if (!TextUtils.isEmpty(json)) {
          Request request = buildRequest(url, json);
          httpClient.newCall(request).enqueue(new Callback() {
              @Override
              public void onFailure(Call call, IOException e) {
                  // Both callbacks run on OkHttp's dispatcher thread; a transport failure is
                  // reported with code -1.
                  if (callback != null) callback.onFailure(-1, e);
              }

              @Override
              public void onResponse(Call call, Response response) throws IOException {
                  // Any HTTP status, error codes included, goes to onSuccess with the body text;
                  // string() reads and closes the body.
                  if (callback != null) callback.onSuccess(response.body().string());
                  else response.close();
              }
          });
      }
  }

    private static Request buildRequest(String url, String json) {
        // 新建一个RequestBody 声明数据类型为JSON 编码为UTF-8
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        return new Request.Builder()
                .url(url)
                .header("User-Agent", "android")
                .post(body)
                .build();
    }
}
