/*
 * Common base for the app's fragments. It binds annotated view fields once the view exists and
 * releases them when the view is destroyed. It hands RxJava subscriptions to the hosting activity.
 * It forwards hide, pause, resume and visibility-hint events to VdsAgent after the framework has
 * handled them.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import net.dramevel.ui.activity.BaseActivity;

import io.reactivex.disposables.Disposable;

@Instrumented
public class BaseFragment extends Fragment {

    /**
     * Set in onViewCreated and released in onDestroyView; unbinding nulls the bound fields, so
     * subclasses must null-check them in callbacks that can run after the view is gone.
     */
    private Unbinder unbinder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The host must be a BaseActivity or the cast throws; with no activity attached the
     * subscription is dropped without being registered.
     */
    protected void startRequest(Disposable subscription) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addSubscription(subscription);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
