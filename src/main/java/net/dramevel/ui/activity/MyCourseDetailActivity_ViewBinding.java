/*
 * Binds each @BindView field of MyCourseDetailActivity to its view in source, looked up by id, and
 * releases the fields on unbind. The constructor fills all fifteen fields, and
 * findRequiredViewAsType fails when a view is missing or of the wrong type. unbind clears the
 * stored target before nulling the fields, so a second call throws.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class MyCourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which also uses it as the sign that the bindings are still live.
   */
  private MyCourseDetailActivity target;

  @UiThread
  public MyCourseDetailActivity_ViewBinding(MyCourseDetailActivity target, View source) {
    this.target = target;

    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.imgOffline = Utils.findRequiredViewAsType(source, R.id.img_offline, "field 'imgOffline'", ImageView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.tvLivingDate = Utils.findRequiredViewAsType(source, R.id.tv_living_date, "field 'tvLivingDate'", TextView.class);
    target.tvExpiryDate = Utils.findRequiredViewAsType(source, R.id.tv_expiry_date, "field 'tvExpiryDate'", TextView.class);
    target.tvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'tvTotalProgress'", TextView.class);
    target.tvEnterLiving = Utils.findRequiredViewAsType(source, R.id.tv_enter_living, "field 'tvEnterLiving'", TextView.class);
    target.llHandouts = Utils.findRequiredViewAsType(source, R.id.ll_handouts, "field 'llHandouts'", LinearLayout.class);
    target.llTeacherWx = Utils.findRequiredViewAsType(source, R.id.ll_teacher_wx, "field 'llTeacherWx'", LinearLayout.class);
    target.llExpress = Utils.findRequiredViewAsType(source, R.id.ll_express, "field 'llExpress'", LinearLayout.class);
    target.imgExpressNext = Utils.findRequiredViewAsType(source, R.id.img_express_next, "field 'imgExpressNext'", ImageView.class);
    target.rlExpress = Utils.findRequiredViewAsType(source, R.id.rl_express, "field 'rlExpress'", RelativeLayout.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.nsMyCourseDetail = Utils.findRequiredViewAsType(source, R.id.ns_mycourse_detail, "field 'nsMyCourseDetail'", NestedScrollView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local and clearing this.target before nulling the fields makes a repeat call
    // fail fast with IllegalStateException instead of clearing twice.
    MyCourseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseName = null;
    target.imgOffline = null;
    target.tvPrompt = null;
    target.tvLivingDate = null;
    target.tvExpiryDate = null;
    target.tvTotalProgress = null;
    target.tvEnterLiving = null;
    target.llHandouts = null;
    target.llTeacherWx = null;
    target.llExpress = null;
    target.imgExpressNext = null;
    target.rlExpress = null;
    target.rvCourse = null;
    target.nsMyCourseDetail = null;
    target.emptyView = null;
  }
}
