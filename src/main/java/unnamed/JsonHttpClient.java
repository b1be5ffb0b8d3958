package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

class JsonHttpClient {

  private static chu httpClient;

  /**
   * Builds the shared client once with 10 s, 25 s and 10 s timeouts; later calls reuse it.
   */
  public static void initClient(){
    if (httpClient == null) {
      // 设置超时时间
      httpClient =  new chu.a()
              .a(10L, TimeUnit.SECONDS)
              .c(25L, TimeUnit.SECONDS)
              .b(10L, TimeUnit.SECONDS)
              .a();
    }
  }

  public static void postJson(String url, String json, final JsonCallback callback) {
      // Null or empty json sends nothing and calls no callback.
      if (!TextUtils.isEmpty(json)) {
          chw request = buildRequest(url, json);
          httpClient.a(request).a(new chc() {
              @Override
              public void onFailure(chb call, IOException e) {
                  // Failures before a response arrive always report code -1.
                  if (callback != null) callback.onFailure(-1, e);
              }

              @Override
              public void onResponse(chb call, chy response) throws IOException {
                  if (callback != null) callback.onSuccess(response.h().string());
              }
          });
      }
  }

    private static chw buildRequest(String url, String json) {
        // 新建一个RequestBody 声明数据类型为JSON 编码为UTF-8
        final chs JSON = chs.a("application/json; charset=utf-8");
        chx body = chx.create(JSON, json);

        return new chw.a()
                .a(url)
                .a("User-Agent", "android")
                .a(body)
                .b();
    }
}
