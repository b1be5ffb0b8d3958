/*
 * Binds the settings screen's ten view fields from an inflated layout and clears them again. The
 * constructor finds each view by id with a type check and assigns it into SettingActivity's
 * fields. unbind releases the activity, nulls the same ten fields, and throws if it is called a
 * second time.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the field named, so each
    // of these ids must exist in the bound layout.
    target.tvCacheDir = Utils.findRequiredViewAsType(source, R.id.tv_cache_dir, "field 'tvCacheDir'", TextView.class);
    target.switchWifiplay = Utils.findRequiredViewAsType(source, R.id.switch_wifiplay, "field 'switchWifiplay'", Switch.class);
    target.switchWifichache = Utils.findRequiredViewAsType(source, R.id.switch_wifichache, "field 'switchWifichache'", Switch.class);
    // The play-continuous and player-type switches are bound here, but SettingActivity attaches no
    // listeners to them.
    target.switchPlaycontinuous = Utils.findRequiredViewAsType(source, R.id.switch_playcontinuous, "field 'switchPlaycontinuous'", Switch.class);
    target.switchPlayertype = Utils.findRequiredViewAsType(source, R.id.switch_playertype, "field 'switchPlayertype'", Switch.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.rlCacheDir = Utils.findRequiredViewAsType(source, R.id.rl_cache_dir, "field 'rlCacheDir'", RelativeLayout.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same ten fields the constructor set; a field added there needs a line here too.
    target.tvCacheDir = null;
    target.switchWifiplay = null;
    target.switchWifichache = null;
    target.switchPlaycontinuous = null;
    target.switchPlayertype = null;
    target.tvCache = null;
    target.tvVersion = null;
    target.tvLogout = null;
    target.rlCacheDir = null;
    target.rlClearCache = null;
  }
}
