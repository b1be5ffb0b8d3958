/*
 * Reads one value from accessor.get on the io scheduler and passes it to accessor.set on the
 * Android main thread. Disposing the returned Disposable drops a delivery that is still pending.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ValueBinder {

    public static <T> Disposable bind(final ValueAccessor<T> accessor) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                // A null accessor emits nothing. If get returns null, RxJava 2 signals a
                // NullPointerException, which goes to RxJavaPlugins.onError because no error
                // consumer is given.
                if (null != accessor)
                    e.onNext(accessor.get());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        if (null != accessor) {
                            accessor.set(t);
                        }
                    }
                });
    }

}
