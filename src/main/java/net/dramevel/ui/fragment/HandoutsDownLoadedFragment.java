/*
 * Lists the course handouts whose download has finished, lets the user open them, and in edit mode
 * lets the user select and delete them. Data comes from a DownloadListPresenter, which is attached
 * in loadData and answers through showMessage. Case 10049 keeps only COMPLETE items, hands them to
 * the adapter, and then updateEmptyState switches between the list and the empty view. The host
 * screen drives edit mode and reloads by posting Message objects on RxBus, which subscribeMessages
 * handles on the main thread. Selection changes recompute the bottom bar's file count, total size
 * and free space, and deleting removes the selected files, requests a reload and leaves edit mode.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.HandoutsDownLoadedAdapter;
import net.dramevel.filepreview.PreviewAttachActivity;
import net.dramevel.ui.activity.HandOutsDownLoadActivity;
import net.dramevel.ui.activity.PreviewImageActivity;
import net.dramevel.widget.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.AppPreferences;
import unnamed.TextFlagPair;
import unnamed.LiveDownloadCallback;
import unnamed.DownloadListPresenter;
import unnamed.StorageUtils;
import unnamed.StorageSizeUtil;
import unnamed.AppToast;
import unnamed.DownloadView;
import unnamed.PooledMessage;
import unnamed.DownloadHelper;
import unnamed.RxBus;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's DownloadView, as the adapter's item listener, and as the click listener
 * for the select-all and delete buttons in the bottom bar.
 */
public class HandoutsDownLoadedFragment extends BaseFragment implements View.OnClickListener, DownloadView, HandoutsDownLoadedAdapter.HandoutsDownloadedActionListener {
    @BindView(R.id.tv_allcheck)
    TextView tvAllcheck;
    @BindView(R.id.tv_checked_down)
    TextView tvCheckedDown;
    @BindView(R.id.tv_file_size)
    TextView tvFileSize;
    @BindView(R.id.tv_chosen_filesize)
    TextView tvChosenFilesize;
    @BindView(R.id.tv_sd_space)
    TextView tvSdSpace;
    @BindView(R.id.ll_btm_linear)
    LinearLayout llBtmLinear;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private HandoutsDownLoadedAdapter adapter;
    /**
     * Declared as LiveDownloadCallback but built as a DownloadListPresenter in loadData; it stays
     * null until then, which is why the message handlers check it before reloading.
     */
    private LiveDownloadCallback presenter;

    @BindView(R.id.rv_handoutsdownload)
    RecyclerView rvHandoutsdownload;
    /**
     * The list handed to the adapter when it is created and passed again to resetEditMode.
     */
    private List<IxleriaDownLoadInfo> dataList = new ArrayList<>();
    /**
     * Holds the presenter's full result, including items that are not COMPLETE; only the COMPLETE
     * ones reach the adapter.
     */
    private ArrayList<IxleriaDownLoadInfo> downloadedList = new ArrayList<>();
    /**
     * Ids compared against each item's product id when a delete succeeds; matching items are
     * dropped from downloadedList.
     */
    private List<Long> deleteIds = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance: newInstance writes the given id, and
     * loadData then overwrites it with HandOutsDownLoadActivity.productId.
     */
    private static String productId; //产品id(课程id)



    /**
     * True means the next tap on the select-all text selects everything; false means it deselects.
     * setEditMode resets it to true.
     */
    private boolean allSelected = true;


    /**
     * The id is stored in the static field rather than in fragment arguments.
     */
    public static HandoutsDownLoadedFragment newInstance(String id) {
        HandoutsDownLoadedFragment fragment = new HandoutsDownLoadedFragment();
        productId = id;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initViews uses them, and the RxBus subscription is made
        // before the first load is requested.
        View view = inflater.inflate(R.layout.fragment_handoutsdownload, null);
        ButterKnife.bind(this, view);
        initViews();
        subscribeMessages();
        loadData();
        return view;
    }


    private void initViews() {
        // The adapter gets this fragment as its listener, so item taps reach onItemClick.
        adapter = new HandoutsDownLoadedAdapter(getActivity(), dataList);
        rvHandoutsdownload.setAdapter(adapter);
        adapter.setListener(this);

        tvAllcheck.setOnClickListener(this);
        // On this screen the bottom-bar action button reads delete ("删除").
        tvCheckedDown.setText("删除");
        tvCheckedDown.setOnClickListener(this);

        rvHandoutsdownload.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }


    private void loadData() {
        // The id read from HandOutsDownLoadActivity replaces whatever newInstance stored.
        productId = HandOutsDownLoadActivity.productId;
        presenter = new DownloadListPresenter();
        presenter.attachView(this);
        // With no stored user id no request is made, and the list keeps its initial empty
        // contents.
        if (!TextUtils.isEmpty(AppPreferences.getUserId())) {
            presenter.loadLessonMaterials(AppPreferences.getUserId(), productId);
        }
    }


