/*
 * Shows the signed-in user's profile and lets them change region, gender and display name, then
 * sends the changes to the server. onCreate wires the click listeners and builds two picker
 * dialogs, one from the city list and one from a fixed gender list, then starts an asynchronous
 * fetch. The network callbacks never touch views directly: they post messages to mHandler, which
 * fills the views on success and closes the screen with a toast on failure. mUser is the shared
 * state. Picker choices are written into it, and save reads region and sex from it, so edits made
 * before it loads are shown but not kept.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.api.ApiUrls;
import net.dramevel.bean.ItemBean;
import net.dramevel.bean.Response;
import net.dramevel.bean.User;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.PickerDialogListener;
import net.dramevel.widget.PickerDialog;
import net.dramevel.widget.ToastFactory;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.Utils.LogUtil;
import net.ixleria.lib.net.Utils.TextUtil;

import roboguice.inject.InjectView;

/**
 * @desc 用户信息展示
 */
public class ActivityProfile extends ActivityBase implements View.OnClickListener {
    @InjectView(R.id.text_username)
    TextView          mTextUserName;    //用户名
    @InjectView(R.id.text_bind_email)
    TextView          mTextBindEmail;   //绑定邮箱地址
    @InjectView(R.id.text_bind_mobile)
    TextView          mTextBindMobile;  //绑定手机号
    @InjectView(R.id.text_position)
    TextView          mTextPosition;    //所在地区
    @InjectView(R.id.text_real_name)
    EditText          mTextRealName;    //昵称
    @InjectView(R.id.text_gender)
    TextView          mTextGender;      //性别

    @InjectView(R.id.btn_real_name)
    RelativeLayout    mBtnRealName;     //修改昵称按钮
    @InjectView(R.id.btn_gender)
    RelativeLayout    mBtnGender;       //性别按钮
    @InjectView(R.id.btn_position)
    RelativeLayout    mBtnPosition;     //所在地区按钮

    @InjectView(R.id.btn_save)
    Button            mBtnSave;         //保存按钮

