package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one ApiRequests answer on the main thread. The owner (an activity, fragment or
 * context) is the key RequestManager tracks the request under; dispose() drops the request.
 */
public abstract class ResponseCallback<T> implements Observer<T> {

    /**
     * The owner this request is tracked under.
     */
    public Object owner;

    private Disposable disposable;

    public ResponseCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        DebugLog.debug("request failed: " + e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Drops the request; its answer no longer reaches this callback.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
