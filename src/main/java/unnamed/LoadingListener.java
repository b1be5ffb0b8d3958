package unnamed;

/**
 * Start and end of a request, e.g. to show and hide a loading view.
 */
public interface LoadingListener {
    void onRequestStart();

    void onRequestEnd();
}
