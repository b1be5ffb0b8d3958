/*
 * Lets the user edit the delivery phone, recipient name, region and street address of a Profile
 * passed in the launching Intent, then posts the changes to the delivery-revise endpoint. Tapping
 * the region row parses province.json into three parallel lists (provinces, cities per province,
 * districts per city), then opens a three-wheel picker through a handler message; the picker's
 * selection fills province, city and district. Submit checks the text fields in order, stopping at
 * the first failure, and sends a map that also carries the profile's ids and the stored session
 * id. Network results come back as handler messages: 1000 shows a toast and 1005 broadcasts
 * "revise_profile_action".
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
import net.dramevel.bean.Profile;

import net.ixleria.lib.net.NetworkManager;

import unnamed.ApiUrls;
import unnamed.AppPreferences;
import unnamed.AssetUtils;
import unnamed.AppToast;
import com.bigkoo.pickerview.OptionsPickerView;

/**
 * 收货信息修改界面
 */
public class ProfileReviseActivity extends BaseActivity {

    @BindView(R.id.edit_phone_number)
    EditText mEdit_phone_number;

    @BindView(R.id.edit_real_name)
    EditText mEdit_real_name;

    @BindView(R.id.relative_province)
    RelativeLayout mRelative_province;

    @BindView(R.id.text_province)
    TextView mText_province;

    @BindView(R.id.edit_detail_address)
    EditText mEdit_detail_address;

    @BindView(R.id.text_submit)
    TextView mText_submit;

