/*
 * Connects SearchVipCourseActivity's view fields to the views in its layout, and clears them
 * again. The constructor looks up each required view by id under a root view and assigns it to the
 * matching field. The lookup fails if any id is missing or holds a view of another type. unbind
 * nulls the same fields. ButterKnife.bind(this) in onCreate creates one of these with the window's
 * decor view as root, so the activity's layout must already be set when that call runs.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import net.dramevel.R;

public class SearchVipCourseActivity_ViewBinding implements Unbinder {
  private SearchVipCourseActivity target;

  @UiThread
  public SearchVipCourseActivity_ViewBinding(SearchVipCourseActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchVipCourseActivity_ViewBinding(SearchVipCourseActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is absent or of the wrong
    // class.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEtSearch'", EditText.class);
    target.id_flowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'id_flowlayout'", TagFlowLayout.class);
    target.mImage_search = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'mImage_search'", ImageView.class);
    target.mLinear_record = Utils.findRequiredViewAsType(source, R.id.view_search_record, "field 'mLinear_record'", LinearLayout.class);
    target.mLinear_list = Utils.findRequiredViewAsType(source, R.id.view_search_list, "field 'mLinear_list'", LinearLayout.class);
    target.mRelative_top_search = Utils.findRequiredViewAsType(source, R.id.relative_top_search, "field 'mRelative_top_search'", RelativeLayout.class);
    target.mRelative_top_category = Utils.findRequiredViewAsType(source, R.id.relative_top_category, "field 'mRelative_top_category'", RelativeLayout.class);
    target.mText_category = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'mText_category'", TextView.class);
    target.mList_result = Utils.findRequiredViewAsType(source, R.id.list_search_result, "field 'mList_result'", ListView.class);
    target.mLinear_loading = Utils.findRequiredViewAsType(source, R.id.linear_loading, "field 'mLinear_loading'", LinearLayout.class);
    target.mLinear_loading_fail = Utils.findRequiredViewAsType(source, R.id.linear_loading_fail, "field 'mLinear_loading_fail'", LinearLayout.class);
    target.mLinear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'mLinear_empty'", LinearLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mLinear_all = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'mLinear_all'", LinearLayout.class);
    target.mLinear_vip = Utils.findRequiredViewAsType(source, R.id.linear_vip, "field 'mLinear_vip'", LinearLayout.class);
    target.mImage_all = Utils.findRequiredViewAsType(source, R.id.image_all, "field 'mImage_all'", ImageView.class);
    target.mImage_vip = Utils.findRequiredViewAsType(source, R.id.image_vip, "field 'mImage_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchVipCourseActivity target = this.target;
    // A second unbind throws instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the activity.
    this.target = null;

    // From here on every bound field in the activity is null; SearchHandler's null checks on some
    // of these fields cover this state.
    target.mEtSearch = null;
    target.id_flowlayout = null;
    target.mImage_search = null;
    target.mLinear_record = null;
    target.mLinear_list = null;
    target.mRelative_top_search = null;
    target.mRelative_top_category = null;
    target.mText_category = null;
    target.mList_result = null;
    target.mLinear_loading = null;
    target.mLinear_loading_fail = null;
    target.mLinear_empty = null;
    target.mSwipeRefresh = null;
    target.mLinear_all = null;
    target.mLinear_vip = null;
    target.mImage_all = null;
    target.mImage_vip = null;
  }
}
