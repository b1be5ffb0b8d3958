/*
 * Wires a LiveViewHolder's seven view fields to the views with matching ids inside the row's root
 * view, and clears them again on unbind. Each lookup uses Butterknife's optional lookup, so an id
 * missing from the layout leaves its field null instead of failing. A view of the wrong class
 * fails the cast, and the quoted field name goes into the error message. One binding serves a
 * single unbind: after that call it holds no target and a second call throws.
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

public class CourseLiveListAdapter$LiveViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. It becomes null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  private CourseLiveListAdapter.LiveViewHolder target;

  @UiThread
  public CourseLiveListAdapter$LiveViewHolder_ViewBinding(CourseLiveListAdapter.LiveViewHolder target,
      View source) {
    this.target = target;

    target.imageDownload = Utils.findOptionalViewAsType(source, R.id.image_download, "field 'imageDownload'", ImageView.class);
    target.imageAudition = Utils.findOptionalViewAsType(source, R.id.image_audition, "field 'imageAudition'", ImageView.class);
    target.textKnowledgeTitle = Utils.findOptionalViewAsType(source, R.id.text_knowledge_title, "field 'textKnowledgeTitle'", TextView.class);
    target.textKnowledgeTeacher = Utils.findOptionalViewAsType(source, R.id.text_knowledge_teacher, "field 'textKnowledgeTeacher'", TextView.class);
    target.textKnowledgeTime = Utils.findOptionalViewAsType(source, R.id.text_knowledge_time, "field 'textKnowledgeTime'", TextView.class);
    target.tvLivingTag = Utils.findOptionalViewAsType(source, R.id.tv_living_tag, "field 'tvLivingTag'", TextView.class);
    target.tvTotalProgress = Utils.findOptionalViewAsType(source, R.id.tv_total_progress, "field 'tvTotalProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLiveListAdapter.LiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared. A second unbind then hits the
    // null check above and throws.
    this.target = null;

    target.imageDownload = null;
    target.imageAudition = null;
    target.textKnowledgeTitle = null;
    target.textKnowledgeTeacher = null;
    target.textKnowledgeTime = null;
    target.tvLivingTag = null;
    target.tvTotalProgress = null;
  }
}
