package net.dramevel.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the dialogs that name their layout: inflates it, then lets the subclass find its views,
 * fill them and bind listeners; the window takes the width getWidthRatio returns. Written from its
 * one subclass, WeChatMiniProgramDialog.
 */
public abstract class AbsDialogFragment extends DialogFragment {
  protected int screenWidth;
  private View rootView;

  protected abstract int getLayoutId();

  protected abstract void initViews();

  protected abstract void initData();

  protected abstract void bindListeners();

  protected abstract float getWidthRatio();

  protected View getRootView() {
    return rootView;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    rootView = inflater.inflate(getLayoutId(), container, false);
    initViews();
    initData();
    bindListeners();
    return rootView;
  }

  @Override public void onStart() {
    super.onStart();
    getDialog().getWindow().setLayout((int) getWidthRatio(), ViewGroup.LayoutParams.WRAP_CONTENT);
  }
}
