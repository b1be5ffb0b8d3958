/*
 * Edits the user's sex with three mutually exclusive checkboxes. onCreate binds the views and
 * requests the current user info. Each box's listener unchecks the other two and recolours the
 * labels when its box is checked. The complete text posts the choice through submitSex only while
 * a box is checked, and replies go to callback objects built with this activity.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.UserInfo;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.NetworkManager;

public class ActivityReviseSex extends ActivityBase {
    CheckBox femaleBox;
    CheckBox maleBox;
    CheckBox secrecyBox;
    TextView completeText;
    UserInfo userInfo;

    private void bindViews() {
        femaleBox = (CheckBox) findViewById(R.id.check_box_female);
        maleBox = (CheckBox) findViewById(R.id.check_box_male);
        secrecyBox = (CheckBox) findViewById(R.id.check_box_secrecy);
        completeText = (TextView) findViewById(R.id.text_revise_complete);
    }


    ReviseSexHandler callback = new ReviseSexHandler(this);

    /**
     * The value sent comes from the boxes: male 1, female 0, secrecy -1. If
     * several are checked, the later put wins, so secrecy overrides female and female overrides
     * male. If none is checked, no "sex" key is sent.
     */
    final void submitSex() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", mPrefs.getSid());
        if (maleBox.isChecked()) {
            map.put("sex", "1");
        }
        if (femaleBox.isChecked()) {
            map.put("sex", "0");
        }
        if (secrecyBox.isChecked()) {
            map.put("sex", "-1");
        }
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.UPDATE_USER_INFO, map, null, new SubmitSexCallback(this));
    }

    private void fetchUserInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.GET_USER_INFO, map, null, new FetchSexCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_sex);
        bindViews();
        // Posted before the listeners are attached below.
        fetchUserInfo();
        // When one box is checked it is highlighted and the other two are unchecked. Each
        // setChecked(false) fires that box's own listener with isChecked false, which only greys
        // its label, so the chain stops there.
        femaleBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    femaleBox.setTextColor(getResources().getColor(R.color.blue));
                    secrecyBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                    maleBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                    secrecyBox.setChecked(false);
                    maleBox.setChecked(false);
                } else {
                    femaleBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                }
            }
        });

        secrecyBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    secrecyBox.setTextColor(getResources().getColor(R.color.blue));
                    femaleBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                    maleBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                    femaleBox.setChecked(false);
                    maleBox.setChecked(false);
                } else {
                    secrecyBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                }
            }
        });

        maleBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    maleBox.setTextColor(getResources().getColor(R.color.blue));
                    femaleBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                    secrecyBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                    femaleBox.setChecked(false);
                    secrecyBox.setChecked(false);
                } else {
                    maleBox.setTextColor(getResources().getColor(R.color.profile_header_bg));
                }
            }
        });

        completeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only while a box is checked.
                if (maleBox.isChecked() || femaleBox.isChecked() || secrecyBox.isChecked()) {
                    submitSex();
                } else {
                    ToastFactory.showToast(mContext, getString(R.string.choose_one));
                }
            }
        });
    }
}
