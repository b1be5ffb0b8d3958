/*
 * Previews one image file and lets the user delete it. onCreate first builds a download record
 * from the intent extras: the path, product, knowledge and bizType values. It then sets up the
 * toolbar, a title made from the file name and a Glide load of the file into the PhotoView. The
 * options menu relabels its multi-choose item as delete and hides the more item. Choosing delete
 * hands that record to DownloadHelper for removal, posts a message on RxBus and closes the screen.
 */
package net.dramevel.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.widget.photoview.PhotoView;

import unnamed.AppPreferences;
import unnamed.DownloadHelper;
import com.bumptech.glide.Glide;
import unnamed.RxBus;

public class PreviewImageActivity extends BaseActivity {

    private Toolbar toolbar;
    private PhotoView photoView;
    private String filePath;
    private IxleriaDownLoadInfo downloadInfo;
    private MenuItem multiChooseItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_activity_image_preview);
        // Must run before initView, which reads the filePath set here.
        subscribeEvents();
        initView();
    }

    private void subscribeEvents() {
        filePath = getIntent().getStringExtra("path");
        long productId = getIntent().getLongExtra("productId", 0);
        long knowledgeId = getIntent().getLongExtra("knowledgeId", 0);
        long bizType = getIntent().getLongExtra("bizType", 0);
        // Missing long extras default to 0; the record is keyed by the current user id and product
        // id, and bizType is stored as the course id.
        downloadInfo = new IxleriaDownLoadInfo(AppPreferences.getUserId(), productId);
        downloadInfo.setKnowledge_id(knowledgeId);
        downloadInfo.setCourse_id(bizType);
        downloadInfo.setDownload_root_dir(filePath);
        downloadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_left_callback);
        }
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        // The title is the text after the last slash, e.g. /a/b/photo.jpg gives photo.jpg; a path
        // with no slash is shown whole, because lastIndexOf returns -1 and the substring then
        // starts at 0.
        txtTitle.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        txtTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        Glide.with(this).load(new File(filePath)).into(photoView);
    }

    // 初始化下载管理菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attach_menu_download_manager, menu);
        // 多选按钮
        multiChooseItem = menu.findItem(R.id.action_multi_choose);
        // The action_multi_choose item is reused as the delete action, and onOptionsItemSelected
        // handles it that way.
        multiChooseItem.setTitle(R.string.delete);
        //更多按钮
        MenuItem moreItem = menu.findItem(R.id.action_more);
        moreItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 每个menu的监听事件
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else if (item.getItemId() == R.id.action_multi_choose) {
            // The removal call takes a list, so the single record is wrapped in one.
            List<IxleriaDownLoadInfo> removeList = new ArrayList<IxleriaDownLoadInfo>();
            removeList.add(downloadInfo);
            DownloadHelper.removeDownloadedMaterialList(removeList);
            Message message = new Message();
            message.what = 1018;
            // The bus message is posted before finish, while the activity is still alive.
            RxBus.getInstance().post(message);

            finish();
            consumed = true;
            VdsAgent.handleClickResult(new Boolean(true));
        } else {
            // Other items fall through to the base class, and its return value is both reported to
            // VdsAgent and returned.
            consumed = super.onOptionsItemSelected(item);
            VdsAgent.handleClickResult(new Boolean(consumed));
        }
        return consumed;
    }

}
