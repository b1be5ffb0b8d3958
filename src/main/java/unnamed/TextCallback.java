package unnamed;

public interface TextCallback {
    void onSuccess(String text);
    void onFailure(int state, Exception e);
}