    /**
     * Set only by the picker's selection listener; if the user never picks a region, all three go
     * to the server as empty strings.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    /**
     * Parallel picker data: cities.get(i) holds the city names of provinces.get(i), and
     * areas.get(i).get(j) holds the districts of city j in that province, so one index triple
     * selects one region.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    /**
     * Built while the activity is constructed on the main thread, so the network callback and
     * subscribeEvents reach the UI only through its handleMessage.
     */
    private ProfileHandler handler = new ProfileHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_revise);
        ButterKnife.bind(this);

        // Without a Profile under "profile_revise_address" there are no ids to send, so the else
        // branch toasts and finishes; the submit listener is attached only when a profile exists.
        Profile profile = (Profile) getIntent().getSerializableExtra("profile_revise_address");
        if (profile != null) {
            //加载原来的用户信息
            if (!TextUtils.isEmpty(profile.getMobile())) {
                mEdit_phone_number.setText(profile.getMobile());
            }
            if (!TextUtils.isEmpty(profile.getReceiver())) {
                mEdit_real_name.setText(profile.getReceiver());
            }
            mText_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    submitAddress(profile);
                }
            });
        } else {
            AppToast.show(activity, "数据加载错误，请重试");
            finish();
        }

        // Each tap reads and parses the asset again before the picker is shown.
        mRelative_province.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                subscribeEvents();
            }
        });


    }

    /**
     * 校验并组装新收货地址参数
     *
     * @param profile 原收货信息
     */
    private void submitAddress(Profile profile) {

        // Phone, then name, then address are checked; the first invalid one toasts and returns
        // before any request is built.
        Map<String, String> paraMap = new HashMap<>();

        if (AssetUtils.isValidPhone(mEdit_phone_number.getText().toString())) {
            paraMap.put("mobile", mEdit_phone_number.getText().toString());
        } else {
            AppToast.show(activity, "请填写正确的电话号码");
            return;
        }
        if (TextUtils.isEmpty(mEdit_real_name.getText())) {
            AppToast.show(activity, "请填写收货人姓名");
            return;
        } else {
            paraMap.put("recipients", mEdit_real_name.getText().toString());
        }

        if (TextUtils.isEmpty(mEdit_detail_address.getText())) {
            AppToast.show(activity, "请填写详细收货地址");
            return;
        } else {
            paraMap.put("address", mEdit_detail_address.getText().toString());
        }


        paraMap.put("province", province);
        paraMap.put("city", city);
        paraMap.put("district", district);
        // These ids come from the original Profile, not from the form, and are sent as decimal
        // strings.
        paraMap.put("delivery_id", String.valueOf(profile.getId()));
        paraMap.put("product_id", String.valueOf(profile.getProductId()));
        paraMap.put("sid", AppPreferences.getSid());
        // The callback parses the body as a JSON object: code 0 posts message 1005, and any other
        // code forwards the server's "message" text as message 1000 for a toast. HandlerInterpret
        // is also given this handler, 1000 and -1.
        NetworkManager.getInstance(this).asyncPostRequest(ApiUrls.getInstance().getApiHost()
                + "/koo/api/delivery/revise", paraMap, null, new HandlerInterpret(this, handler, 1000, -1) {
            @Override
            public void interpret(String json) {
                JsonObject result = JsonParser.parseString(json).getAsJsonObject();
                if (result.get("code").getAsInt() == 0) {
                    handler.sendEmptyMessage(1005);
                } else {
                    handler.obtainMessage(1000, result.get("message").getAsString()).sendToTarget();
                }
            }
        });
    }


    /**
     * Reads province.json from assets, has Gson parse it as a list of JsonBean, and flattens each
     * province's city list into cities and areas at the same index as the province.
     */
    private void subscribeEvents() {
        //解析本地省市区数据
        String data = AssetUtils.readAsset(this, "province.json");
        provinces = new Gson().fromJson(data, new TypeToken<ArrayList<JsonBean>>() {
        }.getType());

        //处理滚轮数据
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cityPerProvince = new ArrayList<>();//省份为i时对应的城市集合
            ArrayList<ArrayList<String>> areaPerprovince = new ArrayList<>();//省份为i时对应的区集合

            for (int j = 0; j < provinces.get(i).getCityList().size(); j++) {
                cityPerProvince.add(provinces.get(i).getCityList().get(j).getName());

                ArrayList<String> areaPerCity = new ArrayList<>();
                // A city with a null or empty area list gets a single empty-string district, so
                // the third wheel always has an entry at index 0; picking that city gives
                // areas[i][j] = [""], district becomes "" and the label ends in a space.
                if (provinces.get(i).getCityList().get(j).getArea() == null || provinces.get(i).getCityList().get(j).getArea().size() == 0) {
                    areaPerCity.add("");
                } else {
                    for (int k = 0; k < provinces.get(i).getCityList().get(j).getArea().size(); k++) {
                        areaPerCity.add(provinces.get(i).getCityList().get(j).getArea().get(k));
                    }
                }

                areaPerprovince.add(areaPerCity);
            }

            cities.add(cityPerProvince);
            areas.add(areaPerprovince);
        }
        // The picker opens through message 10 and ProfileHandler, after the lists are complete,
        // instead of being called here directly.
        handler.sendEmptyMessage(10);
    }

    /**
     * 选择省市区
     */
    private void showPicker() {
        // The three indices index directly into provinces, cities and areas, which stay aligned
        // because one loop built them; e.g. selection (2, 0, 1) gives provinces[2], cities[2][0]
        // and areas[2][0][1].
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinces.get(options1).getPickerViewText();
                city = cities.get(options1).get(option2);
                district = areas.get(options1).get(option2).get(options3);

                mText_province.setText(province + " " + city + " " + district);
            }
        })
                .setTitleText("城市选择")
                .setTitleColor(getResources().getColor(R.color.red))
                .setSubmitColor(Color.BLACK)
                .setContentTextSize(20)

                .setTextColorCenter(getResources().getColor(R.color.my_info_text_color))
                .setTextColorOut(getResources().getColor(R.color.my_info_text_color))
                .setCyclic(false)
                .build();

        pvOptions.setPicker(provinces, cities, areas);//三级选择器
        pvOptions.show();
    }

    /**
     * Maps message codes to UI work: 1000 toasts msg.obj as a String, 1005 sends the
     * "revise_profile_action" broadcast, 10 opens the picker, and any other code is ignored. It
     * stores the activity in a WeakReference and also in a plain field, and handleMessage uses the
     * plain field.
     */
    static class ProfileHandler extends Handler {
        private WeakReference<ProfileReviseActivity> activityRef;
        private ProfileReviseActivity activity;

        ProfileHandler(ProfileReviseActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1000:
                    AppToast.show(activity, (String) msg.obj);
                    break;
                case 1005:
                    Intent intent = new Intent("revise_profile_action");
                    activity.sendBroadcast(intent);
                    break;
                case 10:
                    activity.showPicker();
                    break;
                default:
                    break;
            }

        }
    }


}
