/*
 * A ResponseCallback that, when the request fails, runs the base error handling and then shows a
 * network error toast. The toast needs a context: it uses the owner if it is a Context, else the
 * owner fragment's activity while attached, else the app-wide context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * A ResponseCallback that tells the user when the request itself failed (no answer).
 */
public abstract class ErrorToastSubscriber<T> extends ResponseCallback<T> {

    public ErrorToastSubscriber(Object owner) {
        super(owner);
    }

    @Override
    public void onError(Throwable e) {
        // The base handling runs before the toast.
        super.onError(e);
        AppToast.show(context(), "网络异常,请稍后再试");
    }

    private Context context() {
        if (owner instanceof Context)
            return (Context) owner;
        if (owner instanceof Fragment) {
            // getActivity is null once the fragment is detached, and then the app context is used.
            Activity activity = ((Fragment) owner).getActivity();
            if (activity != null)
                return activity;
        }
        return AppContextHolder.getContext();
    }
}
