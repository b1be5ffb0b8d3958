/*
 * Shows a downloaded study-material file inside the activity, or shows a hint panel with an
 * open-elsewhere button when the reader reports the format unsupported. onCreate reads the intent
 * extras into fields and a download record before building the views, so title, size and path are
 * already set when the views use them. The reader asks for the file through one callback and
 * reports support through another, which switches which of the two views is visible. The options
 * menu opens a bottom action sheet that opens the file in another app, deletes the download record
 * and closes the screen, or just closes the sheet.
 */
package net.dramevel.filepreview;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.ui.activity.BaseActivity;
import net.dramevel.widget.FileReaderView;

import unnamed.AppPreferences;
import unnamed.FileOpener;
import unnamed.DownloadHelper;
import unnamed.RxBus;

/**
 * 预览已下载的资料文件；不支持预览时显示提示信息和用其他方式打开的按钮。
 */
public class PreviewAttachActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Embedded reader, visible while it reports support and released in onDestroy.
     */
    private FileReaderView readerView;

    /**
     * Hint panel holding the file name, its size and a button that opens the file in another app;
     * hidden until the reader reports no support.
     */
    private View notSupportView;

    /**
     * The action sheet on screen; showActionDialog sets it, and dismissActionDialog clears it only
     * after it closes a sheet that was showing.
     */
    private Dialog actionDialog;
    private String title;
    private String fileSize;
    private String filePath;

    /**
     * Download record for this file; only the delete action in the sheet uses it.
     */
    private IxleriaDownLoadInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_activity_preview);

        // Must run before initViews, which copies title, fileSize and filePath into the views.
        subscribeEvents();

        initViews();
    }

    /**
     * Reads the launch extras rather than registering listeners; missing long extras default to 0
     * and missing strings stay null.
     */
    private void subscribeEvents() {
        title = getIntent().getStringExtra("title");
        fileSize = getIntent().getStringExtra("fileSize");
        filePath = getIntent().getStringExtra("path");
        long productId = getIntent().getLongExtra("productId", 0);
        long knowledgeId = getIntent().getLongExtra("knowledgeId", 0);
        long courseType = getIntent().getLongExtra("bizType", 0);

        // The record is keyed by the current user and the product and uses the file path as its
        // root directory, so the delete call can find the same downloaded material.
        downloadInfo = new IxleriaDownLoadInfo(AppPreferences.getUserId(), productId);
        downloadInfo.setKnowledge_id(knowledgeId);
        downloadInfo.setCourse_id(courseType);
        downloadInfo.setDownload_root_dir(filePath);
        downloadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // If the layout has no toolbar, no action bar is set up and no up arrow is shown.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_left_callback);
        }
        //显示标题
        TextView tv = (TextView) findViewById(R.id.txt_title);
        tv.setText(title);

        //不支持的，是一个view提供提示信息，有个button；
        notSupportView = findViewById(R.id.view_not_support);
        //处理提示
        TextView content = (TextView) notSupportView.findViewById(R.id.tv_content);
        // For example, title "Notes.pdf" and size "2.1M" give "Notes.pdf(2.1M)"; a missing extra
        // prints as "null".
        content.setText(title + "(" + fileSize + ")");
        notSupportView.findViewById(R.id.btn_not_support).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the same path to another app through FileOpener, the only way to open a
                // format the reader cannot show.
                FileOpener.openFile(PreviewAttachActivity.this, new File(getFilePath()));
            }
        });
        notSupportView.setVisibility(View.GONE); //默认隐藏，支持的，显示我的

        //支持的，显示我
        readerView = (FileReaderView) findViewById(R.id.readerView);
        // The reader calls back to ask for the file rather than receiving it up front;
        // openFileInReader answers with the current filePath.
        readerView.setOnGetFilePathListener(new FileReaderView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(FileReaderView readerView) {
                openFileInReader(readerView);
            }
        });

        // If the path is null or empty, nothing is logged; filePath keeps its value either way.
        if (!TextUtils.isEmpty(filePath)) {
            Log.d("=T=", "文件path:" + filePath);
            setFilePath(filePath);
        }

        // Switches the two views as a pair, so exactly one of the reader and the hint panel is
        // visible.
        readerView.setOnSupportListener(new FileReaderView.OnSupportListener() {
            @Override
            public void onSupport(boolean isSupport) {
                if (!isSupport) {
                    notSupportView.setVisibility(View.VISIBLE);
                    readerView.setVisibility(View.GONE);
                }else{
                    notSupportView.setVisibility(View.GONE);
                    readerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skips release if readerView was never assigned.
        if (readerView != null) {
            readerView.release();
        }
    }

    private void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    private String getFilePath() {
        return this.filePath;
    }

    /**
     * filePath must be non-null here, because java.io.File throws NullPointerException for a null
     * path.
     */
    private void openFileInReader(FileReaderView readerView) {
        File file = new File(getFilePath());
        readerView.displayFile(file);
    }

    /**
     * Reuses the download-manager menu, hides its multi-choose item and shows only the "more" item
     * that opens the action sheet; returning true displays the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        MenuItem action_multi_choose = menu.findItem(R.id.action_multi_choose);
        action_multi_choose.setVisible(false);

        MenuItem more = menu.findItem(R.id.action_more);
        more.setIcon(getResources().getDrawable(R.drawable.icon_nav_more));
        more.setVisible(true);
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch sets result so it can be reported to VdsAgent.handleClickResult before
        // returning; any other item falls through to the base activity.
        boolean result;
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }else if(item.getItemId() == R.id.action_more){
            //弹出dialog选择动作
           showActionDialog(String.format("%s (%s)", title, fileSize));
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }

    private void showActionDialog(String title) {
        // Creates a new sheet on every call and stores it in actionDialog; the activity listens to
        // all three items and tells them apart by view id in onClick.
        actionDialog = new Dialog(this, R.style.attach_ActionSheetDialogStyle);
        View content = LayoutInflater.from(this).inflate(R.layout.attach_dialog_layout, null);
        TextView tvTitle = (TextView) content.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        content.findViewById(R.id.tv_dialog_open).setOnClickListener(this);
        content.findViewById(R.id.tv_dialog_delete).setOnClickListener(this);
        content.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        actionDialog.setContentView(content);
        // The view was inflated without a parent, so it has layout params only after
        // setContentView attaches it, which is why this order is needed; the width fills the
        // screen and the height comes from a dimension resource.
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDimensionPixelSize(R.dimen.x472);
        content.setLayoutParams(params);
        Window window = actionDialog.getWindow();
        // Anchors the sheet to the bottom edge of the window.
        window.setGravity(Gravity.BOTTOM);
        actionDialog.show();
        VdsAgent.showDialog(actionDialog);
    }

    private void dismissActionDialog() {
        // Does nothing when there is no sheet or it is already hidden; the field is cleared only
        // after a real dismiss.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the three sheet items are handled; any other view id does nothing beyond the
        // VdsAgent call.
        int id = v.getId();
        if (id == R.id.tv_dialog_open) {
            //打开文件
            //然后dismiss dialog
            FileOpener.openFile(this, new File(getFilePath()));
            dismissActionDialog();
        } else if (id == R.id.tv_dialog_delete) {
            //删除文件
            dismissActionDialog();
            // The order is: dismiss, then remove the record, then post what 1018 through RxBus,
            // then finish. The message goes out only after the remove call returns.
            List<IxleriaDownLoadInfo> deleteList = new ArrayList<>();
            // The remove call takes a list, so the single record is wrapped in a one-element list.
            deleteList.add(downloadInfo);
            DownloadHelper.removeDownloadedMaterialList(deleteList);
            Message msg = new Message();
            msg.what = 1018;
            RxBus.getInstance().post(msg);
            finish();
        } else if (id == R.id.tv_dialog_cancel) {
            //取消
            dismissActionDialog();
        }
    }

}
