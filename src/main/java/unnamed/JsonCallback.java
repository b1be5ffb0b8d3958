package unnamed;

/**
 * JsonHttpClient passes -1 as the code on every onFailure.
 */
public interface JsonCallback {
  void onSuccess(String json);

  void onFailure(int code,Exception e);
}
