/*
 * Butter Knife binding for the live row holder. The constructor looks up four views by id in the
 * row and stores them in the holder's fields, and unbind clears those fields again.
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

public class KnowledgeAuditionAdapter$LiveViewHolder_ViewBinding implements Unbinder {
  private KnowledgeAuditionAdapter.LiveViewHolder target;

  @UiThread
  public KnowledgeAuditionAdapter$LiveViewHolder_ViewBinding(KnowledgeAuditionAdapter.LiveViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.imageAudition = Utils.findRequiredViewAsType(source, R.id.image_audition, "field 'imageAudition'", ImageView.class);
    target.textKnowledgeTitle = Utils.findRequiredViewAsType(source, R.id.text_knowledge_title, "field 'textKnowledgeTitle'", TextView.class);
    target.textKnowledgeTeacher = Utils.findRequiredViewAsType(source, R.id.text_knowledge_teacher, "field 'textKnowledgeTeacher'", TextView.class);
    target.textKnowledgeTime = Utils.findRequiredViewAsType(source, R.id.text_knowledge_time, "field 'textKnowledgeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeAuditionAdapter.LiveViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAudition = null;
    target.textKnowledgeTitle = null;
    target.textKnowledgeTeacher = null;
    target.textKnowledgeTime = null;
  }
}