    private void subscribeMessages() {
        try {
            // Results are observed on the main thread because every case updates views; the
            // disposable is passed to startRequest when the subscription starts.
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            startRequest(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message message) {
                            switch (message.what) {
                                //编辑模式
                                case 1022:
                                    // Code 1022 reads the edit flag from HandOutsDownLoadActivity
                                    // and applies it.
                                    setEditMode(HandOutsDownLoadActivity.isEditing);
                                    break;
                                // Code 1018 reloads the materials for the current user and
                                // product.
                                case 1018:
                                    if (presenter != null) {
                                        presenter.loadLessonMaterials(AppPreferences.getUserId(), productId);
                                    }
                                    break;
                                // Code 1020 refreshes the bottom bar from the current selection,
                                // the same way the select-all button does.
                                case 1020:
                                    if (adapter != null && adapter.getSelectedItems() != null) {
                                        tvFileSize.setText(adapter.getSelectedItems().size() + "文件");
                                    } else {
                                        tvFileSize.setText("0文件");
                                    }
                                    // Sums the byte sizes of the selected items; for selections of
                                    // 300 and 200 bytes, totals is 500, which Formatter turns into
                                    // a readable size shown before " / " and the available space.
                                    long totals = 0;
                                    for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                                        totals += adapter.getSelectedItems().get(i).getVideoSize();
                                    }
                                    tvChosenFilesize.setText("共" + Formatter.formatFileSize(getActivity(), totals) + " / ");
                                    tvSdSpace.setText("可用空间" + StorageSizeUtil.getAvailableSize(getActivity()));
                                    break;
                                default:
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
     * 设置编辑模式
     */
    public void setEditMode(boolean isEdit) {
        if (adapter != null) {
            // Passes the edit flag and the list to the adapter, resets the select-all toggle, and
            // shows the bottom bar only while editing; nothing happens if the adapter has not been
            // created.
            adapter.resetEditMode(isEdit, dataList);
            allSelected = true;
            if (isEdit) {
                llBtmLinear.setVisibility(View.VISIBLE);
            } else {
                llBtmLinear.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void showError(String error) {

    }


    @Override
    public void subscribeEvents() {

    }


    @Override
    public void showMessage(PooledMessage msg) {
        // Results from the presenter arrive here and are told apart by what.
        switch (msg.what) {
            // Code 10008 reports a delete, and obj1 is a Boolean success flag.
            case 10008:
                hideLoading();
                Boolean result = (Boolean) msg.obj1;
                if (!result) {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.del_fail));
                } else {
                    AppToast.show(KooApplication.getInstance(), getString(R.string.del_success));

                    // Uses the iterator's remove so items can be dropped while the list is walked
                    // without a ConcurrentModificationException.
                    for (Iterator<IxleriaDownLoadInfo> iterator = downloadedList.iterator(); iterator.hasNext(); ) {
                        IxleriaDownLoadInfo item = iterator.next();
                        if (deleteIds.contains((item.getProduct_id()))) {
                            iterator.remove();

                        }
                    }
                }
                break;
            // Code 10049 carries the loaded list in obj1, and that list replaces downloadedList.
            case 10049:
                hideLoading();
                downloadedList.clear();
                downloadedList = (ArrayList<IxleriaDownLoadInfo>) msg.obj1;
                if (downloadedList.size() != 0) {
                    List downloadedLists = new ArrayList<>();
                    // Only items whose download state equals COMPLETE are shown; for example,
                    // three loaded items of which one is still in progress give two rows.
                    for (int i = 0; i < downloadedList.size(); i++) {
                        if (downloadedList.get(i).getDownload_state() == DownLoadTaskState.COMPLETE.value) {
                            downloadedLists.add(downloadedList.get(i));
                        }
                    }
                    if (downloadedLists != null) {
                        adapter.replaceItems(downloadedLists);
                    }
                } else {
                    // An empty result still goes to the adapter so that earlier rows are cleared.
                    adapter.replaceItems(downloadedList);
                }
                // Must run after replaceItems so the item count reflects the new data.
                updateEmptyState();

                break;

        }
    }

    /**
     * 更新状态
     */
    private void updateEmptyState() {
        // Zero rows shows the empty message and hides the list; otherwise the empty view is hidden
        // and the list is shown.
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                emptyView.showEmpty(R.drawable.icon_empty, "暂时没有已下载完成的讲义");
                rvHandoutsdownload.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                rvHandoutsdownload.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


    @Override
    public <T> void onItemClick(T item) {
        if (item instanceof IxleriaDownLoadInfo) {
            IxleriaDownLoadInfo loadInfo = (IxleriaDownLoadInfo) item;
            // Taps do nothing while edit mode is on.
            if (!HandOutsDownLoadActivity.isEditing) {
                //实现跳转 item点击事件
                if (loadInfo.getDownload_state() == DownLoadTaskState.COMPLETE.value) {
                    // The extension is the text after the last dot, and a name without a dot goes
                    // to the attachment preview. For "notes.PNG" the extension "PNG" counts as an
                    // image and opens PreviewImageActivity; "notes.pdf" opens
                    // PreviewAttachActivity, which also receives the title and the formatted size.
                    if (loadInfo.getKnowledge_name() != null && loadInfo.getKnowledge_name().contains(".")
                            && isImageFile(loadInfo.getKnowledge_name().substring(loadInfo.getKnowledge_name().lastIndexOf(".") + 1, loadInfo.getKnowledge_name().length()))) {
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        intent.putExtra("path", loadInfo.getDownload_root_dir());
                        intent.putExtra("productId", loadInfo.getProduct_id());//课程ID
                        intent.putExtra("knowledgeId", loadInfo.getKnowledge_id());//讲义ID
                        // Both previews receive the download directory, the product id, the
                        // handout id and bizType "1".
                        intent.putExtra("bizType", "1");
                        startActivity(intent);
                    } else {
                        Intent attachIntent = new Intent(getActivity(), PreviewAttachActivity.class);
                        attachIntent.putExtra("title", loadInfo.getKnowledge_name());
                        attachIntent.putExtra("fileSize", StorageUtils.formatFileSize(loadInfo.getVideoSize()));
                        attachIntent.putExtra("path", loadInfo.getDownload_root_dir());
                        attachIntent.putExtra("productId", loadInfo.getProduct_id());//课程ID
                        attachIntent.putExtra("knowledgeId", loadInfo.getKnowledge_id());//讲义ID
                        attachIntent.putExtra("bizType", "1");
                        startActivity(attachIntent);
                    }
                }
                // Checked apart from the COMPLETE case: state -1 or ERROR routes the tap to
                // onDownloadClick as a retry.
                if (loadInfo.getDownload_state() == -1 || loadInfo.getDownload_state() == DownLoadTaskState.ERROR.value) {//重试
                    onDownloadClick(item);
                }
            }
        }
    }

    @Override
    public <T> void onDownloadClick(T o) {

    }

    private boolean isImageFile(String lastName) {
        // Matching is by substring on the lowercased extension, so "JPG" and "jpeg" both count.
        String fileName = lastName.toLowerCase();
        boolean isImage = false;
        if (fileName.contains("jpg") || fileName.contains("png") || fileName.contains("jpeg")
                || fileName.contains("gif")) {
            isImage = true;
        }
        return isImage;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //全选或取消全选
            case R.id.tv_allcheck:
                // Toggles between select all and deselect all, then recomputes the file count,
                // total size and free space shown in the bottom bar.
                if (allSelected) {
                    selectAll();
                    allSelected = false;
                } else {
                    deselectAll();
                    allSelected = true;
                }
                tvFileSize.setText(adapter.getSelectedItems().size() + "文件");
                long totals = 0;
                for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                    totals += adapter.getSelectedItems().get(i).getVideoSize();
                }
                tvChosenFilesize.setText("共" + Formatter.formatFileSize(getActivity(), totals) +" / ");
                tvSdSpace.setText("可用空间" + StorageSizeUtil.getAvailableSize(getActivity()));
                break;
            //删除选中的条目
            case R.id.tv_checked_down:
                // With an empty selection only a prompt is shown. Otherwise the selected files are
                // removed and a reload is requested. A TextFlagPair with "refrash_handouts_edit"
                // and false is posted on EventBus, a Message with what 1021 is posted on RxBus,
                // and edit mode is closed.
                if (adapter.getSelectedItems()!=null&&adapter.getSelectedItems().size() == 0) {
                    AppToast.show(KooApplication.getInstance(), "请选择要删除的讲义");
                } else {
                    DownloadHelper.removeDownloadedMaterialList(adapter.getSelectedItems());
                    if (presenter != null) {
                        presenter.loadLessonMaterials(AppPreferences.getUserId(), productId);
                    }
                    //通知ui刷新
                    EventBus.getDefault().post(new TextFlagPair("refrash_handouts_edit", false));
                    Message msg = new Message();
                    msg.what = 1021;
                    RxBus.getInstance().post(msg);

                    // Also hides the bottom bar and resets the select-all toggle here.
                    setEditMode(false);
                }
                break;
        }
    }


    /**
     * Both helpers do nothing when the adapter has not been created.
     */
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


}
