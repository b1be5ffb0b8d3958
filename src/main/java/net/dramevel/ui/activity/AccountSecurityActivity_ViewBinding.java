/*
 * Binds the three view fields of AccountSecurityActivity to views found under a given root, and
 * clears them on unbind. The constructor looks up each id as a required view of the stated type.
 * unbind works only once, since it sets target to null.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or holds another view type, and the
    // quoted field name appears in its error message.
    target.rlRevisePassword = Utils.findRequiredViewAsType(source, R.id.rl_revise_password, "field 'rlRevisePassword'", RelativeLayout.class);
    target.rlPhoneNum = Utils.findRequiredViewAsType(source, R.id.rl_phone_num, "field 'rlPhoneNum'", RelativeLayout.class);
    target.rvBindlist = Utils.findRequiredViewAsType(source, R.id.rv_bindlist, "field 'rvBindlist'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRevisePassword = null;
    target.rlPhoneNum = null;
    target.rvBindlist = null;
  }
}
