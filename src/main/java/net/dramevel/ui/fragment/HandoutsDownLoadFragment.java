/*
 * Shows the handout attachments of one product and controls their downloads. onCreateView binds
 * the views, reads productId, builds the adapter over childrenList, subscribes to RxBus messages,
 * loads the list from the API and registers this fragment with the download manager, which it
 * leaves again in onDestroy. Each loaded item is merged with the locally stored download record
 * that has the same id, so its row shows the saved state, folder and name. A tap previews a
 * completed file or starts or pauses a download. In edit mode a bottom bar selects items and
 * queues them as a batch, and manager callbacks push each state change back into the adapter.
 */
package net.dramevel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadCallBack;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.IxleriaDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.HandoutsAdapter;
import net.dramevel.bean.HandOutsBO;
import net.dramevel.filepreview.PreviewAttachActivity;
import net.dramevel.ui.activity.HandOutsDownLoadActivity;
import net.dramevel.ui.activity.PreviewImageActivity;
import net.dramevel.widget.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.ResponseCallback;
import unnamed.AppPreferences;
import unnamed.TextFlagPair;
import unnamed.DownloadQueueManager;
import unnamed.ApiRequests;
import unnamed.StorageUtils;
import unnamed.StorageSizeUtil;
import unnamed.AppToast;
import unnamed.NetworkUtils;
import unnamed.DownloadHelper;
import unnamed.RxBus;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 讲义
 */
public class HandoutsDownLoadFragment extends BaseFragment implements View.OnClickListener, IxleriaDownLoadCallBack, HandoutsAdapter.HandoutsActionListener {

    @BindView(R.id.rv_handoutsdownload)
    RecyclerView rvHandoutsdownload;

