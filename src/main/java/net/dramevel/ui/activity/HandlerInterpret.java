package net.dramevel.ui.activity;

import android.content.Context;
import android.os.Handler;

import net.dramevel.R;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;

/**
 * A screen's request callback that hands failures to the screen's Handler: no network or a network
 * error as message errorWhat with its text, an invalid session as empty message sidWhat (-1: none).
 */
abstract class HandlerInterpret implements JSONInterpret {

    private final Context context;
    private final Handler handler;
    private final int errorWhat;
    private final int sidWhat;

    HandlerInterpret(Context context, Handler handler, int errorWhat, int sidWhat) {
        this.context = context;
        this.handler = handler;
        this.errorWhat = errorWhat;
        this.sidWhat = sidWhat;
    }

    @Override
    public void noNetwork() {
        error(R.string.code_no_network);
    }

    @Override
    public void networkException(NetworkException e) {
        error(R.string.code_network_exception);
    }

    private void error(int text) {
        if (errorWhat >= 0) {
            handler.obtainMessage(errorWhat, context.getString(text)).sendToTarget();
        }
    }

    @Override
    public void launchProgress() {
    }

    @Override
    public void cancelProgress() {
    }

    @Override
    public void sidInvalid() {
        if (sidWhat >= 0) {
            handler.sendEmptyMessage(sidWhat);
        }
    }
}
