/*
 * Copies nine views from the inflated layout into UserInfoActivity's fields when created, and sets
 * them back to null on unbind.
 */
package net.dramevel.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;

import net.dramevel.R;

import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    /**
     * Each lookup finds the id under source and casts it to the field's type.
     * findRequiredViewAsType throws IllegalStateException naming the field if the view is missing
     * or has the wrong type, so a layout without one of these ids fails at bind time.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.rlPicDir = Utils.findRequiredViewAsType(source, R.id.rl_pic_dir, "field 'rlPicDir'", RelativeLayout.class);
        target.riImgHeader = Utils.findRequiredViewAsType(source, R.id.ri_img_header, "field 'riImgHeader'", RoundedImageView.class);
        target.editRealName = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'editRealName'", EditText.class);
        target.editNickname = Utils.findRequiredViewAsType(source, R.id.edit_nickname, "field 'editNickname'", EditText.class);
        target.textBirth = Utils.findRequiredViewAsType(source, R.id.text_birth, "field 'textBirth'", TextView.class);
        target.rlBirth = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'rlBirth'", RelativeLayout.class);
        target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvCompleted'", TextView.class);
        target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
        target.rlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rlSex'", RelativeLayout.class);
    }

    /**
     * target is cleared before the fields are nulled, so a second unbind fails the null check and
     * throws instead of running again. Afterwards the activity keeps none of these views.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlPicDir = null;
        target.riImgHeader = null;
        target.editRealName = null;
        target.editNickname = null;
        target.textBirth = null;
        target.rlBirth = null;
        target.tvCompleted = null;
        target.textSex = null;
        target.rlSex = null;
    }
}
