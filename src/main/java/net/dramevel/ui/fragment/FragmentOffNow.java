/*
 * Shows the list of downloads in progress, where adapter rows are a mix of IxleriaDownLoadInfo
 * items, KLiveDownloadEntity live items and DownLoadingGroup header rows, so every loop over the
 * rows checks the type of each one. initViews builds the adapter and registers a broadcast
 * receiver, then initData registers this fragment for download-manager callbacks and asks the
 * DownloadRefresher presenter to load, and the presenter answers through showMessage. Progress
 * callbacks from the download manager copy state into the matching row through updateInfo. An
 * "off_center_edit" broadcast switches between the start/stop bar and the delete bar, and in that
 * delete mode the selected rows can be removed. refreshEmptyState shows the "none" layout once
 * only header rows remain.
 */
package net.dramevel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadCallBack;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.IxleriaDownloadManager;
import com.ixleria.downLoad.utils.FileUtil;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.OffNowAdapter;
import net.dramevel.bean.DownLoadManagerModel;
import net.dramevel.bean.DownLoadingGroup;
import net.dramevel.bean.OffNowBean;
import net.dramevel.nets.callback.CallbackException;
import net.dramevel.ui.activity.OffCenterActivity;
import net.dramevel.widget.EmptyView;
import net.dramevel.widget.NormalDialog;
import net.dramevel.receiver.InternalReceivers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.AppPreferences;
import unnamed.StringHolder;
import unnamed.TextFlagPair;
import unnamed.Marker;
import unnamed.DownloadQueueManager;
import unnamed.DownloadCallback;
import unnamed.DownloadRefresher;
import unnamed.StorageUtils;
import unnamed.StorageSizeUtil;
import unnamed.NetworkUtils;
import unnamed.AppToast;
import unnamed.DownloadView;
import unnamed.PooledMessage;
import unnamed.DownloadHelper;
import unnamed.RxBus;
import unnamed.DialogUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 当前下载列表
 *
 */
public class FragmentOffNow extends BaseFragment implements Marker<IxleriaDownLoadInfo>, DownloadView, IxleriaDownLoadCallBack, OffNowAdapter.Listener {

    /**
     * Filled in by the ButterKnife binding in onCreateView; it shows the loading text during the
     * first load and during deletes, and it is hidden once data arrives.
     */
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Wraps the row list; getEntities returns that list, which this fragment changes directly and
     * then redraws.
     */
    private OffNowAdapter adapter;

    private TextView text_free_space;
    private ListView listView;

    private RelativeLayout relative_delete;
    private LinearLayout linear_start;

    private CheckBox check_delete;
    private TextView text_delete;

    private TextView text_all_start;
    private TextView text_all_stop;
    private LinearLayout linear_none;
    private Context context;

