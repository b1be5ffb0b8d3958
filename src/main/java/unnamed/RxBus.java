/*
 * Process-wide event bus: post pushes any object into one serialized PublishSubject, and
 * toObservable returns a stream filtered to one type.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxJava中的RxBus
 */
public class RxBus {

    private final Subject<Object> subject;

    private static class Holder {
        /**
         * Created on the first getInstance call; Java class initialisation makes this thread-safe.
         */
        private static final RxBus INSTANCE = new RxBus();
    }

    private RxBus() {
        // toSerialized lets post be called from several threads at once.
        subject = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        return RxBus.Holder.INSTANCE;
    }

    /**
     * @param object 事件对象
     */
    public void post(Object object) {
        // Only current subscribers receive the event; nothing is replayed to later ones.
        subject.onNext(object);
    }

    /**
     * @param eventType 事件对象类型
     * @param <T>       事件对象类型
     * @return 事件对象可被观察的Observable
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
