/*
 * Shows the user's finished downloads as a list, with the space they take and the free space on
 * the device, plus an edit mode for deleting selected items. The presenter loads the list and
 * reports back through showMessage: code 10007 replaces the list, and 10008 reports a delete
 * result. Local broadcasts and an RxBus message with code 10007 trigger redraws, reloads or
 * edit-mode toggles. The confirm dialog records the selected ids in selectedIds, and the delete
 * result later removes those ids from the list. This only works while that id list is left
 * unchanged in between.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.adapter.OffAlreadyAdapter;
import net.dramevel.widget.CustomAlertDialog;
import net.dramevel.receiver.InternalReceivers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.AppPreferences;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.DownloadHelper;
import unnamed.DownloadListPresenter;
import unnamed.LiveDownloadCallback;
import unnamed.PooledMessage;
import unnamed.RxBus;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import unnamed.StorageSizeUtil;
import unnamed.StorageUtils;
import unnamed.AppToast;
import unnamed.DownloadView;
import unnamed.TextFlagPair;
import org.greenrobot.eventbus.EventBus;

/**
 * 已下载列表 fragment
 */
public class FragmentOffAlready extends BaseFragment implements DownloadView {
    private TextView freeSpaceText;
    private ListView listView;
    private LinearLayout emptyLayout;
    private RelativeLayout deleteLayout;
    private OffAlreadyAdapter adapter; //已下载适配器
    /**
     * Written on an IO worker thread in refreshData and read on the main thread when the size text
     * is built.
     */
    private long cacheSize;  //缓存大小

    /**
     * Replaced wholesale by each 10007 result, so any reference taken earlier, such as the
     * adapter's, can point at a stale list.
     */
    private ArrayList<KLiveDownloadEntity> entities = new ArrayList<>();
    /**
     * Filled only when deletion is confirmed. It is read again when the 10008 result arrives, to
     * drop the deleted rows from entities.
     */
    private List<Long> selectedIds = new ArrayList<>();

    private TextView deleteText;
    private CheckBox deleteCheckBox;

    private LiveDownloadCallback presenter;
    /**
     * Makes refreshData call subscribeEvents only on its first run.
     */
    private boolean firstLoad = true;

    private OffCenterEditReceiver editReceiver;
    private OffLineReceiver offLineReceiver;

    public static FragmentOffAlready newInstance() {
        FragmentOffAlready fragment = new FragmentOffAlready();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews creates the adapter before initPresenter triggers the first
        // load, whose result goes straight to the adapter. initListeners also needs the check box
        // found by initViews.
        View rootView = inflater.inflate(R.layout.fragment_off_already, container, false);
        initViews(rootView);
        registerReceivers();
        initPresenter();
        subscribeBus();
        initListeners();
        return rootView;
    }

    private void initViews(View view) {
        freeSpaceText = (TextView) view.findViewById(R.id.text_free_space);
        listView = (ListView) view.findViewById(R.id.lv_already);
        emptyLayout = (LinearLayout) view.findViewById(R.id.linear_off_none);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.relative_delete);

        deleteText = (TextView) view.findViewById(R.id.text_delete);
        deleteCheckBox = (CheckBox) view.findViewById(R.id.check_delete);

        adapter = new OffAlreadyAdapter(deleteCheckBox, false, getActivity(), entities);

