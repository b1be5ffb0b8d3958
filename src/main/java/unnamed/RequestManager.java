/*
 * Subscribes RxJava observables on the io scheduler and delivers their results on the Android main
 * thread. Each callback is recorded under its owner, so cancel(owner) can dispose all of that
 * owner's callbacks at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RequestManager {
    /**
     * The requests of each owner, so that cancel drops them all; an owner may have several
     * requests running at once (e.g. the home tabs' lists, user info and VIP type).
     */
    private static Map<Object, List<ResponseCallback>> subscriptions = new HashMap<>();

    protected static <T> void subscribeAndTrack(Observable<T> observable, ResponseCallback<T> callback) {
        // Tracked before subscribing, so a cancel issued right after this call still finds the
        // callback.
        track(callback);
        applySchedulers(observable).subscribe(callback);
    }

    private static void track(ResponseCallback callback) {
        // Callbacks stay in their owner's list until cancel, even after their request finishes.
        List<ResponseCallback> callbacks = subscriptions.get(callback.owner);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            subscriptions.put(callback.owner, callbacks);
        }
        callbacks.add(callback);
    }

    private static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void disposeAndRemove(Object key) {
        if (subscriptions == null)
            return;

        if (subscriptions.containsKey(key)) {
            for (ResponseCallback callback : subscriptions.get(key)) {
                callback.dispose();
            }
            // Removing the key lets a later request for the same owner start a fresh list.
            subscriptions.remove(key);
        }
    }

    public static void cancel(Object key) {
        disposeAndRemove(key);
    }
}
