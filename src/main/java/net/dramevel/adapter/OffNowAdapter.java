/*
 * Backs a list of in-progress downloads, one row per download entity, with per-row actions and
 * live updates. setEntities loads the list, restoring each entity's selection flag from the
 * id-keyed maps. Each getView binds a row from the entity's stored status and registers a progress
 * listener for that entity with the download manager. That listener writes into the row only while
 * the row's tag still names the same download. Row clicks pause or enqueue downloads, long clicks
 * delete after confirmation, and checkboxes in edit mode record selection, reporting each change
 * through Listener.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.klivedownloadlib.Interface.IKLiveOnDownloadListener;
import com.ixleria.klivedownloadlib.KLiveDownloadManager;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.ui.fragment.FragmentOffNow;
import net.dramevel.widget.CProgressBar;
import net.dramevel.widget.NormalDialog;

import unnamed.AppPreferences;
import unnamed.DialogUtils;
import unnamed.DownloadNotifier;
import unnamed.DownloadQueueManager;
import unnamed.Marker;
import unnamed.NetworkUtils;
import unnamed.StorageUtils;

public class OffNowAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading colours and strings, and showing dialogs; set once in the
     * constructor.
     */
    private Context context;
    private long savedTime = 0;
    /**
     * Backing list owned by the adapter; setEntities replaces its contents in place, so callers
     * holding the reference from getEntities see every change.
     */
    private List<KLiveDownloadEntity> entities = new ArrayList<>();
    /**
     * Selection flags for IxleriaDownLoadInfo items, keyed by knowledge id. selectedDownIds holds
     * the same for KLiveDownloadEntity items, keyed by download id.
     */
    private HashMap<Long, Boolean> selectedIds = new HashMap<>();
    private HashMap<String, Boolean> selectedDownIds = new HashMap<>();
    /**
     * When true, rows show a checkbox in place of the action image, and clicks and long presses on
     * rows are ignored.
     */
    public boolean editMode = false;
    /**
     * Time of the last accepted action-image click, in milliseconds; isRapidClick reads and
     * updates it.
     */
    private long lastClickTime;
    /**
     * refreshIfIdle skips redrawing while either this flag or loading is set.
     */
    private boolean refreshLocked = false;
    private boolean loading;
    /**
     * Public field; setInfoCallback assigns it.
     */
    public Marker<IxleriaDownLoadInfo> infoCallback;
    /**
     * Receives removal, list, click and selection events; most callers check it for null first.
     */
    public Listener listener;

    /**
     * Callbacks raised by row actions and download events so the owner can update its own state.
     */
    public interface Listener {
        void onEntityRemoved(KLiveDownloadEntity e);
        void onListChanged();
        void onDownloadClicked();
        void onSelectionChanged();
    }

    public void setInfoCallback(Marker<IxleriaDownLoadInfo> infoCallback) {
        this.infoCallback = infoCallback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public OffNowAdapter(Context context, List<Object> list) {
        this.context = context;
    }

    public List<KLiveDownloadEntity> getEntities() {
        return entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    /**
     * Used after a row's action-image click, so a click does not force a redraw while the list is
     * locked or loading.
     */
    public void refreshIfIdle() {
        if (refreshLocked || loading) {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final KLiveDownloadEntity itemEntityEntity = entities.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_off_now, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_now);
            viewHolder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.relative_check);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            viewHolder.speedText = (TextView) convertView.findViewById(R.id.text_speed);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.text_status);
            viewHolder.downSizeText = (TextView) convertView.findViewById(R.id.text_downSize);
            viewHolder.totalSizeText = (TextView) convertView.findViewById(R.id.text_total_size);
            viewHolder.progressBar = (CProgressBar) convertView.findViewById(R.id.pbProgressBar);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_download);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (editMode) {
            viewHolder.checkLayout.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkLayout.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(itemEntityEntity.getTitle());
        final ViewHolder holder = viewHolder;
        // A size of zero skips the update, so the text stays as it was.
        if (itemEntityEntity.getFinishedSize() != 0) {
            holder.downSizeText.setText(StorageUtils.formatFileSize(itemEntityEntity.getFinishedSize()));
        }
        if (itemEntityEntity.getAllSize() != 0) {
            holder.totalSizeText.setText("/" + StorageUtils.formatFileSize(itemEntityEntity.getAllSize()));
        }
        holder.progressBar.setProgress(itemEntityEntity.getProgress());
        // Statuses 0 and 1 show the speed text, 2 and 3 show a grey status line, and the listed
        // failure codes show red text with the fail icon; any other value changes neither the
        // status text nor the icon.
        int downState = itemEntityEntity.getDownStatus();
        if (downState == 0) {
            holder.speedText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.icon_download);
        }
        // 下载中
        else if (downState == 1) {
            holder.speedText.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.statusText.setText("下载中");
            holder.imageView.setImageResource(R.drawable.icon_pause);
        }
        // 暂停中
        else if (downState == 2) {
            holder.speedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("暂停中");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.imageView.setImageResource(R.drawable.icon_download);
        }
        // 等待中
        else if (downState == 3) {
            holder.speedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("等待中");
            holder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.imageView.setImageResource(R.drawable.icon_waitting);
        }
        //失败
        else if (downState == 4 || downState == 1008 || downState == 2004 || downState == 2005 || downState == 1003 || downState == 1009 || downState == 1002 || downState == 1006 || downState == 1007){
            holder.speedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.red));
            holder.imageView.setImageResource(R.drawable.icon_fail);
            if (downState == 1007){
                holder.statusText.setText(context.getString(R.string.live_down_error_no_start));
            }else if ( downState == 2004){
                holder.statusText.setText(context.getString(R.string.live_down_error_not_support));
            }else if (downState == 2005){
                holder.statusText.setText(context.getString(R.string.live_down_error_sdcard_over));
            }else if ( downState == 1006){
                holder.statusText.setText(context.getString(R.string.live_down_error_living));
            }else {
                holder.statusText.setText(context.getString(R.string.downloading_state_error));
            }
        }
        // The tag records which download this row currently shows. The listener's callbacks compare
        // against it, so it must be set before the listener is registered.
        viewHolder.containerLayout.setTag(itemEntityEntity.getDownId());
        // A listener is registered on every bind. Its callbacks write into this holder only while
        // the holder still shows their download, as the list may reuse it for a different entity.
        KLiveDownloadManager.getInstance(KooApplication.getInstance()).registerDownloadListener(itemEntityEntity, new IKLiveOnDownloadListener() {

            @Override
            public void onDownloadReady(KLiveDownloadEntity entity) {
                Log.d("@@@", "onDownloadReady: ");
                if (!showsEntity(holder, entity)) {
                    return;
                }
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.statusText.setText(context.getString(R.string.downloading_state_prepare));
                holder.progressBar.setProgress(entity.getProgress());
            }

            @Override
            public void onDownloadProgress(KLiveDownloadEntity entity) {
                Log.d("@@@", "onDownloadProgress: " + entity.getProgress() + "---" + StorageUtils.formatFileSize(entity.getFinishedSize()));
                // The model is updated even when this row no longer shows the download; the
                // notifyDataSetChanged below then lets whichever row does show it rebind from the
                // new values.
                updateEntity(entity);
                if (!showsEntity(holder, entity)) {
                    notifyDataSetChanged();
                    return;
                }
                holder.progressBar.setProgress(entity.getProgress());
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.downSizeText.setText(StorageUtils.formatFileSize(entity.getFinishedSize()));
                holder.totalSizeText.setText("/" + StorageUtils.formatFileSize(entity.getAllSize()));
                holder.imageView.setImageResource(R.drawable.icon_pause);
                notifyDataSetChanged();
            }

            @Override
            public void onWaiting(KLiveDownloadEntity entity) {
                Log.d("@@@", "onWaiting: entity.getTitle()" + entity.getTitle());
                if (!showsEntity(holder, entity)) {
                    return;
                }
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.statusText.setText(context.getString(R.string.downloading_state_waitting));
                holder.imageView.setImageResource(R.drawable.icon_waitting);
            }


            @Override
            public void onStarted(KLiveDownloadEntity entity) {
                Log.d("@@@", "onStarted: entity.getTitle() = " + entity.getTitle());
                if (!showsEntity(holder, entity)) {
                    return;
                }
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.downSizeText.setText(StorageUtils.formatFileSize(entity.getFinishedSize()));
                holder.totalSizeText.setText("/" + StorageUtils.formatFileSize(entity.getAllSize()));
                holder.imageView.setImageResource(R.drawable.icon_pause);
            }

            @Override
            public void onDownloadPaused(KLiveDownloadEntity entity) {
                // The thread name is logged along with the title.
                Thread thread = Thread.currentThread();
                Log.d("@@@", "onDownloadPaused: entity.getTitle()" + entity.getTitle() + thread.getName());
                if (showsEntity(holder, entity)) {
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    holder.statusText.setText(context.getString(R.string.downloading_state_pause));
                    holder.imageView.setImageResource(R.drawable.icon_download);
                }
                // The paused download is also passed to the fragment's removeEntity, whether or
                // not this row still shows it.
                FragmentOffNow.getInstance().removeEntity(entity);
            }

            @Override
            public void onDownloadCompleted(KLiveDownloadEntity entity) {
                Log.d("@@@", "onDownloadCompleted: entity.getTitle()" + entity.getTitle());
                // The owner is told before the icon changes, so it can drop the finished download.
                if (listener != null) {
                    listener.onEntityRemoved(entity);
                }
                if (showsEntity(holder, entity)) {
                    holder.imageView.setImageResource(R.drawable.icon_downloaded);
                }
            }

            @Override
            public void onDownSpeed(KLiveDownloadEntity entity, String downFlag) {
                Log.d("onDownSpeed", "onDownSpeed: " + downFlag);
                // A "0KB/s" report is ignored, so the last nonzero speed stays on screen.
                if (!"0KB/s".equals(downFlag) && showsEntity(holder, entity)) {
                    holder.speedText.setVisibility(View.VISIBLE);
                    holder.speedText.setTextColor(ContextCompat.getColor(context, R.color.gray));
                    holder.speedText.setText(downFlag);
                    holder.imageView.setImageResource(R.drawable.icon_pause);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onDownloadError(KLiveDownloadEntity entity, int errorCode) {
                Log.d("@@@", "onDownloadError:" + errorCode);
                // The message and icon are written only if the row still shows this download; a
                // reused row keeps its own text and icon.
                if (holder.containerLayout.getTag().equals(entity.getDownId())) {
                    holder.imageView.setImageResource(R.drawable.icon_fail);
                    holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
                    if (errorCode == 1007){
                        holder.statusText.setText(context.getString(R.string.live_down_error_no_start));
                    }else  if ( errorCode == 2004){
                        holder.statusText.setText(context.getString(R.string.live_down_error_not_support));
                    }else  if (errorCode == 2005){
                        holder.statusText.setText(context.getString(R.string.live_down_error_sdcard_over));
                    }else  if ( errorCode == 1006){
                        holder.statusText.setText(context.getString(R.string.live_down_error_living));
                    }else {
                        holder.statusText.setText(context.getString(R.string.downloading_state_error));
                    }
                }
            }
        });
        // Deletion needs a confirmed dialog, and is offered only outside edit mode; returning true
        // consumes the long press in both modes.
        viewHolder.containerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editMode){
                    new NormalDialog.Builder().setStyle(0).setContent(context.getString(R.string.delete_video))
                            .setPositiveText(context.getString(R.string.dialog_confirm)).setPositiveListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Removes the download from the manager and the queue, then from this
                            // adapter's list, which also redraws the rows.
                            KLiveDownloadManager.getInstance(context).remove(itemEntityEntity);
                            DownloadQueueManager.getInstance().removeLiveEntity(itemEntityEntity);
                            removeEntity(itemEntityEntity);
                            if (listener != null) {
                                listener.onListChanged();
                            }

                        }
                    }).create(context).show();
                }
                return true;
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Status 1 or 3 stops the download; any other status tries to enqueue it, which
                // happens only if checkDownloadAllowed passes.
                if (!editMode) {
                    if (isRapidClick()) {
                        return;
                    }
                    Log.d("@@@", "gkEntity.getDownStatus()= [" + itemEntityEntity.getDownStatus() + "]");
                    if (itemEntityEntity.getDownStatus() == 1
                            || itemEntityEntity.getDownStatus() == 3) {
                        DownloadNotifier.stopDownload(itemEntityEntity);
                        holder.imageView.setImageResource(R.drawable.icon_download);

                    } else {
                        if (checkDownloadAllowed(context)) {
                            DownloadQueueManager.getInstance().enqueue(itemEntityEntity);
                        }

                    }
                    if (listener != null) {
                        listener.onDownloadClicked();
                    }
                    refreshIfIdle();
                }
            }


        });
        // The checkbox still carries the listener from this row's previous bind at this point, so
        // this setChecked can fire it; that listener's isPressed check makes it ignore the
        // programmatic change.
        viewHolder.checkBox.setChecked(itemEntityEntity.getIsSelected());
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Only a user touch counts. Programmatic changes, such as the setChecked during
                // binding, are not pressed and so never change selection state.
                if (buttonView.isPressed()) {
                    holder.checkBox.setChecked(isChecked);
                    itemEntityEntity.setIsSelected(isChecked);
                    // The id map is updated too, so the choice survives the next setEntities,
                    // which rebuilds flags from the maps.
                    setSelectedDownId(itemEntityEntity.getDownId(), itemEntityEntity.getIsSelected());
                    listener.onSelectionChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Removes only the first entity whose download id matches and redraws the list; if nothing
     * matches, the list stays unchanged and no redraw happens.
     */
    private void removeEntity(KLiveDownloadEntity entity) {
        if (this == null) {
            return;
        }
        for (Iterator<KLiveDownloadEntity> i = this.getEntities().iterator(); i.hasNext(); ) {
            Object object = i.next();
            if (object instanceof KLiveDownloadEntity) {
                KLiveDownloadEntity tempEntity = (KLiveDownloadEntity) object;
                if (tempEntity.getDownId().equals(entity.getDownId())) {
                    i.remove();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Copies progress, finished size and total size into every entity whose download id matches.
     * The list is not redrawn here; the caller does that.
     */
    private void updateEntity(KLiveDownloadEntity entity) {
        if (this == null) {
            return;
        }
        if (this.getEntities() == null) {
            return;
        }
        for (Object object : this.getEntities()) {
            if (object instanceof KLiveDownloadEntity) {
                KLiveDownloadEntity tempEntity = (KLiveDownloadEntity) object;
                if (tempEntity.getDownId().equals(entity.getDownId())) {
                    tempEntity.setProgress(entity.getProgress());
                    tempEntity.setFinishedSize(entity.getFinishedSize());
                    tempEntity.setAllSize(entity.getAllSize());
                }
            }
        }
    }

    /**
     * Selection flags are restored before the entities are copied in, so rows show earlier choices
     * after a reload.
     */
    public void setEntities(List<KLiveDownloadEntity> entities) {
        this.entities.clear();
        this.entities.addAll(syncSelection(entities));
        notifyDataSetChanged();
    }

    /**
     * Resets both id maps and every entity's flag but does not redraw; the caller must call
     * notifyDataSetChanged to update visible checkboxes.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        if (selectedDownIds != null) {
            selectedDownIds.clear();
        }
        if (entities != null) {
            for (Object entity : entities) {
                if (entity instanceof IxleriaDownLoadInfo) {
                    ((IxleriaDownLoadInfo) entity).isSelect = false;
                } else if (entity instanceof KLiveDownloadEntity) {
                    ((KLiveDownloadEntity) entity).setIsSelected(false);
                }

            }
        }
    }

    public void setSelectedId(long id, boolean selected) {
        if (selectedIds != null) {
            selectedIds.put(id, selected);
        }
    }

    public void setSelectedDownId(String id, boolean selected) {
        if (selectedDownIds != null) {
            selectedDownIds.put(id, selected);
        }
    }

    /**
     * Sets each entity's flag in place from the maps; an id missing from its map means unselected.
     * The same list is returned, and null is passed through unchanged.
     */
    private List<KLiveDownloadEntity> syncSelection(List<KLiveDownloadEntity> data) {
        if (data != null) {
            for (Object object : data) {
                if (object instanceof IxleriaDownLoadInfo) {
                    IxleriaDownLoadInfo info = (IxleriaDownLoadInfo) object;
                    info.isSelect = selectedIds.containsKey(Long.valueOf(info.getKnowledge_id())) ? selectedIds.get(Long.valueOf(info.getKnowledge_id())) : false;
                } else if (object instanceof KLiveDownloadEntity) {
                    KLiveDownloadEntity download = (KLiveDownloadEntity) object;
                    download.setIsSelected(selectedDownIds.containsKey(download.getDownId()) ? selectedDownIds.get(download.getDownId()) : false);
                }
            }
        }
        return data;
    }

    /**
     * Treats a click within 500 ms of the last accepted click as rapid and keeps the old
     * timestamp, so the window is not extended. Example: accepted at 1000, click at 1300 gives a
     * lag of 300 and is rapid; click at 1600 gives 600 and is accepted. A zero or negative lag
     * counts as not rapid.
     */
    private boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long lag = currentTime - lastClickTime;
        boolean rapid = 0 < lag && lag < 500;
        if (!rapid) {
            lastClickTime = currentTime;
        }
        return rapid;
    }

    /**
     * A row with no tag yet never matches, because equals against null is false.
     */
    private static boolean showsEntity(ViewHolder holder, KLiveDownloadEntity entity) {
        return entity.getDownId().equals(holder.containerLayout.getTag());
    }

    static class ViewHolder {
        LinearLayout containerLayout;
        RelativeLayout checkLayout;
        CheckBox checkBox;
        TextView titleText;
        TextView speedText;
        TextView statusText;
        TextView downSizeText;
        TextView totalSizeText;
        CProgressBar progressBar;
        ImageView imageView;
    }

    /**
     * Checks run in order: connectivity, the Wi-Fi-only preference, then free storage. The first
     * failure shows its own message and returns false; true only when all three pass.
     */
    private boolean checkDownloadAllowed(Context context) {
        boolean ok = false;
        if (!NetworkUtils.isNetworkConnected()) {
            KooApplication.showToast(R.string.net_error);
        } else if (AppPreferences.isOnlyWifiDownload() && !NetworkUtils.isWifiConnected()) {
            DialogUtils.showDialog(context, context.getString(R.string.only_wifi_can_download), context.getString(R.string.dialog_know));
        } else if (!StorageUtils.hasEnoughStorage()) {
            KooApplication.showToast(context.getString(R.string.no_cache_space));
        } else {
            ok = true;
        }
        return ok;
    }
}
