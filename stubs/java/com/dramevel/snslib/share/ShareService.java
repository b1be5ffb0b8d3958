// Stand-in for the SNS sign-in library (com.dramevel.snslib): one platform's authorisation.
package com.dramevel.snslib.share;

import android.app.Activity;

public interface ShareService {

    /**
     * Asks the platform to authorise this app; the outcome reaches listener.
     */
    void login(Activity activity, AuthListener listener);

    interface AuthListener {
        void onComplete(String uid, String accessToken, String userName);

        void onError(String message);

        void onCancel();
    }
}
