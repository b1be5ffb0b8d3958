package unnamed;

import net.dramevel.nets.IxleriaException;
import net.ixleria.lib.net.IxleriaRequestListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands the result of an Rx request to an IxleriaRequestListener: success then complete, or the
 * error then complete.
 */
public class ListenerObserver<M> implements Observer<M> {

    private final IxleriaRequestListener<M> listener;

    public ListenerObserver(IxleriaRequestListener<M> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(M m) {
        listener.onRequestSuccess(m);
    }

    @Override
    public void onError(Throwable e) {
        listener.onRequestError(e instanceof IxleriaException ? (IxleriaException) e : new IxleriaException(e));
        listener.onRequestComplete();
    }

    @Override
    public void onComplete() {
        listener.onRequestComplete();
    }
}
