/*
 * Shows and edits the signed-in user's profile: nickname, real name, sex, birthday, region and
 * detailed address. On creation it binds the views and posts the session id to the get-info
 * endpoint. The JSON callback hands the parsed User to InfoHandler, which fills the fields. Sex,
 * birthday and region are picked through a three-check-box dialog, a date picker and a three-level
 * region picker built from the bundled province.json asset. Those choices are kept in mSexId,
 * mProvince, mCity and mDistrict and in the label views. The complete button posts the filled-in
 * values plus the sex code, and a code-0 reply makes the handler show a toast and finish the
 * activity.
 */
package net.dramevel.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import net.dramevel.R;
import net.dramevel.bean.JsonBean;
import net.dramevel.bean.Response;
import net.dramevel.bean.User;
import net.dramevel.db.PreferencesUtil;
import net.dramevel.protocol.APIProtocol;
import net.dramevel.utils.JsonUtil;
import net.dramevel.utils.Logger;
import net.dramevel.utils.ToastUtil;
import net.ixleria.lib.net.JSONInterpret;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.NetworkManager;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes read by InfoHandler's switch; each must stay distinct or two cases would
     * collide.
     */
    private static final int MSG_LOAD_SUCCESS = 0;

    private static final int MSG_ID_GET_USER_INFO = 1;

    private static final int MSG_ID_UPDATE_USER_INFO_SUCCESSFUL = 2;

    @BindView (R.id.text_complete)
    TextView  mText_complete;

    @BindView (R.id.edit_nickname)
    EditText  mEdit_nickname;
    @BindView (R.id.edit_real_name)
    EditText  mEdit_real_name;

    @BindView (R.id.linear_sex)
    LinearLayout mLinear_sex;
    @BindView (R.id.text_sex)
    TextView     mText_sex;

    @BindView (R.id.linear_birth)
    LinearLayout mLinear_birth;
    @BindView (R.id.text_birth)
    TextView     mText_birth;

    @BindView (R.id.linear_address)
    LinearLayout mLinear_address;
    @BindView (R.id.text_address)
    TextView     mText_address;
    @BindView (R.id.edit_detail_address)
    EditText     mEdit_detail_address;

    /**
     * Kept in a field so the finish button in the picker's custom layout can reach the picker it
     * belongs to and call returnData and dismiss on it.
     */
    private TimePickerView pvCustomTime;

    /**
     * These three are looked up again from a freshly inflated layout on every showSexDialog call,
     * and each one's listener reads and changes the other two.
     */
    CheckBox mCheck_box_female;
    CheckBox mCheck_box_male;
    CheckBox mCheck_box_secrecy;

    /**
     * Created during field initialisation, so the handler is tied to the thread that constructs
     * the activity; the network callbacks hand their results to it instead of touching views
     * themselves.
     */
    private InfoHandler mHandler = new InfoHandler(this);
    /**
     * Holds the sex selector layout most recently inflated by showSexDialog.
     */
    View                view;

    /**
     * Sex code as used throughout: 1 is male, 0 female and -1 kept private. Starting at -1 means
     * the dialog opens with the private box checked, and "-1" is sent if the server's value never
     * arrived.
     */
    private int mSexId = -1;

    /**
     * Province, city and district stay empty until the region picker returns a choice; they are
     * not filled from the loaded profile, and updateUserInfo leaves out any that are still empty.
     */
    private String mProvince = "";

    private String mCity = "";

    private String mDistrict = "";

    /**
     * Three lists kept in parallel by picker position: for province p, mArrayCities.get(p) holds
     * its city names and mArrayAreas.get(p).get(c) holds the areas of its city c.
     */
    private ArrayList<JsonBean>          mArrayProvince = new ArrayList<>();

    private ArrayList<ArrayList<String>> mArrayCities   = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<String>>> mArrayAreas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Binding must follow setContentView, because the views are found in the inflated layout.
        // It must also come before the request and the listeners, since both use the bound fields.
        ButterKnife.bind(this);
        // The request is asynchronous, so the fields stay empty until the handler receives
        // MSG_ID_GET_USER_INFO.
        getUserInfo();
        setAllListener();
    }

    private void setAllListener() {
        mLinear_sex.setOnClickListener(this);
        mLinear_address.setOnClickListener(this);
        mLinear_birth.setOnClickListener(this);
        mText_complete.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the instrumentation agent first, then dispatches on the clicked
        // view's id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.text_complete:
                updateUserInfo();
                break;
            case R.id.linear_sex://弹出性别选择界面
                showSexDialog();
                break;
            case R.id.linear_birth://弹出生日选择界面
                initCustomTimePicker();
                break;
            case R.id.linear_address://弹出选择地区界面
                initJsonData();
                break;
            default:
                break;

        }

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        HashMap<String, String> param = new HashMap<>();
        // The session id is always sent, while each field below is added only when it is
        // non-empty, so blank inputs are left out of the request instead of being sent as empty
        // strings.
        param.put("sid", PreferencesUtil.getSid());
        //生日
        if (!TextUtils.isEmpty(mText_birth.getText())) {
            param.put("birthday", mText_birth.getText().toString());
        }

        //昵称
        if (!TextUtils.isEmpty(mEdit_nickname.getText())) {
            param.put("nickname", mEdit_nickname.getText().toString());
        }

        //真实姓名(实名)
        if (!TextUtils.isEmpty(mEdit_real_name.getText())) {
            param.put("realname", mEdit_real_name.getText().toString());
        }

        //省
        if (!TextUtils.isEmpty(mProvince)) {
            param.put("province", mProvince);
        }
        //市
        if (!TextUtils.isEmpty(mCity)) {
            param.put("city", mCity);
        }
        //县
        if (!TextUtils.isEmpty(mDistrict)) {
            param.put("district", mDistrict);
        }
        //详细地址
        if (!TextUtils.isEmpty(mEdit_detail_address.getText().toString())) {
            param.put("address", mEdit_detail_address.getText().toString());
        }

        //性别
        param.put("sex", String.valueOf(mSexId));

        // Only interpret acts on the reply; the progress, session, network-error and no-network
        // callbacks do nothing here.
        NetworkManager.getInstance(activity)
                      .asyncPostRequest(APIProtocol.URL_UPDATE_USER_INFO, param, null, new JSONInterpret() {
                          @Override
                          public void launchProgress() {

                          }

                          @Override
                          public void cancelProgress() {

                          }

                          @Override
                          public void sidInvalid() {

                          }

                          @Override
                          public void interpret(String json) {
                              Logger.d("updateUserInfo interpret json---" + json);
                              Response response = JsonUtil.getResponseBean(json);
                              // Code 0 counts as success. The handler then shows the toast and
                              // closes the screen; any other code leaves the screen as it is, with
                              // no message.
                              if (response.getCode() == 0) {
                                  //修改成功
                                  mHandler.sendEmptyMessage(MSG_ID_UPDATE_USER_INFO_SUCCESSFUL);
                              }
                          }

                          @Override
                          public void networkException(NetworkException networkException) {

                          }

                          @Override
                          public void noNetwork() {

                          }
                      });
    }

    /**
     * 获得用户信息
     */
    private void getUserInfo() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", PreferencesUtil.getSid());
        NetworkManager.getInstance(activity)
                      .asyncPostRequest(APIProtocol.URL_GET_USER_INFO, paramMap, null, new JSONInterpret() {
                          @Override
                          public void launchProgress() {

                          }

                          @Override
                          public void cancelProgress() {

                          }

                          @Override
                          public void sidInvalid() {

                          }

                          @Override
                          public void interpret(String s) {
                              Logger.d("getUserInfo interpret json---" + s);
                              Response beanResponse = JsonUtil.getResponseBean(s);
                              if (beanResponse.getCode() == 0) {
                                  // The User is parsed again from the whole raw JSON string,
                                  // separately from the Response wrapper used for the code check.
                                  User user = User.fromJsonByObj(s);
                                  Logger.d("get UserInfo --- " + user.toString());
                                  // The parsed user travels in msg.obj, and the handler casts it
                                  // back to User.
                                  mHandler.obtainMessage(MSG_ID_GET_USER_INFO, user).sendToTarget();
                              }
                          }

                          @Override
                          public void networkException(NetworkException networkException) {

                          }

                          @Override
                          public void noNetwork() {

                          }
                      });
    }

    /**
     * Reads the asset text, has Gson turn it into a list of JsonBean, and flattens it into the
     * parallel city and area lists. It then posts MSG_LOAD_SUCCESS, and the handler opens the
     * picker from that message.
     */
    private void initJsonData() {
        String JsonData = JsonUtil.getJson(this, "province.json");
        Gson gson = new Gson();
        mArrayProvince = gson.fromJson(JsonData, new TypeToken<ArrayList<JsonBean>>() {
        }.getType());

        for (int i = 0; i < mArrayProvince.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            for (int c = 0; c < mArrayProvince.get(i).getCityList().size(); c++) {
                String CityName = mArrayProvince.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();

                // A city with a null or empty area list gets a single "" entry, so the third
                // column still has one row at index 0. Picking it sets mDistrict to "", and
                // updateUserInfo then leaves district out.
                if (mArrayProvince.get(i).getCityList().get(c).getArea() == null || mArrayProvince.get(i)
                                                                                                 .getCityList()
                                                                                                 .get(c)
                                                                                                 .getArea()
                                                                                                 .size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < mArrayProvince.get(i)
                                                      .getCityList()
                                                      .get(c)
                                                      .getArea()
                                                      .size(); d++) {
                        String AreaName = mArrayProvince.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            // Adding the city list and the area list together for every province keeps index p
            // aligned across mArrayProvince, mArrayCities and mArrayAreas.
            mArrayCities.add(CityList);
            mArrayAreas.add(Province_AreaList);
        }
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void showPickerView() {// 弹出选择器

        // The three option values are row indices into the parallel lists passed to setPicker
        // below, which links the columns so a change of province refreshes the city and area rows.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mProvince = mArrayProvince.get(options1).getPickerViewText();
                mCity = mArrayCities.get(options1).get(options2);
                mDistrict = mArrayAreas.get(options1).get(options2).get(options3);
                // The label joins the three names with single spaces, the same layout the handler
                // uses when it shows the loaded address.
                mText_address.setText(mProvince + " " + mCity + " "+mDistrict);
            }
        }).setTitleText("城市选择")
                                                                             .setDividerColor(getResources()
                                                                                                      .getColor(R.color.red))
                                                                             .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                                                                             .setContentTextSize(20)
                                                                             .setSubmitColor(getResources()
                                                                                                     .getColor(R.color.my_info_text_color))
                                                                             .setCancelColor(getResources()
                                                                                                     .getColor(R.color.my_info_text_color))
                                                                             .setOutSideCancelable(false)
                                                                             .build();

        //设置三级联动效果
        pvOptions.setPicker(mArrayProvince, mArrayCities, mArrayAreas);
        // A new options picker is built and shown on every address click.
        pvOptions.show();
    }

    /**
     * 弹出时间选择器
     */
    private void initCustomTimePicker() {

        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Calendar months are zero-based, so 0 and 11 here stand for the first and last month of
        // the range the wheels allow.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1950, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2017, 11, 25);
        // A new picker replaces the one in pvCustomTime on each birthday click, and the wheels
        // open on the current system time.
        pvCustomTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // getTime gives the yyyy-MM-dd text, and updateUserInfo later sends that same
                // label text as the birthday.
                mText_birth.setText(getTime(date));
            }
        }).setDividerColor(Color.DKGRAY)
                                                                          .setTextColorCenter(getResources().getColor(R.color.black))
                                                                          .setLineSpacingMultiplier(1.6f)
                                                                          .setTitleBgColor(Color.DKGRAY)
                                                                          .setSubmitColor(Color.WHITE)
                                                                          .setCancelColor(Color.WHITE)
                                                                          .setDate(selectedDate)
                                                                          .setRangDate(startDate, endDate)
                                                                          .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                                                                              @Override
                                                                              public void customLayout(View v) {
                                                                                  // The custom layout supplies its own finish view.
                                                                                  // returnData fires onTimeSelect with the wheels'
                                                                                  // current date, and dismiss then closes the picker.
                                                                                  final TextView tvSubmit = (TextView) v.findViewById(
                                                                                      R.id.tv_finish);
                                                                                  tvSubmit.setOnClickListener(
                                                                                      new View.OnClickListener() {
                                                                                          @Override
                                                                                          @Instrumented
                                                                                          public void onClick(View view) {
                                                                                              VdsAgent.onClick(this, view);
                                                                                              pvCustomTime.returnData();
                                                                                              pvCustomTime.dismiss();
                                                                                          }
                                                                                      });
                                                                              }
                                                                          })
                                                                          .setType(new boolean[]{true, true, true, false, false, false})
                                                                          .isCenterLabel(false)
                                                                          .setDividerColor(Color.RED)
                                                                          .build();
        // The picker is only shown; the birthday label changes only when the finish view is
        // tapped.
        pvCustomTime.show();
    }

    /**
     * 弹出选择性别dialog
     */
    private void showSexDialog() {
        // A new dialog and a newly inflated layout are created each time, so no check state
        // carries over except through mSexId.
        final MaterialDialog materialDialog = new MaterialDialog(this);

            /*弹出的布局*/
        view = LayoutInflater.from(activity).inflate(R.layout.view_sex_selector, null);
        mCheck_box_female = (CheckBox) view.findViewById(R.id.check_box_female);
        mCheck_box_male = (CheckBox) view.findViewById(R.id.check_box_male);
        mCheck_box_secrecy = (CheckBox) view.findViewById(R.id.check_box_secrecy);
        // The boxes are preset from mSexId before any listener is attached below, so these
        // setChecked calls fire nothing and leave mSexId unchanged. A value other than 1, 0 or -1
        // leaves all three unchecked.
        if (mSexId == 1) {
            mCheck_box_secrecy.setChecked(false);
            mCheck_box_female.setChecked(false);
            mCheck_box_male.setChecked(true);
        } else if (mSexId == 0) {
            mCheck_box_secrecy.setChecked(false);
            mCheck_box_female.setChecked(true);
            mCheck_box_male.setChecked(false);
        } else if (mSexId == -1) {
            mCheck_box_secrecy.setChecked(true);
            mCheck_box_female.setChecked(false);
            mCheck_box_male.setChecked(false);
        }

            /*弹出Menu*/
        materialDialog.setContentView(view)
                      .setPositiveButton(getString(R.string.pay_sure), new View.OnClickListener() {
                          @Override
                          @Instrumented
                          public void onClick(View view) {
                              VdsAgent.onClick(this, view);
                              // The confirm button only turns mSexId into a label, because the
                              // check listeners have already updated mSexId on every tap. Any
                              // other value keeps the old label. Closing the dialog another way
                              // still keeps the new mSexId.
                              switch (mSexId) {
                                  case 1://男
                                      mText_sex.setText("男");
                                      break;
                                  case 0://女
                                      mText_sex.setText("女");
                                      break;
                                  case -1://保密
                                      mText_sex.setText("保密");
                                      break;

                              }
                              materialDialog.dismiss();
                          }
                      });

        // The dialog is shown before the listeners are attached; they are in place before any user
        // tap can reach them.
        materialDialog.show();

            /*选择view*/
        //选择男
        mCheck_box_male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                if (isChecked) {
                    mCheck_box_female.setChecked(!isChecked);
                    mCheck_box_secrecy.setChecked(!isChecked);
                    mSexId = 1;
                } else if (!mCheck_box_female.isChecked()) {
                    mCheck_box_secrecy.setChecked(true);
                    mSexId = -1;
                }
            }
        });
        //选择女性
        mCheck_box_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                if (isChecked) {
                    mCheck_box_male.setChecked(!isChecked);
                    mCheck_box_secrecy.setChecked(!isChecked);
                    mSexId = 0;
                } else if (!mCheck_box_male.isChecked()) {
                    mCheck_box_secrecy.setChecked(true);
                    mSexId = -1;
                }
            }
        });
        //选择保密
        mCheck_box_secrecy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                if (isChecked) {
                    mCheck_box_male.setChecked(!isChecked);
                    mCheck_box_female.setChecked(!isChecked);
                    mSexId = -1;
                }
            }
        });
    }

    /**
     * A new formatter is made per call and uses the device's default locale and time zone. The
     * result is a four-digit year, then a two-digit month and day, joined by hyphens.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 用来处理异步请求回调信息
     */
    private static class InfoHandler extends Handler {

        /**
         * A weak reference, so messages still queued after the screen closes do not keep the
         * activity alive.
         */
        private WeakReference<MyInfoActivity> ref;

        /**
         * act is read from the reference anew for each message.
         */
        InfoHandler(MyInfoActivity activity) {
            this.ref = new WeakReference<MyInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyInfoActivity act = ref.get();
            // Messages arriving after the activity is collected or is finishing are dropped, so no
            // view of a closing screen is touched.
            if (act == null || act.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Sent by initJsonData once the region lists are filled.
                case MSG_LOAD_SUCCESS:
                    act.showPickerView();
                    break;
                case MSG_ID_GET_USER_INFO://获得用户信息
                    User user = (User) msg.obj;
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getNick_name())) {
                            act.mEdit_nickname.setText(user.getNick_name());
                        }

                        if (!TextUtils.isEmpty(user.getReal_name())) {
                            act.mEdit_real_name.setText(user.getReal_name());
                        }
                        // The loaded sex code replaces mSexId, so a later sex dialog opens preset
                        // to it and the update request sends it back.
                        act.mSexId = Integer.parseInt(user.getSex());
                        switch (act.mSexId) {
                            case 1://男
                                act.mText_sex.setText("男");
                                break;
                            case 0://女
                                act.mText_sex.setText("女");
                                break;
                            case -1://保密
                                act.mText_sex.setText("保密");
                                break;

                        }

                        if (!TextUtils.isEmpty(user.getBirthday())) {
                            act.mText_birth.setText(user.getBirthday());
                        }

                        // The address label is filled only when all three checked location fields
                        // are non-empty. mProvince, mCity and mDistrict stay empty here, so they
                        // are sent only after a new pick.
                        if (!TextUtils.isEmpty(user.getProvince()) && !TextUtils.isEmpty(user.getCity()) && !TextUtils.isEmpty(
                                user.getRegion1())) {
                            act.mText_address.setText(user.getProvince() + " " + user.getCity() + " " + user.getDistrict());
                        }

                        // The detailed address fills the editable field, which updateUserInfo
                        // reads back directly.
                        if (!TextUtils.isEmpty(user.getAddress())) {
                            act.mEdit_detail_address.setText(user.getAddress());
                        }

                    }

                    break;
                case MSG_ID_UPDATE_USER_INFO_SUCCESSFUL:
                    // The toast is shown before finishing; finish then closes the screen after a
                    // successful update.
                    ToastUtil.showToast(act, "修改成功");
                    act.finish();
                    break;

            }
        }
    }

}
