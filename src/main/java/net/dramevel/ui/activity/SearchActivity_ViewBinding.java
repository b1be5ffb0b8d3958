/*
 * Connects the search screen's fields to views in an inflated layout and later releases them. The
 * constructor looks up each view by resource id, checks it against the field's type and stores it
 * straight into the activity's package-visible fields. unbind clears those same fields so the
 * activity no longer holds the views. The constructor must run before unbind, and unbind may run
 * only once.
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

import com.zhy.view.flowlayout.TagFlowLayout;

import net.dramevel.R;
import net.dramevel.widget.EmptyView;

import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another type,
    // and the message names the field, so a layout change that drops any of these ids breaks
    // binding at construction time.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEtSearch'", EditText.class);
    target.id_flowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'id_flowlayout'", TagFlowLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_search_course, "field 'mListView'", ListView.class);
    target.mLinear_search_record = Utils.findRequiredViewAsType(source, R.id.view_search_record, "field 'mLinear_search_record'", LinearLayout.class);
    target.mLinear_search_result = Utils.findRequiredViewAsType(source, R.id.view_search_result, "field 'mLinear_search_result'", LinearLayout.class);
    target.mImage_search = Utils.findRequiredViewAsType(source, R.id.image_search, "field 'mImage_search'", ImageView.class);
    target.mText_clear_record = Utils.findRequiredViewAsType(source, R.id.text_clear_record, "field 'mText_clear_record'", TextView.class);
    target.mRelative_category_one = Utils.findRequiredViewAsType(source, R.id.relative_category_one, "field 'mRelative_category_one'", RelativeLayout.class);
    target.mRelative_category_two = Utils.findRequiredViewAsType(source, R.id.relative_category_two, "field 'mRelative_category_two'", RelativeLayout.class);
    target.mText_category_one = Utils.findRequiredViewAsType(source, R.id.text_category_one, "field 'mText_category_one'", TextView.class);
    target.mText_category_two = Utils.findRequiredViewAsType(source, R.id.text_category_two, "field 'mText_category_two'", TextView.class);
    target.mImage_category_one = Utils.findRequiredViewAsType(source, R.id.img_category_one, "field 'mImage_category_one'", ImageView.class);
    target.mImage_category_two = Utils.findRequiredViewAsType(source, R.id.img_category_two, "field 'mImage_category_two'", ImageView.class);
    target.mLinear_pop = Utils.findRequiredViewAsType(source, R.id.linear_pop, "field 'mLinear_pop'", LinearLayout.class);
    target.mRelative_top_search = Utils.findRequiredViewAsType(source, R.id.relative_top_search, "field 'mRelative_top_search'", RelativeLayout.class);
    target.mRelative_free = Utils.findRequiredViewAsType(source, R.id.relative_free, "field 'mRelative_free'", RelativeLayout.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTextTop = Utils.findRequiredViewAsType(source, R.id.text_top, "field 'mTextTop'", TextView.class);
    // The view at empty_view must be the app's EmptyView class or a subclass of it, or the type
    // check fails.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  /**
   * CallSuper makes any subclass that overrides unbind call this version too, so these fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The back reference is dropped before the view fields are cleared, so this object no longer
    // refers to the activity once unbind returns.
    this.target = null;

    // Nulls every field the constructor set, in the same order; a field added to the constructor
    // needs a matching line here.
    target.mEtSearch = null;
    target.id_flowlayout = null;
    target.mListView = null;
    target.mLinear_search_record = null;
    target.mLinear_search_result = null;
    target.mImage_search = null;
    target.mText_clear_record = null;
    target.mRelative_category_one = null;
    target.mRelative_category_two = null;
    target.mText_category_one = null;
    target.mText_category_two = null;
    target.mImage_category_one = null;
    target.mImage_category_two = null;
    target.mLinear_pop = null;
    target.mRelative_top_search = null;
    target.mRelative_free = null;
    target.mSwipeRefresh = null;
    target.mTextTop = null;
    target.emptyView = null;
  }
}
