/*
 * Runs the settings screen. It shows the cache size, the video download location and the app
 * version, and lets the user change the download location, clear the cache, toggle Wi-Fi-only play
 * and download, and log out. onCreate binds views, fills the labels in refreshInfo, then wires
 * listeners, and clicks go through onClick to one of three dialogs. The storage dialog shares
 * storagePaths, storageLabels, selectedDir and selectedIndex with subscribeEvents and the dialog
 * callbacks. Logout ends on LoginActivity whether the request succeeds, reports an error code or
 * fails.
 */
package net.dramevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.StringDataBO;
import net.dramevel.widget.CustomAlertDialog;
import net.dramevel.widget.materialdialog.PromptDialog;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppPreferences;
import unnamed.ApiRequests;
import unnamed.ApiUrls;
import unnamed.DeviceInfoHelper;
import unnamed.EventMessage;
import unnamed.FileDeleter;
import unnamed.FileSizeCalculator;
import unnamed.PromptDialogFactory;
import unnamed.PromptListener;
import unnamed.ResponseCallback;
import unnamed.StoragePathUtil;
import unnamed.StorageUtils;
import unnamed.AppToast;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_cache_dir)
    TextView tvCacheDir;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_cache_dir)
    RelativeLayout rlCacheDir;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.switch_wifiplay)
    Switch switchWifiplay;
    @BindView(R.id.switch_wifichache)
    Switch switchWifichache;
    @BindView(R.id.switch_playertype)
    Switch switchPlayertype;
    @BindView(R.id.switch_playcontinuous)
    Switch switchPlaycontinuous;
    /**
     * Position in storagePaths of the path equal to the saved download root; it stays 0 when none
     * matches, and the last match wins if several do.
     */
    private int selectedIndex;
    /**
     * Directory chosen in the storage dialog. It starts as the saved root when that root is among
     * the paths, and otherwise stays null until the user taps an item.
     */
    private String selectedDir;
    /**
     * Candidate storage paths, in the same order as the dialog items; recreated each time the
     * dialog opens.
     */
    private List<String> storagePaths;
    /**
     * Dialog text for each path: the part before its last "Android" segment.
     */
    private List<String> storageLabels;

    /**
     * Fills the two lists from StoragePathUtil and marks the saved root. It only appends, so the
     * caller must create fresh lists first or entries repeat.
     */
    private void subscribeEvents() {
        // Reset so a previous dialog's choice does not carry over when no stored path matches.
        selectedIndex = 0;
        selectedDir = null;
        List<String> paths = StoragePathUtil.getStoragePaths(this);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (path.equals(AppPreferences.getDownloadRootPath())) {
                selectedDir = paths.get(i);
                selectedIndex = i;
            }
            storagePaths.add(path);
        }

        for (String path : paths) {
            if (path != null) {
                // For example, /storage/emulated/0/Android/data/x gives /storage/emulated/0/; a
                // path without "Android" makes lastIndexOf return -1, and substring then throws.
                String label = path.substring(0, path.lastIndexOf("Android"));
                storageLabels.add(label);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Labels are filled before any listener exists.
        refreshInfo();
        initViews();
    }


    private void initViews() {
        setupListeners();
    }

    private void refreshInfo() {
        // Runs first; the video-dir block below can overwrite tvCacheDir with its first 20
        // characters, so the order decides which text shows.
        refreshCacheDirText();
        try {
            // An error while measuring the cache is printed and leaves the size label unchanged.
            tvCache.setText(FileSizeCalculator.getFileSize(StorageUtils.getCacheDirPath(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(StorageUtils.getVideoDirPath(activity))) {
            // Only paths of at least 20 characters replace the label; shorter ones keep the text
            // from refreshCacheDirText.
            if (StorageUtils.getVideoDirPath(activity).length() >= 20) {
                tvCacheDir.setText(StorageUtils.getVideoDirPath(activity).substring(0, 20));
            }
        }

        // Internal builds show "inner test " plus the version, hosts containing "mobitest" show
        // "mobitest " plus the version, and all others show the bare version.
        tvVersion.setText(ApiUrls.isInternal ? "inner test " + DeviceInfoHelper.getAppVersion() : (ApiUrls.getInstance().getApiHost().contains("mobitest") ? "mobitest "
            + DeviceInfoHelper.getAppVersion() : "" + DeviceInfoHelper.getAppVersion()));
    }

    private void setupListeners() {
        rlCacheDir.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        // The checked state is loaded before the listener is attached, so loading the stored value
        // does not write it back.
        switchWifiplay.setChecked(AppPreferences.isOnlyWifiPlay());
        switchWifiplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                VdsAgent.onCheckedChanged(this, arg0, arg1);
                // Each toggle is saved at once, with no confirm step.
                AppPreferences.setOnlyWifiPlay(arg1);

            }
        });

        // 离线缓存是否仅在wifi状态下下载
        switchWifichache.setChecked(AppPreferences.isOnlyWifiDownload());
        switchWifichache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                VdsAgent.onCheckedChanged(this, arg0, arg1);
                AppPreferences.setOnlyWifiDownload(arg1);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the three views registered in setupListeners reach this switch; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.rl_cache_dir:
                showCacheDirDialog();
                break;
            case R.id.rl_clear_cache:
                try {
                    showClearCacheDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_logout:
                try {
                    showLogoutDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showCacheDirDialog() {
        // Fresh lists on every opening, since subscribeEvents only appends.
        storagePaths = new ArrayList<String>();
        storageLabels = new ArrayList<String>();
        subscribeEvents();

        final PromptDialog.Builder dialog = PromptDialogFactory.createPromptDialog(this, "选择视频缓存位置", "", "确认", "取消", new PromptListener() {

            @Override
            public void onConfirm() {
                // Null means no stored root matched and no item was tapped.
                if (selectedDir != null) {
                    if (StorageUtils.isDirectoryWritable(selectedDir)) {
                        AppPreferences.setDownloadRootPath(selectedDir);
                        // The live path is the same directory string with each "VIDEO" replaced by
                        // "LIVE".
                        AppPreferences.setLiveDownloadRootPath(selectedDir.replace("VIDEO", "LIVE"));
                    } else {
                        AppToast.show(KooApplication.getInstance(), getString(R.string.space_full));
                    }
                } else {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.sdcard_not_select));
                }

                // Runs on every confirm, so the label shows the saved root whether or not it
                // changed.
                refreshCacheDirText();
            }

            @Override
            public void onCancel() {
            }
        }, true);

        dialog.setOnItemClickListener(new PromptDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only updates the choice and the highlight; nothing is saved until confirm.
                selectedDir = storagePaths.get(position);
                if (dialog.getListAdapter() != null) {
                    dialog.getListAdapter().setSelectedPosition(position);
                    dialog.getListAdapter().notifyDataSetChanged();
                }
            }
        });

        dialog.setDialogType(PromptDialog.DialogType.LIST_DIALOG);
        dialog.setItems(storageLabels);
        dialog.show();

        // Highlights the saved root only when one matched; with no match, no row starts selected.
        if (dialog.getListAdapter() != null && selectedDir != null) {
            dialog.getListAdapter().setSelectedPosition(selectedIndex);
            dialog.getListAdapter().notifyDataSetChanged();
        }
    }

    private void showClearCacheDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(activity, 0.25);
        dialog.show("即将清除缓存", "确定要清除缓存?", "确定", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Deletes the cache directory, then measures it again so the label shows what is
                // left.
                FileDeleter.delete(new File(StorageUtils.getCacheDirPath(activity) + "/"));
                AppToast.show(activity, "缓存已清除");
                tvCache.setText(FileSizeCalculator.getFileSize(StorageUtils.getCacheDirPath(activity)));
                dialog.dismiss();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
    }

    private void showLogoutDialog() {
        try {
            final CustomAlertDialog dialog = new CustomAlertDialog(activity, 0.25);
            dialog.show("退出登录", "确定退出账号？", "确定", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    logout();
                    dialog.dismiss();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        HashMap<String, String> params = new HashMap<>();
        // The params map is sent empty.
        ApiRequests.logout(params, new ResponseCallback(this) {

            @Override
            public void onNext(Object data) {
                onLogoutResult((StringDataBO) data);
            }

            @Override
            public void onError(Throwable e) {
                AppPreferences.clearLoginData();
                EventBus.getDefault().post(new EventMessage("100001"));
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("retry_login", true);
                startActivity(intent);
                finish();
            }
        });
    }

    public void onLogoutResult(StringDataBO logoutResultBO) {
        // Both branches run identical steps, so any error code still clears login data, posts the
        // event and opens LoginActivity.
        if (logoutResultBO.getErrorCode() == 0) {
            AppPreferences.clearLoginData();
            EventBus.getDefault().post(new EventMessage("100001"));
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("retry_login", true);
            startActivity(intent);
            finish();
        } else {
            AppPreferences.clearLoginData();
            EventBus.getDefault().post(new EventMessage("100001"));
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("retry_login", true);
            startActivity(intent);
            finish();
        }
    }

    private void refreshCacheDirText() {
        // Shows only the part before the last "Android" segment. A null or empty path leaves the
        // label unchanged, and a path without that segment throws inside the try, where the error
        // is printed.
        String path = AppPreferences.getDownloadRootPath();
        try {
            if (!TextUtils.isEmpty(path)) {
                String label = path.substring(0, path.lastIndexOf("Android"));
                tvCacheDir.setText(label);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
