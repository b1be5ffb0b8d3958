/*
 * Lets the user view and edit a profile (nickname, real name, sex, birthday) and replace the
 * avatar with a camera or gallery image. onCreate binds the views, loads the server profile into
 * them and routes every click through one onClick switch; the save button sends the edited fields
 * back. An avatar goes from camera or gallery to a system crop activity that writes to a file,
 * then is decoded, saved locally, compressed and uploaded as multipart with a session id and MD5
 * sign. The int field sex is shared by the loader, the sex dialog and the save request, and a
 * Handler opens the city picker once the address asset is parsed.
 */
package net.dramevel.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.AllUserInfoBO;
import net.dramevel.bean.BaseResponseMode;
import net.dramevel.bean.JsonBean;
import net.dramevel.bean.User;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.ApiService;
import unnamed.ApiUrls;
import unnamed.AssetUtils;
import unnamed.BitmapUtils;
import unnamed.DateFormatUtil;
import me.drakeet.materialdialog.MaterialDialog;
import unnamed.ErrorToastSubscriber;
import unnamed.EventMessage;
import unnamed.ImageCompressor;
import unnamed.ImageLoader;
import unnamed.Md5Utils;
import unnamed.NetworkUtils;
import unnamed.PermissionHelper;
import unnamed.ResponseCallback;
import unnamed.AppToast;

