/*
 * Shows downloaded handout records, reusing the handouts row layout, with the same edit mode and
 * checkbox selection as the online handout list. Each record's public isSelect flag and the
 * selectedItems list are kept in step by the checkbox listener and by selectAll, deselectAll and
 * resetEditMode. replaceItems swaps the contents of the list the base binds. Row and icon clicks
 * go to the HandoutsDownloadedActionListener, which must be set before any click.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

import unnamed.DateFormatUtil;
import unnamed.RxBus;

public class HandoutsDownLoadedAdapter  extends BaseRecyclerAdapter<IxleriaDownLoadInfo> {
    /**
     * Holds the same list reference given to the base constructor, so replaceItems changes what
     * the base binds.
     */
    private List<IxleriaDownLoadInfo> items = new ArrayList<>();
    private boolean editMode = false;
    /**
     * Public and returned as is by getSelectedItems, so callers see the live selection.
     */
    public List<IxleriaDownLoadInfo> selectedItems = new ArrayList<>();
    private List<Boolean> selectionStates = new ArrayList<>();
    public HandoutsDownLoadedAdapter(Context context, List<IxleriaDownLoadInfo> dataBeans) {
        super(context, dataBeans);
        this.items=dataBeans;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_handouts;
    }
   /**
    * Empties the shared list in place and refills it, keeping the reference the base holds.
    */
   public void replaceItems(List<IxleriaDownLoadInfo>items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
   }
    private HandoutsDownloadedActionListener listener;
    public void  setListener(HandoutsDownloadedActionListener listener){
        this.listener=listener;
    }
    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final IxleriaDownLoadInfo item) {
        CheckBox cb_selected = (CheckBox) holder.itemView.findViewById(R.id.cb_selected);
        ImageView img_types = (ImageView) holder.itemView.findViewById(R.id.img_types);
        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tv_download_speed = (TextView) holder.itemView.findViewById(R.id.tv_download_speed);
        TextView tv_download_size = (TextView) holder.itemView.findViewById(R.id.tv_download_size);
        TextView tv_check = (TextView) holder.itemView.findViewById(R.id.tv_check);
        ImageView img_download = (ImageView) holder.itemView.findViewById(R.id.img_download_type);
        tv_title.setText(item.getKnowledge_name());
        tv_download_size.setText(""+DateFormatUtil.formatFileSize(item.getVideoSize()));
        // Detaches the old listener before setChecked below, so rebinding a recycled row cannot
        // fire a listener that still points at another position.
        cb_selected.setOnCheckedChangeListener(null);
        if (editMode) {
            // Reset to false first, because a recycled checkbox may still be checked from another
            // row.
            cb_selected.setChecked(false);
            cb_selected.setVisibility(View.VISIBLE);
            if (items.get(position).isSelect) {
                cb_selected.setChecked(true);

            }
        } else {
            cb_selected.setVisibility(View.GONE);
        }

        // The type comes from the last dot in the knowledge name, lowercased, so "notes.Docx"
        // shows the word icon. A name without a dot keeps the recycled image.
        if(item.getKnowledge_name()!=null&&item.getKnowledge_name().contains(".")){
            switch (item.getKnowledge_name().substring(item.getKnowledge_name().lastIndexOf(".") + 1, item.getKnowledge_name().length()).toLowerCase()) {
                case "pdf":
                    img_types.setImageResource(R.drawable.pdf);
                    break;
                case "doc":
                case "docx":
                    img_types.setImageResource(R.drawable.word);
                    break;
                case "jpg":
                case "png":
                case "jpeg":
                case "gif":
                    img_types.setImageResource(R.drawable.image);
                    break;
                case "ppt":
                case "pptx":
                    img_types.setImageResource(R.drawable.ppt);
                    break;
                default:
                    img_types.setImageResource(R.drawable.otherdata);
                    break;
            }

        }
        // Every branch below hides tv_download_size, and only COMPLETE shows tv_check and hides
        // the icon. STARTED uses icon_downloading, and any state not listed shows icon_download.
        if (item.getDownload_state() == DownLoadTaskState.COMPLETE.value) {
            img_download.setVisibility(View.GONE);
            tv_check.setVisibility(View.VISIBLE);
            tv_download_size.setVisibility(View.GONE);
            img_download.setImageResource(R.drawable.icon_downloaded);
        } else {
            if (item.getDownload_state() == DownLoadTaskState.WAIT.value) {
                img_download.setVisibility(View.VISIBLE);
                tv_check.setVisibility(View.GONE);
                tv_download_size.setVisibility(View.GONE);
                img_download.setImageResource(R.drawable.icon_waitting);
            } else if (item.getDownload_state() == DownLoadTaskState.STARTED.value) {
                img_download.setVisibility(View.VISIBLE);
                tv_check.setVisibility(View.GONE);
                tv_download_size.setVisibility(View.GONE);
                img_download.setImageResource(R.drawable.icon_downloading);
            } else if (item.getDownload_state() == DownLoadTaskState.PAUSED.value) {
                img_download.setVisibility(View.VISIBLE);
                tv_check.setVisibility(View.GONE);
                tv_download_size.setVisibility(View.GONE);
                img_download.setImageResource(R.drawable.icon_pause);
            }else if(item.getDownload_state() == DownLoadTaskState.ERROR.value){
                img_download.setVisibility(View.VISIBLE);
                tv_check.setVisibility(View.GONE);
                tv_download_size.setVisibility(View.GONE);
                img_download.setImageResource(R.drawable.icon_fail);
            } else {
                tv_check.setVisibility(View.GONE);
                tv_download_size.setVisibility(View.GONE);
                img_download.setVisibility(View.VISIBLE);
                img_download.setImageResource(R.drawable.icon_download);

            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // position is fixed when the row is bound, so the check drops clicks whose
                // position now lies past the end of a shortened list.
                if(position<items.size()) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(position<items.size()) {
                    listener.onDownloadClick(items.get(position));
                }
            }
        });
        // Set only after setChecked above, so that setChecked does not trigger it.
        cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton arg0, boolean check) {
                VdsAgent.onCheckedChanged(this, arg0, check);
                if (check) {
                    // contains and remove use the equality of IxleriaDownLoadInfo. The guard
                    // keeps each record in selectedItems at most once.
                    if (!selectedItems.contains(items.get(position))) {
                        selectedItems.add(items.get(position));
                        items.get(position).isSelect=true;
                    }
                } else {
                    if (selectedItems.contains(items.get(position))) {
                        selectedItems.remove(items.get(position));
                        items.get(position).isSelect=false;
                    }
                }
                // Posted after every change, even when a guard skipped the update.
                Message message=new Message();
                message.what= 1020;
                RxBus.getInstance().post(message);
            }
        });
    }
    /**
     * 切换编辑模式并清除选中状态
     */
    public void resetEditMode(boolean needRefresh, List<IxleriaDownLoadInfo> infos) {
        // needRefresh becomes the edit mode, so true shows checkboxes on the next bind and false
        // hides them. Selection is cleared either way.
        editMode = needRefresh;
        selectionStates.clear();
        if (items.size() > 0) {
            selectedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).isSelect = false;
            }
        }
        // Runs even on an empty list, so the checkbox visibility still follows the new mode.
        notifyDataSetChanged();
    }
    public List<IxleriaDownLoadInfo> getSelectedItems(){
        return selectedItems;
    }
    public void selectAll() {
        // Rebuilds the selection in list order. With 4 records, selectedItems ends with those 4,
        // each isSelect is true, and selectionStates holds four true values.
        if (items.size() > 0) {
            selectedItems.clear();
            selectionStates.clear();
            for (int i = 0; i < items.size(); i++) {
                selectionStates.add(true);
                selectedItems.add(items.get(i));
                items.get(i).isSelect=true;

            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        // Empties selectedItems, sets each isSelect to false and fills selectionStates with one
        // false per record. An empty list only triggers the redraw.
        if (items.size() > 0) {
            selectedItems.clear();
            selectionStates.clear();
            for (int i = 0; i < items.size(); i++) {
                selectionStates.add(false);
                items.get(i).isSelect=false;

            }
        }
        notifyDataSetChanged();
    }
    /**
     * The generic methods always receive a IxleriaDownLoadInfo from this adapter.
     */
    public interface HandoutsDownloadedActionListener{
        <T> void onItemClick(T t);
        <T> void onDownloadClick(T t);
    }
}