    /**
     * Index passed to showDialog as the initially selected row; set both by fillData and by the
     * picker callbacks, so a reopened dialog starts at the last choice.
     */
    private PickerDialog           mCityDialog;   //城市信息dialog
    private PickerDialog           mGenderDialog; //性别dialog
    private ArrayList<ItemBean>    mCitys;        //城市信息
    private ArrayList<ItemBean>    mGender;       //性别信息
    private int                    mCityPosition;  //城市pos
    private int                    mGenderPosition;  //性别pos
    /**
     * Local message codes handled in mHandler's switch next to MSG_ID_SID_INVALID;
     * super.handleMessage sees each message before that switch does.
     */
    private final int MSG_ID_GET_USER_INFO_SUCCESS = 0; //获取用户信息成功
    private final int MSG_ID_GET_USER_INFO_FAILED = 1; //获取用户信息失败
    /**
     * Null until a load succeeds and fromJsonByObj returns an object; the picker callbacks and
     * updateUserInfo check for null before using it.
     */
    private User                   mUser;          //用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // init must run first because fillData, reached later through the handler, walks mCitys
        // and mGender.
        init();
        getUserInfo();
    }

    private void init(){
        mBtnPosition.setOnClickListener(this);
        mBtnRealName.setOnClickListener(this);
        mBtnGender.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        // City entries are read through JsonUtil from citys.txt; their names are what get stored
        // and sent as the region.
        mCitys = JsonUtil.generateDoubleData(mContext,"citys.txt");
        mGender = generateGenderList();
        mCityDialog = new PickerDialog(this,R.style.PickerViewDialogTheme,mCitys);
        mGenderDialog = new PickerDialog(mContext,R.style.PickerViewDialogTheme,mGender);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                updateUserInfo();
                break;
            case R.id.btn_position:
                mCityDialog.showDialog(new PickerDialogListener() {
                    @Override
                    public void onClickOk(int id, String name, int pos) {
                        mTextPosition.setText(name);
                        if (mUser != null) {
                            mUser.setRegion1(name);
                        }
                        mCityPosition = pos;
                    }
                },mCityPosition);
                break;
            case R.id.btn_gender:
                mGenderDialog.showDialog(new PickerDialogListener() {
                    @Override
                    public void onClickOk(int id, String name, int pos) {
                        mTextGender.setText(name);
                        if (mUser != null) {
                            // The gender id becomes its decimal string, so picking 男 (id 1) stores
                            // "1" and 保密 (id -1) stores "-1", the same form fillData compares
                            // against.
                            mUser.setSex(id+"");
                        }
                        mGenderPosition = pos;
                    }
                },mGenderPosition);
                break;
        }
    }

    /**
     * 填充数据
     * @param user
     */
    private void fillData(User user){
        mTextUserName.setText(user.getUserName());
        mTextBindEmail.setText(TextUtil.isEmpty(user.getEmail()) ? "暂未绑定" : user.getEmail());
        mTextBindMobile.setText(TextUtil.isEmpty(user.getMobile_number()) ? "暂未绑定" : user.getMobile_number());
        // Looks for the list index whose name equals the user's region; every miss resets to 0 and
        // a hit stops the loop, so region "X" at index 3 ends with mCityPosition 3, while an empty
        // or unknown region leaves 0. An empty city list leaves the old value.
        int i = 0;
        for(;i< mCitys.size();i++){
            if(TextUtil.isEmpty(user.getRegion1()) || !user.getRegion1().equals(mCitys.get(i).getName())){
                mCityPosition = 0;
            }else{
                mCityPosition = i;
                break;
            }
        }

        // The raw region text is shown even when it matched no city entry.
        mTextPosition.setText(user.getRegion1());

        mTextRealName.setText(TextUtil.isEmpty(user.getRealname()) ? "" : user.getRealname());

        i = 0;
        for(;i<mGender.size();i++){
            // Compares the sex string with String.valueOf(id); sex "0" hits index 1 (女), giving
            // mGenderPosition 1. A value matching no entry falls through every else, leaving empty
            // text and position 0.
            if(user.getSex().equals(String.valueOf(mGender.get(i).getId()))){
                mTextGender.setText(mGender.get(i).getName());
                mGenderPosition = i;
                break;
            }else{
                mTextGender.setText("");
                mGenderPosition = 0;
            }
        }
    }

    /**
     * The list order fixes picker positions: 0 is 保密 (id -1), 1 is 女 (id 0), 2 is 男 (id 1).
     * Positions index this list; ids are what is sent as sex.
     */
    private ArrayList<ItemBean> generateGenderList(){
        ArrayList<ItemBean> genders = new ArrayList<>();
        ItemBean secretItem = new ItemBean();
        secretItem.setId(-1);
        secretItem.setName("保密");
        ItemBean femaleItem = new ItemBean();
        femaleItem.setId(0);
        femaleItem.setName("女");
        ItemBean maleItem = new ItemBean();
        maleItem.setId(1);
        maleItem.setName("男");
        genders.add(secretItem);
        genders.add(femaleItem);
        genders.add(maleItem);
        return genders;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        LogUtil.d("TAG","ccc----dddddd");
        Map<String, String> paramMap = new HashMap<>();
        // The stored session id is the only parameter; an expired one comes back through
        // sidInvalid rather than interpret.
        paramMap.put("sid", mPrefs.getSid());
        NetworkManager.getInstance(mContext);
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.GET_USER_INFO, paramMap, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
                // MSG_ID_SHOW_PROGRESS_DIALOG, MSG_ID_CLOSE_PROGRESS_DIALOG and MSG_ID_SID_INVALID go to
                // mHandler. Only MSG_ID_SID_INVALID has a case of its own there. The others are acted on
                // only by super.handleMessage.
                mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
                LogUtil.d(TAG, "getUserInfo launchProgress!!!");
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "getUserInfo interpret!!! json : " + json);
                Response response = JsonUtil.getResponseBean(json);
                // Code 0 marks success; any other code is reported as a failed load, which closes
                // the screen.
                if (response.getCode() == 0) {
                    // The user is parsed a second time from the whole reply; a null result is
                    // treated like an error code.
                    mUser = User.fromJsonByObj(json);
                    if (mUser == null) {
                        mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_failed_get_user_info)).sendToTarget();
                        return;
                    }
                    // Success is posted before the head image URL is saved, and fillData runs only
                    // when the handler processes the message.
                    mHandler.sendEmptyMessage(MSG_ID_GET_USER_INFO_SUCCESS);
                    mPrefs.updateHeadImgUrl(mUser);
                } else {
                    mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_failed_get_user_info)).sendToTarget();
                }
            }

            @Override
            public void cancelProgress() {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                LogUtil.d(TAG, "getUserInfo cancelProgress!!!");
            }

            @Override
            public void sidInvalid() {
                mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
            }

            @Override
            public void networkException(NetworkException e) {
                e.printStackTrace();
                // Network errors and no-network reuse the failure code, so they also finish the
                // activity with their own message text.
                mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(MSG_ID_GET_USER_INFO_FAILED, getString(R.string.code_no_network)).sendToTarget();
            }
        });

    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo() {
        // Saving before a successful load does nothing, since region and sex come from mUser.
        if (mUser == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", mPrefs.getSid());
        // Region and sex carry the latest picker choices held in mUser; realname is read from the
        // edit field at the moment save is pressed.
        paramMap.put("region", mUser.getRegion1());
        paramMap.put("sex", mUser.getSex());
        paramMap.put("realname", mTextRealName.getText().toString());
        NetworkManager.getInstance(mContext).asyncPostRequest(ApiUrls.UPDATE_USER_INFO, paramMap, null, new JSONInterpret() {
            @Override
            public void launchProgress() {
                mHandler.sendEmptyMessage(MSG_ID_SHOW_PROGRESS_DIALOG);
                LogUtil.d(TAG, "updateUserInfo launchProgress!!!");
            }

            @Override
            public void interpret(String json) {
                LogUtil.d(TAG, "updateUserInfo interpret!!! json : " + json);
                Response response = JsonUtil.getResponseBean(json);
                if (response.getCode() == 0) {
                    // Every update outcome is posted as MSG_ID_SHOW_TOAST, which has no case in this
                    // handler, so super.handleMessage decides how it is shown.
                    mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "修改资料成功").sendToTarget();
                }else {
                    mHandler.obtainMessage(MSG_ID_SHOW_TOAST, "修改资料失败").sendToTarget();
                }
            }

            @Override
            public void cancelProgress() {
                mHandler.sendEmptyMessage(MSG_ID_CLOSE_PROGRESS_DIALOG);
                LogUtil.d(TAG, "updateUserInfo cancelProgress!!!");
            }

            @Override
            public void sidInvalid() {
                // This path logs and posts MSG_ID_SID_INVALID, as the load path does.
                LogUtil.d(TAG, "sidInvalid cancelProgress!!!");
                mHandler.sendEmptyMessage(MSG_ID_SID_INVALID);
            }

            @Override
            public void networkException(NetworkException e) {
                e.printStackTrace();
                // Unlike the load path, a failed save only shows a toast and the screen stays open
                // for another try.
                mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_network_exception)).sendToTarget();
            }

            @Override
            public void noNetwork() {
                mHandler.obtainMessage(MSG_ID_SHOW_TOAST, getString(R.string.code_no_network)).sendToTarget();
            }
        });
    }

    private BaseHandler mHandler = new BaseHandler(){
      @Override
      public void handleMessage(android.os.Message msg) {
          // The base handler runs first for every message, including the progress and toast codes
          // that this switch does not list.
          super.handleMessage(msg);
          switch (msg.what){
              case MSG_ID_GET_USER_INFO_SUCCESS:
                  fillData(mUser);
                  break;
              case MSG_ID_GET_USER_INFO_FAILED:
                  // The screen is finished before the toast is shown; the text arrives in msg.obj
                  // from whichever callback failed.
                  finish();
                  ToastFactory.showToast(mContext, (String) msg.obj);
                  break;
              case MSG_ID_SID_INVALID:
                  // A session rejected by the server only gets a toast here; any further handling
                  // comes from super.handleMessage.
                  ToastFactory.showToast(mContext, getString(R.string.code_9708));
                  break;
          }
      }
    };
}