/**
 * 保密(0-女 1-男 -1-性别保密)
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.text_sex)
    TextView textSex;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.tv_complete)
    TextView tvCompleted;
    @BindView(R.id.rl_pic_dir)
    RelativeLayout rlPicDir;
    @BindView(R.id.ri_img_header)
    RoundedImageView riImgHeader;
    @BindView(R.id.edit_real_name)
    EditText editRealName;
    @BindView(R.id.edit_nickname)
    EditText editNickname;
    @BindView(R.id.text_birth)
    TextView textBirth;
    @BindView(R.id.rl_birth)
    RelativeLayout rlBirth;
    /**
     * Not bound by ButterKnife: each showSexPicker call inflates a fresh dialog layout and
     * reassigns these, and their listeners keep the two boxes exclusive while writing sex.
     */
    CheckBox checkBoxFemale;
    CheckBox checkBoxMale;
    /**
     * Bottom sheet with album, camera and cancel items, built once in initPopupWindow and shown
     * again on each avatar-row click.
     */
    private PopupWindow popupWindow;
    private TextView popupItemCamera;
    private TextView popupItemCancel;
    private TextView popupItemAlbum;
    private LinearLayout popupBackground;
    private View popupView;
    /**
     * File URI the crop activity writes to; cropImage sets it and saveCroppedAvatar reads it, so a
     * crop must have been started before its result is handled.
     */
    private Uri imageUri;
    /**
     * Kept in a field because the finish button's listener, created inside the builder chain,
     * needs the picker that the chain returns.
     */
    private TimePickerView birthPicker;
    /**
     * Holds the class's codes 0, 1 or -1; it stays -1 until the server profile or the sex dialog
     * sets it, and saveUserInfo always sends it.
     */
    private int sex = -1;
    /**
     * Last address chosen in the three-level picker, written by its select listener.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    /**
     * Parallel lists for the picker: cities.get(i) holds the city names of provinces.get(i), and
     * districts.get(i).get(c) holds the areas of city c in that province.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so its messages run on the main looper.
     */
    private ActivityHandler handler = new ActivityHandler(UserInfoActivity.this);
    /**
     * Local file for the decoded avatar before compression; initHeader sets it under external
     * storage.
     */
    private String path = "";

    private View sexSelectorView;

    /**
     * The extra lets the header show the current avatar at once; a null or empty value falls back
     * to the bundled placeholder.
     */
    public static void start(Context context, String headImage) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("headImage", headImage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Fills the @BindView fields through UserInfoActivity_ViewBinding; every later step reads
        // those fields.
        ButterKnife.bind(this);
        initHeader();
        loadUserInfo();
        initListeners();
    }

    private void initHeader() {
        path = Environment.getExternalStorageDirectory().toString() + File.separator + "head_image" + File.separator
                + "_head.jpg";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("headImage"))) {
            ImageLoader.loadDefault(getIntent().getStringExtra("headImage"), riImgHeader);
        } else {
            riImgHeader.setImageResource(R.drawable.img_header);
        }
        initPopupWindow();
    }

    private void initPopupWindow() {
        // Inflated with no parent and shown at MATCH_PARENT size, so the popup covers the screen;
        // its background view catches taps outside the items and dismisses it.
        popupView = getLayoutInflater().inflate(R.layout.popwindow_header, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupItemAlbum = (TextView) popupView.findViewById(R.id.popwindow_item1);
        popupItemCamera = (TextView) popupView.findViewById(R.id.popwindow_item2);
        popupItemCancel = (TextView) popupView.findViewById(R.id.popwindow_cacle);
        popupBackground = (LinearLayout) popupView.findViewById(R.id.popwindow_background);

        popupItemAlbum.setOnClickListener(this);
        popupItemCamera.setOnClickListener(this);
        popupItemCancel.setOnClickListener(this);
        popupBackground.setOnClickListener(this);
    }

    private void initListeners() {
        rlPicDir.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlBirth.setOnClickListener(this);
        tvCompleted.setOnClickListener(this);
        // The address row has no bound field, so it is looked up here.
        findViewById(R.id.linear_address).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the instrumentation agent before it is dispatched by id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.linear_address:
                loadAddressData();
                break;
            case R.id.tv_complete:
                saveUserInfo();
                break;
            case R.id.rl_pic_dir:
                // Labels are set before each show so item1 reads as the album and item2 as the
                // camera, matching the popwindow_item1 and popwindow_item2 cases below.
                popupItemAlbum.setText("本地相册");
                popupItemCamera.setText("相机拍照");
                // tvCompleted serves only as the anchor that supplies the window; the gravity pins
                // the sheet to the bottom centre.
                popupWindow.showAtLocation(tvCompleted, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                VdsAgent.showAtLocation(popupWindow, tvCompleted, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_birth:
                showBirthPicker();
                break;
            case R.id.rl_sex:
                showSexPicker();
                break;
            case R.id.popwindow_background:
                popupWindow.dismiss();
                break;
            case R.id.popwindow_item1:
                openGallery();
                break;
            case R.id.popwindow_item2:
                openCamera();
                break;
            case R.id.popwindow_cacle:
                popupWindow.dismiss();
                break;
        }

    }

    /**
     * 打开系统照相机
     */
    public void openCamera() {
        try {
            // Only a device that reports a camera gets the intent. The photo goes to
            // head_image.jpg at the storage root, the same file onActivityResult rebuilds for
            // request code 1.
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA)) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File tFile = new File(Environment
                        .getExternalStorageDirectory().toString()
                        + File.separator, "head_image.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tFile));
                // The capture starts only if requestPermission returns true. Permission request
                // code 2 is separate from the activity request codes.
                if (PermissionHelper.getInstance().requestPermission(this, Manifest.permission.CAMERA, 2)) {
                    startActivityForResult(intent, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开系统相册
     */
    public void openGallery() {
        // The picked image's content URI comes back as the result intent's data, and
        // onActivityResult passes it straight to cropImage under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (PermissionHelper.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3)) {
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The switch is on the result code, so a cancelled or failed result handles nothing.
        // Request codes: 1 is the camera, 2 the gallery, 3 the crop. For example, a camera photo
        // returns with code 1 and is cropped; the crop returns with code 3 and goes to
        // saveCroppedAvatar.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1) {
                    // Uses the path openCamera gave as EXTRA_OUTPUT, not the result intent.
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString()
                            + File.separator + "head_image.jpg")));
                } else if (requestCode == 2) {
                    cropImage(intent.getData());
                } else if (requestCode == 3) {
                    if (intent != null && intent != null) {
                        saveCroppedAvatar(intent);
                    }
                }
                break;
        }
    }

    /**
     * 读取裁剪后的图像并上传头像
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void saveCroppedAvatar(Intent data) {
        data.getExtras();
        Bitmap bitmap = null;
        // try twice to load the bitmap from <imageUri>
        final int tryCount = 2;
        // Reads imageUri, not the intent, because cropImage asked for return-data false. An
        // IOException or a null decode leads to a second attempt, and a decoded bitmap ends the
        // loop on the next pass.
        for (int i = 0; i < tryCount; i++) {
            if (bitmap == null) {
                try {
                    InputStream in = getContentResolver().openInputStream(imageUri);
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed in finally so a failed decode does not leave the stream open.
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        // If the bitmap is still null after both tries, the method returns with no message.
        if (bitmap != null) {
            try {
                // If the save fails, the method returns before compression and upload, since both
                // read the file at path.
                BitmapUtils.saveBitmap(path, bitmap);
                riImgHeader.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Compression reads the file just saved, and its result is the file that gets
            // uploaded.
            File compressedFile = ImageCompressor.compressImage(path, KooApplication.getInstance());
            if (!NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
                AppToast.show(KooApplication.getInstance(), "网络异常，请检查您的网络");
            } else {
                //Post
                uploadAvatar(compressedFile);
                riImgHeader.setEnabled(false);
            }
        }
    }

    /**
     * Builds a multipart form with the image in a part named files, plus any entries of params as
     * text parts; params is created empty here, so only the file is sent.
     */
    public void uploadAvatar(File file) {
        Map<String, String> params = new HashMap<>();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        String fileName = file.getName();
        multipartBody.addFormDataPart("files", fileName, body);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartBody.addFormDataPart(entry.getKey(), entry.getValue());
            }
            // The session id and its sign go in the query string, not in the form.
            Request request = new Request.Builder()
                    .url(ApiService.BASE_URL + "/koo/api/update_headimg?sid=" + AppPreferences.getSid() + "&sign=" + createSign())
                    .post(multipartBody.build())
                    .build();
            // enqueue runs these callbacks on an OkHttp worker thread, so each toast is posted
            // back with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppToast.show(KooApplication.getInstance(), "头像上传失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Success is read and the body closed on the worker thread, so the connection
                    // is released before any UI work.
                    final boolean success = response.isSuccessful();
                    response.body().close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                AppToast.show(KooApplication.getInstance(), "头像上传成功");
                                // Other subscribers learn of the new avatar through this EventBus
                                // message.
                                EventBus.getDefault().post(new EventMessage("100001"));
                            } else {
                                AppToast.show(KooApplication.getInstance(), "头像上传失败");
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Signs only the sid: buildSignString gives sid=<sid>, the app key is appended, and the MD5 of
     * that is lower-cased. For sid abc the hashed text is sid=abc followed by the key.
     */
    private String createSign() {
        Map<String, String> signMap = new HashMap<>();
        signMap.put("sid", AppPreferences.getSid());
        String signMap2String = buildSignString(signMap, "sign");
        signMap2String = Md5Utils.md5(signMap2String + ApiUrls.appKey);
        return signMap2String.toLowerCase();
    }


    /**
     * Asks the system crop activity for a square 300 by 300 JPEG and returns under request code 3.
     */
    public void cropImage(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        // With return-data false, the crop goes to the EXTRA_OUTPUT file and not into the result
        // intent; saveCroppedAvatar depends on this.
        intent.putExtra("return-data", false);
        File cropFile = new File(Environment.getExternalStorageDirectory(), "output_image.jpg");
        // Deleting and recreating output_image.jpg means the file exists and is empty before the
        // crop writes. An IOException is only printed, and the crop still starts.
        try {
            if (cropFile.exists()) {
                cropFile.delete();
            }
            cropFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // saveCroppedAvatar reads this URI once request code 3 returns.
        imageUri = Uri.parse("file://" + cropFile.getAbsolutePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 传入目标文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出文件格式
        startActivityForResult(intent, 3);
    }

    private void saveUserInfo() {
        Map<String, String> params = new HashMap<>();
        // Blank text fields are left out of the request instead of being sent empty. The birthday
        // goes as shown: yyyy-MM-dd from the picker, or the date formatted from the server value.
        if (!TextUtils.isEmpty(textBirth.getText().toString())) {
            params.put("birthday", (textBirth.getText().toString()));
        }
        if (!TextUtils.isEmpty(editNickname.getText())) {
            params.put("nickName", (editNickname.getText().toString()));
        }
        if (!TextUtils.isEmpty(editRealName.getText())) {
            params.put("realName", (editRealName.getText().toString()));
        }
        // sex is always included, so a profile never given a sex sends -1.
        params.put("sex", String.valueOf(sex));
        ApiRequests.updateUser(params, new ResponseCallback(this) {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object responseMode) {
                BaseResponseMode baseResponseMode = (BaseResponseMode) responseMode;
                handleResult(baseResponseMode);
            }

            public void handleResult(BaseResponseMode baseResponseMode) {
                // Error code 0 means success; any other code shows the server's own message.
                if (baseResponseMode.getErrorCode() == 0) {
                    AppToast.show(KooApplication.getInstance(), "修改成功");
                } else {
                    AppToast.show(KooApplication.getInstance(), baseResponseMode.getErrorMessage());
                }
            }
        });
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<>();
        ApiRequests.getUserInfo(params, new ErrorToastSubscriber(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object responseMode) {
                AllUserInfoBO bo = (AllUserInfoBO) responseMode;
                handleUserInfo(bo);
            }

            public void handleUserInfo(AllUserInfoBO bo) {
                // Only error code 0 fills the form, and an empty nickname or real name leaves its
                // view unchanged.
                if (bo.getErrorCode() == 0) {
                    KooApplication.initLiveDownload();
                    if (bo != null && bo.getData() != null) {
                        AppPreferences.setSelectExpress(bo.getData().isSelectExpress());
                        if (!TextUtils.isEmpty(bo.getData().getNickName())) {
                            editNickname.setText(bo.getData().getNickName());
                        }
                        if (!TextUtils.isEmpty(bo.getData().getRealName())) {
                            editRealName.setText(bo.getData().getRealName());
                        }
                        // sex is stored even if it is not one of the three codes; the label then
                        // stays as it was, and saveUserInfo sends the stored value back.
                        sex = bo.getData().getSex();
                        switch (sex) {
                            case 0:
                                textSex.setText("女");
                                break;
                            case 1:
                                textSex.setText("男");
                                break;
                            case -1:
                                textSex.setText("保密");
                                break;
                            default:
                        }
                        // A birthday of 0 counts as unset and leaves the label as it is.
                        if (bo.getData().getBirthday() != 0) {
                            textBirth.setText(DateFormatUtil.formatIsoDate(bo.getData().getBirthday()));
                        }
                    }
                }
            }
        });
    }

    private void loadAddressData() {
        String JsonData = AssetUtils.readAsset(this, "province.json");
        Gson gson = new Gson();
        provinces = gson.fromJson(JsonData, new TypeToken<ArrayList<JsonBean>>() {
        }.getType());
        // For province i it builds the list of city names and, for each city c, that city's area
        // list, so all three lists index the way the picker does.
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreaList = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {
                cityList.add(provinces.get(i).getCityList().get(c).getName());
                ArrayList<String> areaList = new ArrayList<>();
                // A city with null or no areas gets one empty entry so the third column always has
                // an item. For example, a city without areas yields [""], and selecting it sets
                // district to "".
                if (provinces.get(i).getCityList().get(c).getArea() == null
                        || provinces.get(i).getCityList().get(c).getArea().size() == 0) {
                    areaList.add("");
                } else {
                    areaList.addAll(provinces.get(i).getCityList().get(c).getArea());
                }
                cityAreaList.add(areaList);
            }
            cities.add(cityList);
            districts.add(cityAreaList);
        }
        // Message 0 makes ActivityHandler call showCityPicker on the main looper.
        handler.sendEmptyMessage(0);
    }

    private void showCityPicker() {
        OptionsPickerView cityPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // The options index the parallel lists. With option1 2, option2 0 and option3 1,
                // this picks the name of provinces[2], cities[2][0] and districts[2][0][1].
                province = provinces.get(option1).getPickerViewText();
                city = cities.get(option1).get(option2);
                district = districts.get(option1).get(option2).get(option3);
            }
        }).setTitleText("城市选择")
                .setDividerColor(getResources().getColor(R.color.red))
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setCancelColor(getResources().getColor(R.color.colorAccent))
                .isCenterLabel(false)
                .build();
        // The columns are linked: column two lists cities.get(option1) and column three lists
        // districts.get(option1).get(option2).
        cityPicker.setPicker(provinces, cities, districts);
        cityPicker.show();
    }

    private void showBirthPicker() {
        Calendar calendar = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        // Calendar months count from 0, so the range runs from 1 January 1950 to 25 December 2017.
        // The picker opens on the current date.
        start.set(1950, 0, 1);
        Calendar end = Calendar.getInstance();
        end.set(2017, 11, 25);
        // A new picker is built on each click. setType shows only the year, month and day wheels,
        // and the custom layout's finish button confirms the choice.
        birthPicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textBirth.setText(formatDate(date));
            }
        }).setDividerColor(Color.DKGRAY)
                .setTextColorCenter(getResources().getColor(R.color.black))
                .setLineSpacingMultiplier(1.6f)
                .setTextColorOut(Color.DKGRAY)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(calendar)
                .setRangDate(start, end)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // returnData passes the wheel date to onTimeSelect, which writes
                                // it as yyyy-MM-dd into textBirth, and then the picker is closed.
                                birthPicker.returnData();
                                birthPicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
        birthPicker.show();
    }

    private void showSexPicker() {
        MaterialDialog dialog = new MaterialDialog(this);
        sexSelectorView = LayoutInflater.from(activity).inflate(R.layout.view_sex_selector, null);
        // The secrecy box is hidden, so the dialog offers female and male only; clearing both
        // gives -1.
        checkBoxFemale = (CheckBox) sexSelectorView.findViewById(R.id.check_box_female);
        checkBoxMale = (CheckBox) sexSelectorView.findViewById(R.id.check_box_male);
        sexSelectorView.findViewById(R.id.check_box_secrecy).setVisibility(View.GONE);// 保密 is MyInfoActivity's
        // The boxes are preset from sex before their listeners are attached, so presetting leaves
        // sex unchanged; with -1 both stay unchecked.
        if (sex == 1) {
            checkBoxFemale.setChecked(false);
            checkBoxMale.setChecked(true);
        } else if (sex == 0) {
            checkBoxFemale.setChecked(true);
            checkBoxMale.setChecked(false);
        }
        // The checkbox listeners have already set sex as the user toggled; confirming only updates
        // the label and closes the dialog.
        dialog.setView(sexSelectorView).setPositiveButton(getString(R.string.pay_sure), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each of 0, 1 and -1 is relabelled.
                switch (sex) {
                    case 0:
                        textSex.setText("女");
                        break;
                    case 1:
                        textSex.setText("男");
                        break;
                    case -1:
                        textSex.setText("保密");
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // Checking one box unchecks the other. That nested change reaches the other box's listener
        // with isChecked false while this box is already checked, so sex is not reset to -1.
        // Example: with sex 1, tapping female unchecks male (no change to sex), then sets sex to
        // 0. Unchecking the only checked box sets -1.
        checkBoxMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    checkBoxFemale.setChecked(!isChecked);
                    sex = 1;
                } else if (!checkBoxFemale.isChecked()) {
                    sex = -1;
                }
            }
        });

        // Same as the male listener, with code 0.
        checkBoxFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    checkBoxMale.setChecked(!isChecked);
                    sex = 0;
                } else if (!checkBoxMale.isChecked()) {
                    sex = -1;
                }
            }
        });
    }

    /**
     * Uses pattern yyyy-MM-dd in the default locale, so 5 March 1990 becomes 1990-03-05.
     */
    private String formatDate(Date date) {
        String timePattern = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(timePattern);
        String time = dateFormat.format(date);
        return time;
    }

    /**
     * Keys are sorted so the result does not depend on map order. virtualKey is skipped, each
     * value is cut to its first 50 characters, and key=value pairs are joined with no separator.
     * Example: {b=2, a=1, sign=x} with virtualKey sign gives a=1b=2. StringBuilder appends a null
     * value as the text null.
     */
    public static final String buildSignString(Map<String, String> map, String virtualKey) {
        Set<String> keySet = map.keySet();
        List<String> keys = new ArrayList<>(keySet);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (!key.equals(virtualKey)) {
                String value = map.get(key);
                if (value != null && value.length() > 50) value = value.substring(0, 50);
                sb.append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Dispatches on msg.what: 0 opens the city picker, 1 copies a User from msg.obj into the form,
     * and 2 shows a success toast and closes the activity. Other values do nothing.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<UserInfoActivity> activityRef;
        private UserInfoActivity activity;

        ActivityHandler(UserInfoActivity activity) {
            this.activityRef = new WeakReference(activity);
            this.activity = this.activityRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    activity.showCityPicker();
                    break;
                case 1:
                    User user = (User) msg.obj;
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getNick_name())) {
                            activity.editNickname.setText(user.getNick_name());
                        }
                        if (!TextUtils.isEmpty(user.getReal_name())) {
                            activity.editRealName.setText(user.getReal_name());
                        }
                        // Integer.parseInt throws NumberFormatException if getSex is null or not
                        // numeric; the label mapping matches loadUserInfo.
                        activity.sex = Integer.parseInt(user.getSex());
                        switch (activity.sex) {
                            case 0:
                                activity.textSex.setText("女");
                                break;
                            case 1:
                                activity.textSex.setText("男");
                                break;
                            case -1:
                                activity.textSex.setText("保密");
                                break;
                        }
                        // Here the birthday is a string and is shown as received, with no date
                        // formatting.
                        if (!TextUtils.isEmpty(user.getBirthday())) {
                            activity.textBirth.setText(user.getBirthday());
                        }
                    }
                    break;
                case 2:
                    AppToast.show(activity, "修改成功");
                    activity.finish();
                    break;
                default:
            }
        }
    }
}