        listView.setAdapter(adapter);
    }


    private void initPresenter() {
        presenter = new DownloadListPresenter();
        presenter.attachView(this);
        refreshData();
    }

    private void subscribeBus() {
        try {
            // Each posted Message with what 10007 reloads the list on the main thread. Any
            // exception thrown while subscribing is swallowed, leaving the fragment without bus
            // updates.
            RxBus.getInstance().toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // The subscription is handed to the base class's startRequest.
                            startRequest(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {
                        @Override
                        public void accept(Message message) throws Exception {
                            switch (message.what) {
                                case 10007:
                                    refreshData();
                                    break;
                            }

                        }
                    });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void subscribeEvents() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    private void registerReceivers() {
        offLineReceiver = new OffLineReceiver();
        IntentFilter offLineFilter = new IntentFilter();
        offLineFilter.addAction("off_line");
        // Both receivers are registered through InternalReceivers but unregistered in onDestroy
        // directly on the context.
        InternalReceivers.register(getContext(), offLineReceiver, offLineFilter);
        editReceiver = new OffCenterEditReceiver();
        IntentFilter editFilter = new IntentFilter();
        editFilter.addAction("off_center_edit");
        InternalReceivers.register(getContext(), editReceiver, editFilter);
    }

    /**
     * 收到 off_line 广播时刷新已离线列表
     */
    class OffLineReceiver extends BroadcastReceiver {
        private OffLineReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws the current rows; it does not ask the presenter to reload.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 控制切换编辑模式
     */
    class OffCenterEditReceiver extends BroadcastReceiver {
        private OffCenterEditReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Flips the delete bar and adapter edit mode without clearing any selection.
            toggleEditLayout();
        }
    }


    /**
     * 刷新列表数据
     */
    public void refreshData() {
        if (firstLoad) {
            subscribeEvents();
            firstLoad = false;
        }

        if (presenter != null) {
            // Loads asynchronously; the list arrives later in showMessage under code 10007.
            presenter.loadFinishedLives(AppPreferences.getUserId());
        }
        //获取缓存大小
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on an IO thread. The total is the sum of the video, live and material
                // sizes, where video and material are scoped to the current user id.
                final long videoSize = DownloadHelper.getDownloadedVideoSize(AppPreferences.getUserId());
                long live = DownloadHelper.getDownloadedLiveSize();
                final long file = DownloadHelper.getDownloadedMaterialSize(AppPreferences.getUserId());
                cacheSize = videoSize + live + file;
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the UI update when the fragment has lost its activity before this
                        // main-thread task runs.
                        if (getActivity() == null) return;
                        // The returned total is discarded; only the available size is shown.
                        StorageSizeUtil.getTotalSize(getActivity());
                        String availableSize = StorageSizeUtil.getAvailableSize(getActivity());
                        freeSpaceText.setText("已下载占用空间：" + StorageUtils.formatFileSize(cacheSize) + "   可用空间：" + availableSize);
                    }
                });
                // Disposes the IO worker once the main-thread update is queued; the queued task
                // still runs.
                worker.dispose();
            }
        });
    }

    @Override
    public void showMessage(PooledMessage msg) {
        switch (msg.what) {
            case 10007:
                hideLoading();
                // Empties the previous list object before the field is pointed at the new one, so
                // anything still holding the old list sees it empty.
                entities.clear();
                entities = (ArrayList<KLiveDownloadEntity>) msg.obj1;
                adapter.setEntities(entities);
                updateEmptyState();
                break;
            case 10008:
                hideLoading();
                // On failure the toast is shown and edit mode and selection are left as they were,
                // so the user can retry.
                boolean isSuccess = (boolean) msg.obj1;
                if (!isSuccess) {
                    AppToast.show(KooApplication.getInstance(),getString(R.string.del_fail));
                    return;
                }
                AppToast.show(KooApplication.getInstance(),getString(R.string.del_success));

                //删除
                Iterator<KLiveDownloadEntity> it = entities.iterator();
                // Removes every row whose id was captured at confirm time. Rows selected after
                // that are not affected.
                while (it.hasNext()) {
                    KLiveDownloadEntity entity = it.next();
                    if (selectedIds.contains(entity.getId())) {
                        it.remove();
                    }
                }
                deleteCheckBox.setChecked(false);
                adapter.editMode = false;
                setEditMode(false);
                // Tells other subscribers that editing has ended, using the same key string they
                // listen for.
                EventBus.getDefault().post(new TextFlagPair("refrash_edit", false));
                adapter.notifyDataSetChanged();
                //更新缓存大小
                refreshData();
                updateEmptyState();
                break;
        }
    }

    private void updateEmptyState() {
        if (adapter != null) {
            // Shows the empty placeholder instead of the list when the adapter has no rows, for
            // example after the last item is deleted.
            if (adapter.getCount() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turning edit mode off also unchecks the select-all box and clears each entity's selected
     * flag, so a later edit starts with nothing selected.
     */
    public void setEditMode(boolean editMode) {
        if (editMode) {
            deleteLayout.setVisibility(View.VISIBLE);
            adapter.editMode = true;
        } else {
            deleteLayout.setVisibility(View.GONE);
            adapter.editMode = false;
            deleteCheckBox.setChecked(false);
            for (KLiveDownloadEntity entity : entities) {
                if (entities.size() != 0)
                    entity.setIsSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
    }


    private void initListeners() {
        deleteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Marks every row selected before setAllSelected applies the box's real checked
                // state. Unchecking the box therefore ends with every row deselected.
                for (int i = 0; i < entities.size(); i++) {
                    entities.get(i).setIsSelected(true);
                }
                setAllSelected(deleteCheckBox.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's confirm action collects the selection; the cancel action only
                // dismisses.
                final CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), 0.25);
                dialog.show("提示",
                        "是否确认删除选中课程的离线下载?",
                        "确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<KLiveDownloadEntity> downloadList = new ArrayList<>();
                                int selectSize = 0;
                                // Rebuilt from scratch on each confirm, so ids from an earlier
                                // attempt cannot leak into this deletion.
                                selectedIds.clear();
                                for (KLiveDownloadEntity entity : entities) {
                                    if (entity.getIsSelected()) {
                                        downloadList.add(entity);
                                        selectedIds.add(entity.getId());
                                        ++selectSize;
                                    }
                                }
                                // With nothing selected, the dialog stays open and a toast asks
                                // for a selection. The presenter is not called.
                                if (selectSize == 0 && downloadList.size() == 0) {
                                    AppToast.show(KooApplication.getInstance(),"请选择要删除的课件");
                                    return;
                                }
                                subscribeEvents();
                                // The outcome returns asynchronously as code 10008 in showMessage,
                                // which then prunes entities using selectedIds.
                                presenter.removeDownloads(downloadList);
                                adapter.setEditMode(false);
                                dialog.dismiss();
                            }
                        },
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    private void setAllSelected(boolean isSelect) {
        // Does nothing if the adapter or its list is missing.
        if (adapter == null || adapter.getEntities() == null)
            return;

        // The adapter list may hold either IxleriaDownLoadInfo or KLiveDownloadEntity items; each
        // kind is keyed by its own id (knowledge id or down id).
        for (Object object : adapter.getEntities()) {
            if (object instanceof IxleriaDownLoadInfo) {
                IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                info.isSelect = isSelect;
                adapter.setItemSelected(info.getKnowledge_id(), info.isSelect);
            } else if (object instanceof KLiveDownloadEntity) {
                KLiveDownloadEntity liveInfo = (KLiveDownloadEntity) object;
                liveInfo.setIsSelected(isSelect);
                adapter.setItemSelectedByKey(liveInfo.getDownId(), liveInfo.getIsSelected());
            }
        }
        // Notifies once after all rows are updated, not once per row.
        adapter.notifyIfIdle();
    }

    private void toggleEditLayout() {
        // Any visibility other than GONE or VISIBLE, such as INVISIBLE, leaves edit mode unchanged
        // and only redraws.
        if (deleteLayout.getVisibility() == View.GONE) {
            deleteLayout.setVisibility(View.VISIBLE);
            adapter.editMode = true;
        } else if (deleteLayout.getVisibility() == View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            adapter.editMode = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(offLineReceiver);
        getContext().unregisterReceiver(editReceiver);
    }
}
