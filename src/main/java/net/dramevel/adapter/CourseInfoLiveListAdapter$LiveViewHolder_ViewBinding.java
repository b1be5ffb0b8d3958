/*
 * Connects a LiveViewHolder to the views of its row. The constructor looks up five views by id in
 * the source view and stores them in the holder's fields, and unbind clears them again. Each
 * lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
 * missing or the view has another type, and names the field in its message.
 */
package net.dramevel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.dramevel.R;

import butterknife.internal.Utils;

public class CourseInfoLiveListAdapter$LiveViewHolder_ViewBinding implements Unbinder {
  private CourseInfoLiveListAdapter.LiveViewHolder target;

  /**
   * Runs when ButterKnife.bind(this, itemView) is called in LiveViewHolder's constructor.
   */
  @UiThread
  public CourseInfoLiveListAdapter$LiveViewHolder_ViewBinding(
      CourseInfoLiveListAdapter.LiveViewHolder target, View source) {
    this.target = target;

    target.imageAudition = Utils.findRequiredViewAsType(source, R.id.image_audition, "field 'imageAudition'", ImageView.class);
    target.textKnowledgeTitle = Utils.findRequiredViewAsType(source, R.id.text_knowledge_title, "field 'textKnowledgeTitle'", TextView.class);
    target.textKnowledgeTeacher = Utils.findRequiredViewAsType(source, R.id.text_knowledge_teacher, "field 'textKnowledgeTeacher'", TextView.class);
    target.textKnowledgeTime = Utils.findRequiredViewAsType(source, R.id.text_knowledge_time, "field 'textKnowledgeTime'", TextView.class);
    target.tvAudition = Utils.findRequiredViewAsType(source, R.id.tv_audition, "field 'tvAudition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInfoLiveListAdapter.LiveViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAudition = null;
    target.textKnowledgeTitle = null;
    target.textKnowledgeTeacher = null;
    target.textKnowledgeTime = null;
    target.tvAudition = null;
  }
}
