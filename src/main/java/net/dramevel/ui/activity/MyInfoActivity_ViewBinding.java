/*
 * Binding class for MyInfoActivity used with ButterKnife. Its constructor finds each annotated
 * view by id under a root view and assigns it to the matching activity field, and unbind sets
 * those fields back to null. Any required view that is missing or of the wrong type makes the
 * constructor fail, with the quoted field description in the error message.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dramevel.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
    private MyInfoActivity target;

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target) {
        // With no source given, the window's decor view is the search root, so any view in the
        // activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
        this.target = target;

        target.mText_complete = Utils.findRequiredViewAsType(source, R.id.text_complete, "field 'mText_complete'", TextView.class);
        target.mEdit_nickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'mEdit_nickname'", EditText.class);
        target.mEdit_real_name = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'mEdit_real_name'", EditText.class);
        target.mLinear_sex = Utils.findRequiredViewAsType(source, R.id.linear_sex, "field 'mLinear_sex'", LinearLayout.class);
        target.mText_sex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'mText_sex'", TextView.class);
        target.mLinear_birth = Utils.findRequiredViewAsType(source, R.id.linear_birth, "field 'mLinear_birth'", LinearLayout.class);
        target.mText_birth = Utils.findRequiredViewAsType(source, R.id.text_birth, "field 'mText_birth'", TextView.class);
        target.mLinear_address = Utils.findRequiredViewAsType(source, R.id.linear_address, "field 'mLinear_address'", LinearLayout.class);
        target.mText_address = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'mText_address'", TextView.class);
        target.mEdit_detail_address = Utils.findRequiredViewAsType(source, R.id.edit_detail_address, "field 'mEdit_detail_address'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInfoActivity target = this.target;
        // A second unbind call throws; clearing target first makes the unbind one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views.
        target.mText_complete = null;
        target.mEdit_nickname = null;
        target.mEdit_real_name = null;
        target.mLinear_sex = null;
        target.mText_sex = null;
        target.mLinear_birth = null;
        target.mText_birth = null;
        target.mLinear_address = null;
        target.mText_address = null;
        target.mEdit_detail_address = null;
    }
}