    /**
     * Set by updateBlockedState on each download click: false only when the queue is empty and
     * nothing is downloading.
     */
    private boolean blocked;
    /**
     * Shared by the start-all and stop-all buttons, so a click on either one locks both of them
     * for the throttle window.
     */
    private long lastClickTime = 0;
    private EditReceiver receiver;
    /**
     * Null until initData runs, so the pause and reload paths that call it rely on the view having
     * been created first.
     */
    private DownloadCallback presenter;
    /**
     * Initial backing list handed to the adapter in initViews.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private Toast toast;

    private List<DownLoadManagerModel> downloadModels = new ArrayList<>();
    /**
     * Live entities confirmed for deletion; those still running stay here until removeEntity takes
     * them out one at a time.
     */
    private List<KLiveDownloadEntity> pendingEntities = new ArrayList<>();
    /**
     * Becomes true after the re-login dialog is shown; after that, later download errors show
     * neither the dialog nor a toast.
     */
    private boolean errorShown = false;
    public static FragmentOffNow instance = null;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static FragmentOffNow getInstance() {
        if (instance == null) {
            instance = new FragmentOffNow();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initViews, because initViews leads to initData, which calls
        // emptyView.showLoading.
        View contentView = inflater.inflate(R.layout.fragment_off_now, container, false);
        ButterKnife.bind(this, contentView);
        initViews(contentView);
        bindListeners();
        return contentView;
    }

    /**
     * Gathers selected rows into three lists, then asks for confirmation. The confirm handler
     * removes all three; with nothing selected, a toast is shown and no dialog opens.
     */
    private void deleteSelected() {
        if (adapter != null && adapter.getEntities() != null) {
            final List<IxleriaDownLoadInfo> infos = new ArrayList<>();
            final List<IxleriaDownLoadInfo> ziliaoInfos = new ArrayList<>();
            final List<KLiveDownloadEntity> entities = new ArrayList<>();
            // Sorts the selected rows into live entities, document-type infos and all other infos;
            // header rows match neither type and are skipped.
            for (Object obj : adapter.getEntities()) {
                if (obj instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity entity = (KLiveDownloadEntity) obj;
                    if (entity.getIsSelected()) {
                        entities.add(entity);
                    }
                } else if (obj instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                    if (info.isSelect == true) {
                        // Document-type items get their root dir set to the temp document path
                        // only once the user confirms.
                        if (info.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
                            ziliaoInfos.add(info);
                        } else {
                            infos.add(info);
                        }
                    }
                }
            }


            // Example: rows that are all unselected leave all three lists at size 0, so only the
            // toast appears.
            if (infos.size() == 0 && ziliaoInfos.size() == 0 && entities.size() == 0) {
                AppToast.show(KooApplication.getInstance(), "请选择要删除的文件");
                return;
            }
            new NormalDialog.Builder()
                    .setContent("确认要删除所选文件？")
                    .setStyle(0)
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Documents are removed first, then the other infos, and live entities
                            // last; live ones are split by whether they are running.
                            emptyView.showLoading("删除中...");
                            for (IxleriaDownLoadInfo ziliaoInfo : ziliaoInfos) {
                                ziliaoInfo.setDownload_root_dir(FileUtil.getTempDownLoadZiLiaoPath(ziliaoInfo));
                            }
                            IxleriaDownloadManager.getInstance(KooApplication.getInstance()).removeDownLoadingZiLiaoList(ziliaoInfos);
                            IxleriaDownloadManager.getInstance(KooApplication.getInstance()).removeDownload(infos, null);
                            // Added to whatever is already pending, so the entities from an
                            // earlier delete that are still running are processed again here.
                            pendingEntities.addAll(entities);
                            List<KLiveDownloadEntity> pauseEntities = new ArrayList<>();
                            // Example: if pending holds A (STARTED) and B (PAUSED), B is removed
                            // at once, while A stays pending and is stopped by the loop below.
                            for (KLiveDownloadEntity entity : pendingEntities) {
                                if (entity.getDownStatus() != DownLoadTaskState.STARTED.value) {
                                    pauseEntities.add(entity);
                                }
                            }

                            // Only rows that are not running leave the list now; running rows stay
                            // visible until removeEntity drops them.
                            adapter.getEntities().removeAll(pauseEntities);

                            if (pauseEntities.size() != 0) {
                                pendingEntities.removeAll(pauseEntities);
                                DownloadQueueManager.getInstance().removeLiveEntities(pauseEntities);
                                KLiveDownloadManager.getInstance(KooApplication.getInstance()).removeAll(pauseEntities);
                            }

                            // running downloads are stopped and removed one by one
                            for (KLiveDownloadEntity pendingEntity : pendingEntities) {
                                if (pendingEntity.getDownStatus() == DownLoadTaskState.STARTED.value) {
                                    DownloadQueueManager.getInstance().removeLiveEntity(pendingEntity);
                                    KLiveDownloadManager.getInstance(KooApplication.getInstance()).remove(pendingEntity);
                                }
                            }

                            refreshEmptyState();

                            // Leaves delete mode and tells other listeners to reset their edit
                            // state and refresh their downloading views.
                            FragmentOffNow.this.exitEditMode();
                            EventBus.getDefault().post(new TextFlagPair("refrash_edit", false));
                            EventBus.getDefault().post(new StringHolder("refrashdownloading"));
                        }
                    })
                    .setNegativeListener(new View.OnClickListener(){
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Cancelling only empties the gathered lists; the selection flags on
                            // the rows stay as they are.
                            ziliaoInfos.clear();
                            entities.clear();
                            infos.clear();
                        }
                    })
                    .create(getContext())
                    .show();
            // Runs as soon as the dialog is shown, not after an answer, because show returns at
            // once.
            Intent intent = new Intent();
            intent.setAction("off_count_action");
            if(context != null){
                context.sendBroadcast(intent);
            }
            adapter.notifyDataSetChanged();
        } else {
            AppToast.show(KooApplication.getInstance(), "请选择删除的文件");
        }
    }

    /**
     * Finds the pending entity with the same id, then removes it from pendingEntities, from the
     * live manager and from the adapter rows. The break comes right after the list is changed, so
     * the iterator is never advanced again.
     */
    public void removeEntity(KLiveDownloadEntity entity) {
        if (entity != null) {
            boolean removed = false;
            Iterator iterator = this.pendingEntities.iterator();
            while (iterator.hasNext()) {
                KLiveDownloadEntity pendingEntity = (KLiveDownloadEntity) iterator.next();
                if (pendingEntity.getId() == entity.getId()) {
                    this.pendingEntities.remove(pendingEntity);
                    KLiveDownloadManager.getInstance(KooApplication.getInstance()).remove(pendingEntity);
                    this.adapter.getEntities().remove(pendingEntity);
                    removed = true;
                    break;
                }
            }

            // UI reset and events happen only when this call removed the last pending entity; for
            // example, with two pending, the first call does nothing more.
            if (removed && this.pendingEntities.isEmpty()) {
                this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        refreshEmptyState();
                        if (FragmentOffNow.this.emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }

                    }
                });
                EventBus.getDefault().post(new TextFlagPair("refrash_edit", false));
                EventBus.getDefault().post(new StringHolder("refrashdownloading"));
            }
        }

    }

    /**
     * 退出编辑模式，清空选择状态
     */
    public void exitEditMode() {
        // Selection is cleared before onSelectionChanged, so the select-all box ends up reflecting
        // the cleared rows.
        if (adapter != null) {
            adapter.editMode = false;
            adapter.clearSelection();
            onSelectionChanged();
            if (relative_delete != null) {
                relative_delete.setVisibility(View.GONE);
                linear_start.setVisibility(View.VISIBLE);
            }
            adapter.refreshIfIdle();
        }
    }

    /**
     * Info rows are marked PAUSED locally first so the list shows them paused right away; live
     * downloads are then paused and the presenter is asked to pause the infos.
     */
    private void pauseAllDownloads() {
        if(adapter != null && adapter.getEntities() != null) {
            for (Object obj : adapter.getEntities()) {
                if (obj instanceof DownLoadingGroup) {
                    continue;
                }
                if (obj instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                    info.setDownload_state(DownLoadTaskState.PAUSED.value);
                }
            }

            adapter.refreshIfIdle();
            DownloadHelper.pauseAllLive();
            if(adapter != null && adapter.getEntities() != null) {
                presenter.pauseDownloads(collectDownloadInfos());
                // Empties the download queue after pausing.
                DownloadQueueManager.getInstance().clearAll();
            }
        }
    }

    /**
     * Returns only the IxleriaDownLoadInfo rows; group headers and live entities are left out.
     * The result is empty when there is no adapter.
     */
    private List<IxleriaDownLoadInfo> collectDownloadInfos() {
        List<IxleriaDownLoadInfo> list = new ArrayList<>();
        if(adapter != null && adapter.getEntities() != null){
            for (Object obj : adapter.getEntities()) {
                if (obj instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Info rows that are not running are marked WAIT here; document rows are not queued. Other
     * rows that are not running are put into the download queue.
     */
    private void startAllDownloads() {
        // Nothing is marked or queued when canStartDownload fails; it has already shown the
        // reason.
        if(canStartDownload()) {
            if(adapter != null && adapter.getEntities() != null) {
                for (Object obj : adapter.getEntities()) {
                    if (obj instanceof DownLoadingGroup) {
                        continue;
                    }
                    if (obj instanceof IxleriaDownLoadInfo) {
                        IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                        // A row that is already running keeps its state and is not queued again.
                        if (info.getDownload_state() == DownLoadTaskState.STARTED.value) {
                            continue;
                        }

                        info.setDownload_state(DownLoadTaskState.WAIT.value);

                        // Document rows stop here after being marked WAIT, so they never reach the
                        // queue.
                        if (info.getDownLoadProductType() == IxleriaDownLoadProductType.ZILIAO) {
                            continue;
                        }
                        DownloadQueueManager.getInstance().enqueue(obj);
                    }

                    // Live entities keep their own state and are queued only when not running.
                    if (obj instanceof KLiveDownloadEntity) {
                        KLiveDownloadEntity entity = (KLiveDownloadEntity) obj;
                        if (entity.getDownStatus() != DownLoadTaskState.STARTED.value) {
                            DownloadQueueManager.getInstance().enqueue(obj);
                        }
                    }
                }
                adapter.refreshIfIdle();
            }
        }
    }

    /**
     * Checks run in order (network, storage, then the wifi-only setting) and only the first
     * failure is reported; for example, with no network and low storage only the network toast
     * appears.
     */
    private boolean canStartDownload() {
        boolean can = true;
        if (!NetworkUtils.isNetworkAvailable(KooApplication.getInstance())) {
            AppToast.show(KooApplication.getInstance(), "无网络,请检查您的网络");
            can = false;
        } else if (!StorageUtils.hasEnoughStorage()) {
            AppToast.show(KooApplication.getInstance(), "存储空间不足");
            can = false;
        } else {
            if (AppPreferences.isOnlyWifiDownload() == true && !NetworkUtils.isWifi()) {
                DialogUtils.showDialog(getActivity(), getString(R.string.only_wifi_can_download), getString(R.string.dialog_know));
                can = false;
            }
        }
        return can;
    }

    private void bindListeners() {
        text_all_stop.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             @Instrumented
                                             public void onClick(View view) {
                                                 VdsAgent.onClick(this, view);
                                                 // Integer division means at least 4 whole seconds
                                                 // must pass: 3999 ms gives 3 and is refused, 4000 ms
                                                 // gives 4 and is accepted. The time is saved only on
                                                 // accepted clicks.
                                                 if ((System.currentTimeMillis() - lastClickTime) / 1000 > 3) {
                                                     pauseAllDownloads();
                                                     lastClickTime = System.currentTimeMillis();
                                                 } else
                                                     AppToast.show(getActivity(), "操作过于频繁，请稍后重试");
                                             }
                                         }
        );

        text_all_start.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           @Instrumented
                                           public void onClick(View view) {
                                               VdsAgent.onClick(this, view);
                                               if ((System.currentTimeMillis() - lastClickTime) / 1000 > 3) {
                                                   startAllDownloads();
                                                   lastClickTime = System.currentTimeMillis();
                                               } else
                                                   AppToast.show(getActivity(), "操作过于频繁，请稍后重试");
                                           }
                                       }
        );

        text_delete.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           @Instrumented
                                           public void onClick(View view) {
                                               VdsAgent.onClick(this, view);
                                               deleteSelected();
                                           }
                                       }
        );

        // The isPressed test lets only a real touch select or clear all rows; when
        // setSelectAllChecked changes the box from code, the listener still fires but is ignored.
        check_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                if (compoundButton.isPressed()) {
                    check_delete.setChecked(b);
                    selectAll(b);
                }
            }
        });
    }

    /**
     * Sets both the selection flag on each row and the adapter's record of selected ids: info rows
     * are keyed by knowledge id and live rows by down id.
     */
    private void selectAll(boolean selected) {
        if(adapter != null && adapter.getEntities() != null){
            for (Object obj : adapter.getEntities()) {
                if (obj instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                    info.isSelect = selected;
                    adapter.setSelectedId(info.getKnowledge_id(), info.isSelect);
                } else if (obj instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity entity = (KLiveDownloadEntity) obj;
                    entity.setIsSelected(selected);
                    adapter.setSelectedDownId(entity.getDownId(), entity.getIsSelected());
                }
            }
            adapter.refreshIfIdle();
        }
    }

    /**
     * Which layout is visible decides the mode: start bar shown → delete mode, delete bar shown →
     * normal mode, neither shown → normal mode. If both are visible, nothing changes except the
     * redraw.
     */
    private void toggleEditMode() {
        if (linear_start.getVisibility() == View.VISIBLE &&
                relative_delete.getVisibility() == View.GONE) {
            relative_delete.setVisibility(View.VISIBLE);
            linear_start.setVisibility(View.GONE);
            adapter.editMode = true;
        } else if (linear_start.getVisibility() == View.GONE &&
                relative_delete.getVisibility() == View.VISIBLE) {
            relative_delete.setVisibility(View.GONE);
            linear_start.setVisibility(View.VISIBLE);
            adapter.editMode = false;
        } else if (linear_start.getVisibility() == View.GONE &&
                relative_delete.getVisibility() == View.GONE) {
            relative_delete.setVisibility(View.GONE);
            linear_start.setVisibility(View.VISIBLE);
            adapter.editMode = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The pressed position is only logged, and its row is cast to OffNowBean for the log; the
     * delete then acts on the current selection, not on that row.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // 删除所选
                int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
                Log.d("FragmentOffNow", "action delete position---" + position);
                Log.d("FragmentOffNow", "net.dramevel.bean.OffNowBean---" + ((OffNowBean) adapter.getItem(position)).toString());
                deleteSelected();
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void initViews(View contentView) {
        text_free_space = (TextView) contentView.findViewById(R.id.text_free_space);
        listView = (ListView) contentView.findViewById(R.id.listview);

        relative_delete = (RelativeLayout) contentView.findViewById(R.id.relative_delete);
        linear_start = (LinearLayout) contentView.findViewById(R.id.linear_start);

        check_delete = (CheckBox) contentView.findViewById(R.id.check_delete);
        text_delete = (TextView) contentView.findViewById(R.id.text_delete);

        text_all_start = (TextView) contentView.findViewById(R.id.text_all_start);
        text_all_stop = (TextView) contentView.findViewById(R.id.text_all_stop);
        linear_none = (LinearLayout) contentView.findViewById(R.id.linear_off_none);

        // Fills the total/available storage text once, when the view is built.
        updateSpaceText();

        // The application context is kept for sending the count broadcast. The edit receiver is
        // registered on the activity and unregistered when the view is destroyed.
        context = getActivity().getApplicationContext();
        receiver = new EditReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("off_center_edit");
        InternalReceivers.register(this.getActivity(), receiver, filter);
        // This fragment is both the adapter's listener and its Marker callback.
        adapter = new OffNowAdapter(getActivity(), items);
        adapter.setListener((OffNowAdapter.Listener)FragmentOffNow.this);
        adapter.setInfoCallback((Marker) this);
        listView.setAdapter(adapter);
        initData();
    }

    /**
     * Loading is shown before registering and subscribing, and the presenter is created before the
     * first load; a null user id is passed as an empty string.
     */
    private void initData() {
        emptyView.showLoading("加载中...");
        IxleriaDownloadManager.getInstance(getActivity()).registerDownLoadCallBack(this);
        subscribeMessages();
        presenter = new DownloadRefresher();
        presenter.setCallback(this);
        presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
    }

    /**
     * Bus messages are handled on the main thread, and the subscription is handed to startRequest.
     * Code 1023 reloads the list; any exception while subscribing is swallowed.
     */
    private void subscribeMessages() {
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
                public void accept(Message message) {
                    switch (message.what) {
                        case 1023:
                            presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
                            break;
                        default:
                            break;
                    }
                }
            });
        }catch (Exception e){}
    }

    @Override
    public void subscribeEvents() {
    }


    /**
     * Required by an implemented interface; no binder is provided.
     */
    @Override
    public android.os.IBinder asBinder() {
        return null;
    }

    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {
        updateInfo(info);
    }


    @Override
    public void onStarted(IxleriaDownLoadInfo info) {
        updateInfo(info);
    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
        // never show more downloaded segments than the total
        if (info.getDownloadedTsNums() > info.getAllTsNums()) {
            info.setDownloadedTsNums(info.getAllTsNums());
        }
        updateInfo(info);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String s) {
        info.setSpeed(s);
        updateInfo(info);
    }


    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {
        updateInfo(info);
    }

    /**
     * Removes every info row with the same knowledge id, then starts a reload and redraws at once
     * with the rows that are left.
     */
    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        if(adapter != null && adapter.getEntities() != null){
            Iterator<KLiveDownloadEntity> iter = adapter.getEntities().iterator();
            while (iter.hasNext()) {
                Object item = iter.next();
                if (item instanceof IxleriaDownLoadInfo) {
                    if (((IxleriaDownLoadInfo) item).getKnowledge_id() == info.getKnowledge_id()) {
                        iter.remove();
                    }
                }
            }
            presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
        }
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
        updateInfo(info);
        if (!errorShown) {
            if (e.getErrorCode() == CallbackException.RESP_CODE_SID_INVALID) {
                if (getActivity() == null) return;
                ((OffCenterActivity) getActivity()).showReLoginDialog();
                errorShown = true;
            } else {
                // One Toast is reused, so rapid errors replace its text instead of stacking new
                // toasts.
                if (toast == null) {
                    toast = Toast.makeText(KooApplication.getInstance(), "下载失败(error:" + e.getErrorCode() + ")", Toast.LENGTH_SHORT);
                } else {
                    toast.setText("下载失败(error:" + e.getErrorCode() + ")");
                }
                Toast shownToast = this.toast;
                shownToast.show();
                VdsAgent.showToast((Toast)shownToast);
            }
        }
    }

    /**
     * 刷新监听，控制Layout的显示和隐藏
     */
    public void refreshEmptyState() {
        // Needs a created view. Example: rows [group] or an empty list leave allDownloadingGroup
        // true, so the "none" layout shows; any info or live row hides it.
        if(adapter != null && adapter.getEntities() != null  && this.getView() != null) {
            boolean allDownloadingGroup = true;
            for (int i = 0; i < adapter.getEntities().size(); i++) {
                if (!(adapter.getItem(i) instanceof DownLoadingGroup)) {
                    allDownloadingGroup = false;
                    break;
                }
            }
            if (allDownloadingGroup && linear_none != null) {
                linear_none.setVisibility(View.VISIBLE);
            } else {
                linear_none.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A row matches only when knowledge, course and product ids are all equal; a row with the same
     * knowledge id but a different course or product is skipped. Only the first match is updated
     * before returning.
     */
    private void updateInfo(IxleriaDownLoadInfo info) {
        if(adapter != null && adapter.getEntities() != null){
            for (Object infoObj : adapter.getEntities()) {
                if (infoObj instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo item = (IxleriaDownLoadInfo) infoObj;
                    if (item.getKnowledge_id() == info.getKnowledge_id()) {
                        if (item.getCourse_id() != info.getCourse_id()|| item.getProduct_id() != info.getProduct_id()) {
                            continue;
                        }
                        item.setDownload_state(info.getDownload_state());
                        item.setDownloadedTsNums(info.getDownloadedTsNums());
                        item.setSpeed(info.getSpeed());

                        item.setAllTsNums(info.getAllTsNums());
                        item.currentDownLoadingUrl = info.currentDownLoadingUrl;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Code 10008 reloads the list. Code 10010 carries the loaded rows in obj1; only
     * KLiveDownloadEntity elements are kept, and an empty list leaves the current rows unchanged.
     */
    @Override
    public void showMessage(PooledMessage message) {
        switch (message.what) {
            case 10008:
                presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
                break;
            case 10010:
                if(emptyView == null || getActivity() == null) return;
                hideLoading();
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                // obj1 is used as a List with no null check, so the 10010 sender must always
                // supply one.
                List list = (List) message.obj1;
                if (adapter == null) {
                    adapter = new OffNowAdapter(getActivity(), items);
                }
                if(list.size() != 0) {
                    List<KLiveDownloadEntity> localEntities = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof KLiveDownloadEntity) {
                            localEntities.add((KLiveDownloadEntity) list.get(i));
                        }
                    }
                    if (localEntities != null) {
                        adapter.setEntities(localEntities);
                    }
                }
                refreshEmptyState();
                break;
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Example: an empty queue with a download running still gives blocked = true.
     */
    private void updateBlockedState() {
        final boolean queueEmpty = DownloadQueueManager.getInstance().isEmpty();
        final boolean downloading = DownloadHelper.isDownloading();
        if (queueEmpty && !downloading) {
            blocked = false;
        } else {
            blocked = true;
        }
    }

    /**
     * The field is set to null, so a second call skips unregistering.
     */
    @Override
    public void onDestroyView() {
        if (receiver != null) {
            this.getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDownloadClicked() {
        updateBlockedState();
    }

    /**
     * Both sizes come back as ready-made strings from StorageSizeUtil and are joined into one
     * line.
     */
    private void updateSpaceText() {
        final String totalSpace = StorageSizeUtil.getTotalSize(getActivity());
        final String availableSpace = StorageSizeUtil.getAvailableSize(getActivity());
        text_free_space.setText("总空间：" + totalSpace + "   " + "可用空间：" + availableSpace);
    }

    /**
     * When the only row left is a header, the list is cleared so the empty state can show.
     */
    @Override
    public void onListChanged() {
        if (adapter != null && adapter.getEntities() != null && adapter.getEntities().size() == 1) {
            Object obj = adapter.getEntities().get(0);
            if (obj instanceof DownLoadingGroup) {
                adapter.getEntities().clear();
                refreshEmptyState();
            }
        }
    }

    /**
     * Matches live rows by down id, using equals on the passed entity's id, so that id must not be
     * null. It then reloads, redraws and posts message 10007 on the bus.
     */
    @Override
    public void onEntityRemoved(KLiveDownloadEntity entity) {
        if(adapter != null && adapter.getEntities() != null){
            Iterator<KLiveDownloadEntity> iter = adapter.getEntities().iterator();
            while (iter.hasNext()) {
                Object item = iter.next();
                if (item instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity liveItem = (KLiveDownloadEntity) item;
                    if (entity.getDownId().equals(liveItem.getDownId())) {
                        iter.remove();
                    }
                }
            }
            presenter.loadDownloads(AppPreferences.getUserId() != null ? AppPreferences.getUserId() : "", false);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
            Message msg = new Message();
            msg.what = 10007;
            RxBus.getInstance().post(msg);
        }
    }

    /**
     * Header rows are ignored; the first unselected info or live row stops the scan. With no rows,
     * allSelected stays true and the box is checked.
     */
    @Override
    public void onSelectionChanged() {
        if(adapter != null && adapter.getEntities() != null){
            boolean allSelected = true;
            for (Object obj : adapter.getEntities()) {
                if (obj instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) obj;
                    if (!info.isSelect) {
                        allSelected = false;
                        break;
                    }
                } else if (obj instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity entity = (KLiveDownloadEntity) obj;
                    if (!entity.getIsSelected()) {
                        allSelected = false;
                        break;
                    }
                }
            }
            setSelectAllChecked(allSelected);
        }
    }

    /**
     * Changing the check from code also fires the box's listener, which ignores it because the box
     * is not pressed.
     */
    public void setSelectAllChecked(boolean checked) {
        check_delete.setChecked(checked);
    }

    /**
     * Each "off_center_edit" broadcast flips the fragment between normal mode and delete mode.
     */
    class EditReceiver extends BroadcastReceiver {

        private EditReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            toggleEditMode();
        }
    }
}
