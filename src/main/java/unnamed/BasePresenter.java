/*
 * Holds a presenter's view only through a WeakReference, so the presenter never keeps the view
 * alive. Rx subscriptions are collected in a CompositeDisposable that is created lazily and
 * cleared by detachView.
 */
package unnamed;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseView> {

    private WeakReference<V> view;
    private CompositeDisposable disposables;

    public void attachView(V view) {
        this.view = new WeakReference<V>(view);
    }

    public V getView() {
        // Null before attachView, after detachView, or once the view has been garbage collected,
        // so callers must check.
        return view == null ? null : view.get();
    }

    /**
     * 调用该方法传递过来解除订阅关系的Disposable
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void detachView() {
        if (disposables != null) {
            // clear disposes every entry but leaves the container usable for later adds.
            disposables.clear();
        }
        view = null;
    }

}
