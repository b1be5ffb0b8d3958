/*
 * Edits and submits the user's delivery address. onCreate reads free_address and requests the
 * saved address. It then wires the province row to a three-level picker and the submit text to
 * submitAddress. Network callbacks post to AddressHandler: 0 after a successful save, 1 with the
 * fetched User to prefill the form, and 2 with an error text. The province, city and district
 * fields are shared between the prefill, the picker and the save request.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.dramevel.R;
import net.dramevel.bean.JsonBean;
import net.dramevel.bean.User;
import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.AssetUtils;
import unnamed.AppToast;

public class ProfileAddressActivity extends BaseActivity {
  @BindView(R.id.edit_phone_number)
  EditText mEdit_phone_number;
  @BindView(R.id.edit_real_name)
  EditText mEdit_real_name;
  @BindView(R.id.relative_province)
  RelativeLayout mRelative_province;
  @BindView(R.id.edit_detail_address)
  EditText mEdit_detail_address;
  @BindView(R.id.text_province)
  TextView mText_province;
  @BindView(R.id.text_submit)
  TextView mText_submit;

  /**
   * Picks which activity class the result intent names after a successful save.
   */
  private boolean freeAddress = false; // 提交后是否返回课程信息页

  /**
   * These start empty, so the save sends empty strings for any part that neither the prefill nor
   * the picker set.
   */
  private String province = "";
  private String city = "";
  private String district = "";

  /**
   * Parallel lists: cityNames.get(i) holds the cities of province i, and areaNames.get(i).get(j)
   * the districts of city j within it; the picker's indices address all three.
   */
  private ArrayList<JsonBean> jsonBeans = new ArrayList<>(); // 省
  private ArrayList<ArrayList<String>> cityNames = new ArrayList<>(); // 市
  private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>(); // 区

  /**
   * Created during field initialization, before onCreate, and every network callback posts to it.
   */
  private AddressHandler handler = new AddressHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_profile_confirm);
    ButterKnife.bind(this);
    subscribeEvents();
    bindListeners();
  }

  private void subscribeEvents() {
    freeAddress = getIntent().getBooleanExtra("free_address", false);
    requestUserInfo();
  }

  private void bindListeners() {
    // 选择省市区
    mRelative_province.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        loadAreaData();
      }
    });

    // 新增地址
    mText_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        submitAddress();
      }
    });
  }

  // 新增收货地址
  private void submitAddress() {
    Map<String,String> map = new HashMap<>();
    map.put("sid", AppPreferences.getSid());

    // Checks run in the order phone, name, address, and the first failure shows a toast and
    // returns without sending anything.
    boolean mobileFlag = AssetUtils.isMobileNumber(mEdit_phone_number.getText().toString());
    if (mobileFlag) {
      map.put("mobile", mEdit_phone_number.getText().toString());
    } else {
      AppToast.show(activity, "请填写正确的电话号码");
      return;
    }

    // TextUtils.isEmpty rejects only null or zero length, so a name made of spaces passes.
    if (!TextUtils.isEmpty(mEdit_real_name.getText())) {
      map.put("recipients", mEdit_real_name.getText().toString());
    } else {
      AppToast.show(activity, "请填写收货人姓名");
      return;
    }
    if (!TextUtils.isEmpty(mEdit_detail_address.getText())) {
      map.put("address", mEdit_detail_address.getText().toString());
    } else {
      AppToast.show(activity, "请填写详细收货地址");
      return;
    }
    map.put("province", province);
    map.put("city", city);
    map.put("district", district);
    NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
            + "/koo/api/address/save", map, null, new HandlerInterpret(this, handler, 2, -1) {
        @Override
        public void interpret(String json) {
            JsonObject result = JsonParser.parseString(json).getAsJsonObject();
            // Success requires a code field equal to 0. Anything else sends case 2 with the
            // message field, or with an empty string that case 2 does not show.
            if (result.has("code") && result.get("code").getAsInt() == 0) {
                handler.sendEmptyMessage(0);
            } else {
                handler.obtainMessage(2, result.has("message") ? result.get("message").getAsString() : "").sendToTarget();
            }
        }
    });
  }

  private void requestUserInfo() {
    HashMap<String, String> map = new HashMap<>();
    map.put("sid", AppPreferences.getSid());
    NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
            + "/koo/api/address/info", map, null, new HandlerInterpret(this, handler, 2, -1) {
        @Override
        public void interpret(String json) {
            // Case 1 checks the parsed User for null before using it.
            handler.obtainMessage(1, User.fromJsonByObj(json)).sendToTarget();
        }
    });
  }

  //加载省市区数据
  private void loadAreaData() {
    //获取assets目录下的json文件数据
    String JsonData = AssetUtils.readAsset(this, "province.json");

    //用Gson转成实体
    jsonBeans = new Gson().fromJson(JsonData, new TypeToken<ArrayList<JsonBean>>() {
    }.getType());
    //添加城市数据
    for (int i = 0; i < jsonBeans.size(); i++) {
      // For province i, one list of city names and one list of district lists are built and
      // appended at position i, keeping all three lists aligned.
      ArrayList<String> cityName = new ArrayList<>();
      ArrayList<ArrayList<String>> areaNameList = new ArrayList<>();
      for (int j = 0; j < jsonBeans.get(i).getCityList().size(); j++) {
        cityName.add(jsonBeans.get(i).getCityList().get(j).getName());
        ArrayList<String> areaList = new ArrayList<>();
        if (jsonBeans.get(i).getCityList().get(j).getArea() == null
                || jsonBeans.get(i).getCityList().get(j).getArea().size() == 0) {
          // A city without districts gets one empty entry, so the third picker column is never
          // empty and the saved district is then an empty string.
          areaList.add("");
        } else {
          for (int k = 0; k < jsonBeans.get(i).getCityList().get(j).getArea().size(); k++) {
            areaList.add(jsonBeans.get(i).getCityList().get(j).getArea().get(k));
          }
        }
        areaNameList.add(areaList);
      }
      cityNames.add(cityName);
      areaNames.add(areaNameList);
    }

    // The asset is read and parsed on the calling thread each time the province row is tapped.
    showAreaPicker();
  }

  private void showAreaPicker() {
    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int option1, int option2, int options3, View v) {
        // The three indices address the parallel lists, e.g. 2, 0, 1 gives the third province, its
        // first city and that city's second district, which are shown joined by spaces.
        province = jsonBeans.get(option1).getPickerViewText();
        city = cityNames.get(option1).get(option2);
        district = areaNames.get(option1).get(option2).get(options3);
        mText_province.setText(province + " " + city + " " + district);

      }
    }).setTitleText("城市选择").setSubmitColor(getResources().getColor(R.color.red))
        .setCancelColor(Color.BLACK).setContentTextSize(20)
        .setTextColorCenter(getResources().getColor(R.color.my_info_text_color))
        .build();
    // With all three lists given, the city and district columns follow the province and city
    // currently selected.
    pvOptions.setPicker(jsonBeans, cityNames, areaNames);
    pvOptions.show();
  }

  /**
   * As a static nested class it holds no implicit reference to the activity; it reaches the
   * activity's fields through the instance passed to its constructor.
   */
  static class AddressHandler extends Handler {
    private WeakReference<ProfileAddressActivity> activityRef;
    private ProfileAddressActivity activity;

    AddressHandler(ProfileAddressActivity activity) {
      activityRef = new WeakReference<>(activity);
      this.activity = activityRef.get();
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0: //提交个人地址
          // Both branches set RESULT_OK and finish; they differ only in the activity class named
          // by the result intent.
          if (activity.freeAddress) {
            Intent intent = new Intent(activity, CourseInformationActivity.class);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
          } else {
            Intent intent = new Intent(activity, OrderConfirmActivity.class);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
          }
          break;
        case 1: //成功获取数据的时候
          User tempUser = (User) msg.obj;
          if (tempUser != null) {
            // Only non-empty values overwrite the form, so a missing value keeps the field's
            // current text or its empty default.
            if (!TextUtils.isEmpty(tempUser.getMobile_number())) {
              activity.mEdit_phone_number.setText(tempUser.getMobile_number());
            }
            if (!TextUtils.isEmpty(tempUser.getAddress())) {
              activity.mEdit_detail_address.setText(tempUser.getAddress());
            }

            if (!TextUtils.isEmpty(tempUser.getReal_name())) {
              activity.mEdit_real_name.setText(tempUser.getReal_name());
            }
            if (!TextUtils.isEmpty(tempUser.getProvince())) {

              activity.province = tempUser.getProvince();
            }
            if (!TextUtils.isEmpty(tempUser.getCity())) {
              activity.city = tempUser.getCity();
            }
            if (!TextUtils.isEmpty(tempUser.getDistrict())) {
              activity.district = tempUser.getDistrict();
            }
            // Joined with spaces, as the picker does; if none were set, the label is just two
            // spaces.
            String pcdName = activity.province + " " + activity.city + " " + activity.district;
            activity.mText_province.setText(pcdName);
          }
          break;
        case 2: //提交地址出错
          if (!TextUtils.isEmpty((String) msg.obj)) {
            AppToast.show(activity, (String) msg.obj);
          }
          break;
          default:
              break;
      }
    }
  }
}
