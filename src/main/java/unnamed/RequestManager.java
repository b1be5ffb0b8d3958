package unnamed;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RequestManager {
    private static Map<Object, ResponseCallback> subscriptions = new HashMap<>();

    protected static <T> void subscribeAndTrack(Observable<T> observable, ResponseCallback<T> callback) {
        track(callback);
        applySchedulers(observable).subscribe(callback);
    }

    private static void track(ResponseCallback callback) {
        disposeAndRemove(callback.a);
        subscriptions.put(callback.a, callback);
    }

    private static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void disposeAndRemove(Object key) {
        if (subscriptions == null)
            return;

        if (subscriptions.containsKey(key)) {
            subscriptions.get(key).a();
            subscriptions.remove(key);
        }
    }

    public static void cancel(Object key) {
        disposeAndRemove(key);
    }
}