    /**
     * Shows the loading, empty and error states. It is hidden as soon as a response arrives.
     */
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.tv_allcheck)
    TextView tvAllcheck;               //全选按钮
    @BindView(R.id.tv_checked_down)
    TextView tvCheckedDown;            //下载所选
    @BindView(R.id.ll_btm_linear)
    LinearLayout llBtmLinear;          //整个底部线性布局
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;               //选中的文件数量
    @BindView(R.id.tv_chosen_filesize)
    TextView tvChosenFilesize;         //已选文件总大小
    @BindView(R.id.tv_sd_space)
    TextView tvSdSpace;                //SD卡可用大小

    /**
     * productId is read from this fragment's arguments, which newInstance sets. It must parse as a
     * long: several paths call Long.parseLong on it.
     */
    private String productId;
    /**
     * The adapter is given this same list instance, so reloads clear and refill it in place
     * instead of replacing it.
     */
    private List<HandOutsBO.DataBean.ChildrenBean> childrenList = new ArrayList<>();
    private HandoutsAdapter adapter;

    /**
     * True means the next tap on the select-all button selects everything, and false means it
     * clears the selection. Each tap flips it.
     */
    private boolean allChecked = true;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_allcheck:                      //全选

                // The button toggles: it selects all or clears all, depending on allChecked.
                if (allChecked) {
                    selectAll();
                    allChecked = false;
                } else {
                    deselectAll();
                    allChecked = true;
                }

                // The summary is rebuilt from the adapter's current selection, the same way the
                // 1019 bus message does it. For example, two selected files of 300 and 700 bytes
                // give totalSize 1000, which Formatter.formatFileSize turns into readable text.
                tvFileSize.setText(adapter.getSelectedItems().size() + "文件");
                long totalSize = 0;
                for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                    totalSize = totalSize + adapter.getSelectedItems().get(i).getFileSize();
                }
                tvChosenFilesize.setText("共" + Formatter.formatFileSize(getActivity(), totalSize) + " / ");
                tvSdSpace.setText("可用空间" + StorageSizeUtil.getAvailableSize(getActivity()));

                break;
            case R.id.tv_checked_down:                  //下载所选
                downloadSelected();
                break;
        }
    }

    @Override
    public <T> void onItemClick(T childrenBean) {
        if (childrenBean instanceof HandOutsBO.DataBean.ChildrenBean) {
            HandOutsBO.DataBean.ChildrenBean children = (HandOutsBO.DataBean.ChildrenBean) childrenBean;
            if (!HandOutsDownLoadActivity.isEditing) {
                // Only a completed item opens a preview. The path, product id and name come from
                // the FromD fields that handleHandouts copied from the local record.
                if (children.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.value) {
                    // The extension is the text after the last dot. If the URL has no dot,
                    // lastIndexOf gives -1 and the whole URL is tested instead.
                    if (children.getDownloadUrl() != null && isImageFile(children.getDownloadUrl()
                            .substring(children.getDownloadUrl().lastIndexOf(".") + 1, children.getDownloadUrl().length()))) {
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);

                        intent.putExtra("path", children.getDownloadRootDirFromD());
                        intent.putExtra("productId", children.getProductIdFromD());
                        intent.putExtra("knowledgeId", children.getId());
                        intent.putExtra("bizType", children.getBizType());
                        startActivity(intent);
                    } else {
                        // Anything that is not an image opens the attachment preview, which also
                        // gets a title and a formatted size.
                        Intent intent = new Intent(getActivity(), PreviewAttachActivity.class);

                        intent.putExtra("title", children.getNameFromD());
                        intent.putExtra("fileSize", StorageUtils.formatFileSize(Long.valueOf(children.getFileSize())));
                        intent.putExtra("path", children.getDownloadRootDirFromD());
                        intent.putExtra("productId", children.getProductIdFromD());
                        intent.putExtra("knowledgeId", children.getId());
                        intent.putExtra("bizType", children.getBizType());
                        startActivity(intent);
                    }
                }

                // A state of -1 is handled like ERROR: either one starts a download through the
                // same path as the download button.
                if (children.getDownloadStateFromD() == -1 || children.getDownloadStateFromD() == DownLoadTaskState.ERROR.value) {
                    //下载
                    onDownloadClick(childrenBean);
                }
            }
        }
    }

    @Override
    public <T> void onDownloadClick(T childrenBean) {
        if (childrenBean instanceof HandOutsBO.DataBean.ChildrenBean) {
            HandOutsBO.DataBean.ChildrenBean children = (HandOutsBO.DataBean.ChildrenBean) childrenBean;



            if (!TextUtils.isEmpty(children.getDownloadUrl()) && children.getDownloadUrl().contains(".")) {

                // The extension is added to the stored name. For example, name "Notes" with a URL
                // ending in "notes.pdf" gives "Notes.pdf".
                String fileFormat = children.getDownloadUrl().substring(children.getDownloadUrl() //获取资料文件格式
                        .lastIndexOf(".") + 1, children.getDownloadUrl().length());


                // Pausing builds a fresh info object with the same knowledge id instead of reusing
                // one that the manager holds.
                if (children.getDownloadStateFromD() == DownLoadTaskState.STARTED.value
                        || children.getDownloadStateFromD() == DownLoadTaskState.WAIT.value) {
                    //下载中,进行暂停
                    saveDownloadInfo(buildDownLoadInfo(children.getId(),
                            Long.parseLong(productId), children.getBizType(),
                            children.getName() + "." + fileFormat, children.getDownloadUrl(),
                            String.valueOf(children.getSourceType()),
                            children.getFileSize()));
                } else if (children.getDownloadStateFromD() == -1
                        || children.getDownloadStateFromD() == DownLoadTaskState.PAUSED.value
                        || children.getDownloadStateFromD() == DownLoadTaskState.ERROR.value) {
                    //未开始,暂停
                    startDownload(buildDownLoadInfo(children.getId(),
                            Long.parseLong(productId), children.getBizType(),
                            children.getName() + "." + fileFormat, children.getDownloadUrl(),
                            String.valueOf(children.getSourceType()),
                            children.getFileSize()));
                }
            }
        }
    }

    /**创建下载的对象*/
    private IxleriaDownLoadInfo buildDownLoadInfo(long knowledgeId, long productId, long courseId, String knowledgeName,
                                                   String knowledgeUrl, String spareId, long videoSize) {
        IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(knowledgeId);
        downLoadInfo.setUser_id(AppPreferences.getUserId());
        downLoadInfo.setProduct_id(productId);
        downLoadInfo.setCourse_id(courseId);
        downLoadInfo.setKnowledge_name(knowledgeName);
        downLoadInfo.setKnowledge_url(knowledgeUrl);
        downLoadInfo.setDownload_root_dir(AppPreferences.getAttachDownloadRootPath());
        // An empty spareId is stored as null, so "" and null end up stored the same way.
        if (spareId == null) {
            downLoadInfo.setSpare_id(null);
        } else {
            downLoadInfo.setSpare_id(spareId.equals("") ? null : spareId);
        }
        downLoadInfo.setVideoSize(videoSize);
        // The ZILIAO type is what refreshItem and onDownloadCompleted check before updating rows.
        downLoadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
        return downLoadInfo;
    }

    /**
     * Pauses the task and then drops it from the DownloadQueueManager queue.
     */
    private void saveDownloadInfo(IxleriaDownLoadInfo downloadinfo) {
        DownloadHelper.pauseDownload(downloadinfo);
        DownloadQueueManager.getInstance().removeInfo(downloadinfo);
    }

    /**开始下载*/
    private void startDownload(IxleriaDownLoadInfo downloadinfo) {
        // Availability is checked first, then the Wi-Fi-only preference. Either failure returns
        // before anything is saved.
        if (!NetworkUtils.isNetworkAvailable()) {

            AppToast.show(KooApplication.getInstance(), "无网络，请检查网络");
            return;
        }
        if (AppPreferences.isOnlyWifiDownload() && !NetworkUtils.isWifi()) {
            DialogUtils.showDialog(getActivity(), getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
            return;
        }
        List<IxleriaDownLoadInfo> listmvs = new ArrayList<>();
        listmvs.add(downloadinfo);
        // The record is saved with the manager before the start call, the same order that
        // downloadSelected uses.
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).saveKnowledgeList(listmvs
                , IxleriaDownLoadProductType.ZILIAO, KooApplication.getInstance());
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).startDownload(listmvs);
    }

    /**
     * The callback interface declares asBinder. This implementation supplies no binder.
     */
    @Override
    public android.os.IBinder asBinder() {
        return null;
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo downLoadInfo, String speed) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo downLoadInfo) {
        refreshItem(downLoadInfo);
    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo downLoadInfo) {
        if (adapter != null) {
            if (downLoadInfo.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
                downLoadInfo.setDownload_state(DownLoadTaskState.COMPLETE.value);
                adapter.updateDownloadState(downLoadInfo);
            }
            // Message 1018 goes out for every completed download, whatever its product type. This
            // fragment's own subscriber does not handle 1018.
            Message message = new Message();
            message.what = 1018;
            RxBus.getInstance().post(message);
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo downLoadInfo, IxleriaDownloadException error) {
        refreshItem(downLoadInfo);
    }

    /**
     * Updates one row from the manager's info. Infos of other product types, and calls made before
     * initRecyclerView, are ignored.
     */
    private void refreshItem(IxleriaDownLoadInfo downloadinfo) {
        if (adapter != null && downloadinfo.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
            adapter.updateDownloadState(downloadinfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Because no parent is passed, the root's layout_ attributes in the XML are not applied.
        View v = inflater.inflate(R.layout.fragment_handoutsdownload, null);
        ButterKnife.bind(this, v);
        // productId has to be read before initData, because loadHandouts sends it and parses it.
        productId = getArguments() != null ? getArguments().getString("productId") : null;

        // The adapter is created before the first load, so handleHandouts always has an adapter to
        // notify.
        initRecyclerView();
        registerRxBus();
        initData();
        // The registration stays until onDestroy, so callbacks can still arrive after
        // onDestroyView.
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).registerDownLoadCallBack(this);

        return v;
    }

    private void initRecyclerView() {
        // The adapter keeps a reference to childrenList, which is refilled on each load.
        adapter = new HandoutsAdapter(getActivity(), childrenList);
        rvHandoutsdownload.setAdapter(adapter);
        rvHandoutsdownload.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter.setListener(this);


        tvAllcheck.setOnClickListener(this);
        tvCheckedDown.setOnClickListener(this);
    }

    /**
     * Stores the id in the fragment's arguments.
     */
    public static HandoutsDownLoadFragment newInstance(String productid) {
        // The "productId" key must match the one read in onCreateView.
        HandoutsDownLoadFragment fragment = new HandoutsDownLoadFragment();
        Bundle args = new Bundle();
        args.putString("productId", productid);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        loadHandouts();
    }


    /**
     * Called on first creation, by bus message 1021 and by the retry button on the error view.
     */
    public void loadHandouts() {
        emptyView.showLoading("加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        ApiRequests.getHandOuts(params, new ResponseCallback<HandOutsBO>(HandoutsDownLoadFragment.this) {
            @Override
            public void onNext(HandOutsBO handOutsBO) {
                handleHandouts(handOutsBO);
            }

            public void handleHandouts(HandOutsBO body) {
                // The empty view is hidden first and shown again only when there is no data. A
                // non-zero errorCode leaves the current list and view unchanged.
                emptyView.setVisibility(View.GONE);
                if (body.getErrorCode() == 0) {
                    // Only the children of the first data entry are used. Any further entries are
                    // ignored.
                    if (body.getData() == null || body.getData().size() == 0 || body.getData().get(0).getChildren().size() == 0) {
                        emptyView.showEmpty(R.drawable.icon_empty, "该课程暂无讲义");
                        return;
                    }
                    // Reads the locally stored attachment records for this user and product so
                    // that their state can be copied onto the server items.
                    List<IxleriaDownLoadInfo> list = IxleriaDownloadManager.getInstance(KooApplication.getInstance())
                            .getZiLiaoList(AppPreferences.getUserId(), Long.parseLong(productId));
                    if (list != null && list.size() != 0) {
                        // Each record scans all children and copies its fields onto every child
                        // whose id equals its knowledge id. For example, a completed record with
                        // id 42 marks child 42 as COMPLETE and gives it the record's folder,
                        // product id and name. Children with no record keep the bean's own values.
                        for (int i = 0; i < list.size(); i++) {
                            IxleriaDownLoadInfo downLoadInfo = list.get(i);
                            for (int j = 0; j < body.getData().get(0).getChildren().size(); j++) {
                                if (list.get(i).getKnowledge_id() == body.getData().get(0).getChildren().get(j).getId()) {
                                    body.getData().get(0).getChildren().get(j).setDownloadStateFromD(downLoadInfo.getDownload_state());
                                    body.getData().get(0).getChildren().get(j).setDownloadRootDirFromD(downLoadInfo.getDownload_root_dir());
                                    body.getData().get(0).getChildren().get(j).setProductIdFromD(downLoadInfo.getProduct_id());
                                    body.getData().get(0).getChildren().get(j).setNameFromD(downLoadInfo.getKnowledge_name());
                                }
                            }
                        }
                    }
                    // The list is cleared in place before the new items are added, then the
                    // adapter is notified once.
                    if (HandoutsDownLoadFragment.this.childrenList != null) {
                        HandoutsDownLoadFragment.this.childrenList.clear();
                    }
                    HandoutsDownLoadFragment.this.childrenList.addAll(body.getData().get(0).getChildren());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error view's button calls loadHandouts again, which shows the loading state
                // afresh.
                emptyView.showError(R.drawable.icon_loading_fail, "从前有座山，山里没信号...", "点击刷新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHandouts();
                    }
                });
            }
        });
    }

    /**
     * Subscribes to Message events on the main thread. The Disposable is passed to startRequest
     * when the subscription starts. The codes handled are 1021, which reloads, 1022, which applies
     * the activity's static isEditing flag, and 1019, which rebuilds the selection summary.
     */
    private void registerRxBus() {
        try {
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            startRequest(disposable);
                        }
                    }).subscribe(new Consumer<Message>() {
                @Override
                public void accept(Message message) throws Exception {
                    switch (message.what) {
                        case 1021:                          //重新加载讲义
                            loadHandouts();
                            break;
                        case 1022:                          //切换编辑状态
                            if (message.arg1 == 1) {
                            }
                            // The mode comes from the static activity flag, not from the message's
                            // arguments.
                            setEditMode(HandOutsDownLoadActivity.isEditing);

                            break;
                        case 1019:                          //刷新已选文件信息
                            // This is the same summary computation as the select-all button: a
                            // count, the summed file sizes and the free storage text.
                            tvFileSize.setText(adapter.getSelectedItems().size() + "文件");
                            long totalSize = 0;
                            for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                                totalSize = totalSize + adapter.getSelectedItems().get(i).getFileSize();
                            }
                            tvChosenFilesize.setText("共" + Formatter.formatFileSize(getActivity(), totalSize) + " / ");
                            tvSdSpace.setText("可用空间" + StorageSizeUtil.getAvailableSize(getActivity()));
                            break;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before the adapter exists. Otherwise the adapter resets its edit state over the
     * current list, and the bottom bar is visible only in edit mode.
     */
    public void setEditMode(boolean editMode) {
        if (adapter != null) {
            adapter.resetEditMode(editMode, childrenList);
            if (editMode) {
                llBtmLinear.setVisibility(View.VISIBLE);
            } else {
                llBtmLinear.setVisibility(View.GONE);
            }
        }
    }

    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    public void deselectAll() {
        if (adapter != null) {
            adapter.deselectAll();
        }
    }

    private boolean isImageFile(String url) {
        // Matching is by substring after lowercasing, so "JPG", "png" and "jpeg" all count as
        // images.
        String lowerCaseUrl = url.toLowerCase();
        return lowerCaseUrl.contains("jpg") || lowerCaseUrl.contains("png") || lowerCaseUrl.contains("jpeg") || lowerCaseUrl.contains("gif");
    }

    private void downloadSelected() {
        // Only the Wi-Fi-only preference is checked here. The toast appears before filtering, even
        // if every selected item is later skipped.
        if (AppPreferences.isOnlyWifiDownload() && !NetworkUtils.isWifi()) {
            DialogUtils.showDialog(getActivity(), getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
            return;
        }

        KooApplication.showToast("已添加到下载队列");
        // One record is built per selected item, and then the ones already downloaded are removed.
        List<HandOutsBO.DataBean.ChildrenBean> list = adapter.getSelectedItems();
        List<IxleriaDownLoadInfo> downLoadInfoList = new ArrayList<>();
        if (list != null) {
            for (HandOutsBO.DataBean.ChildrenBean bean : list) {
                addToDownloadList(bean, downLoadInfoList);
            }

            // Collects the knowledge ids of the records already downloaded for this user and
            // product. For example, with items 1, 2 and 3 selected and 2 already downloaded, only
            // 1 and 3 are saved and started.
            List<Long> downloaded = new ArrayList<>();
            for (IxleriaDownLoadInfo downLoadInfo : DownloadHelper.getDownloadedMaterialList(AppPreferences.getUserId(), Long.parseLong(productId))) {
                downloaded.add(downLoadInfo.getKnowledge_id());
            }

            // 跳过已在下载记录中的资料
            Iterator<IxleriaDownLoadInfo> listIte = downLoadInfoList.iterator();
            while (listIte.hasNext()) {
                if (downloaded.contains(listIte.next().getKnowledge_id())) {
                    listIte.remove();
                }
            }

            IxleriaDownloadManager.getInstance(KooApplication.getInstance()).saveKnowledgeList(downLoadInfoList
                    , IxleriaDownLoadProductType.ZILIAO, KooApplication.getInstance());
            IxleriaDownloadManager.getInstance(KooApplication.getInstance())
                    .startDownload(downLoadInfoList);
            // The event asks other listeners to leave edit mode, and setEditMode(false) hides this
            // fragment's bottom bar.
            EventBus.getDefault().post(new TextFlagPair("refrash_handouts_edit", false));
            setEditMode(false);
        }
    }

    /**
     * Similar to buildDownLoadInfo, but the spare id is always null. The name gets the URL's
     * extension only when the URL contains a dot, so "Ch1" with "ch1.docx" becomes "Ch1.docx", and
     * otherwise it stays plain.
     */
    private void addToDownloadList(HandOutsBO.DataBean.ChildrenBean download, List<IxleriaDownLoadInfo> downLoadInfoList) {
        IxleriaDownLoadInfo ixleriaDownLoadInfo = new IxleriaDownLoadInfo(download.getId());
        ixleriaDownLoadInfo.setUser_id(AppPreferences.getUserId());
        ixleriaDownLoadInfo.setProduct_id(Long.parseLong(productId));
        ixleriaDownLoadInfo.setCourse_id(download.getBizType());
        if (download != null && download.getDownloadUrl() != null && download.getDownloadUrl().contains(".")) {
            ixleriaDownLoadInfo.setKnowledge_name(download.getName() + "." + download.getDownloadUrl()
                    .substring(download.getDownloadUrl().lastIndexOf(".") + 1, download.getDownloadUrl().length()));
        } else {
            ixleriaDownLoadInfo.setKnowledge_name(download.getName());
        }
        ixleriaDownLoadInfo.setKnowledge_url(download.getDownloadUrl());
        ixleriaDownLoadInfo.setDownload_root_dir(AppPreferences.getAttachDownloadRootPath());
        ixleriaDownLoadInfo.setSpare_id(null);
        ixleriaDownLoadInfo.setVideoSize(download.getFileSize());
        ixleriaDownLoadInfo.setDownLoadProductType(IxleriaDownLoadProductType.ZILIAO);
        downLoadInfoList.add(ixleriaDownLoadInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is removed here, so the manager stops calling into this fragment once it is
        // destroyed.
        IxleriaDownloadManager.getInstance(KooApplication.getInstance()).unRegisterDownLoadCallBack(this);
    }
}
