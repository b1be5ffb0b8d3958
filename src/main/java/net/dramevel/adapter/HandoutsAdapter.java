/*
 * Shows handout files with a type icon, size and download state, and supports an edit mode with a
 * checkbox on each row. Selection is kept in two places that must agree: the selectedItems list
 * and each bean's selected flag. bindData reads the flag and the checkbox listener updates both.
 * selectAll, deselectAll and resetEditMode rewrite both and then redraw. updateDownloadState
 * copies fields from a download record onto the bean with the same knowledge id and course id, and
 * the next bind turns its state into an icon. Row and icon clicks go to the
 * HandoutsActionListener, which must be set before any click.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.IxleriaDownloaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.HandOutsBO;
import net.dramevel.widget.baseRecyclerAdapter.BaseRecyclerAdapter;
import net.dramevel.widget.baseRecyclerAdapter.RecyclerViewHolder;

import unnamed.DateFormatUtil;
import unnamed.RxBus;

public class HandoutsAdapter extends BaseRecyclerAdapter<HandOutsBO.DataBean.ChildrenBean> {

    /**
     * Holds the same list reference given to the base constructor, so these are the beans the base
     * binds.
     */
    private List<HandOutsBO.DataBean.ChildrenBean> items = new ArrayList<>();
    private boolean editMode = false;
    /**
     * Public and returned as is by getSelectedItems, so callers see and can change the live
     * selection.
     */
    public List<HandOutsBO.DataBean.ChildrenBean> selectedItems = new ArrayList<>();
    private List<Boolean> selectionStates = new ArrayList<>();
    public HandoutsAdapter(Context context, List<HandOutsBO.DataBean.ChildrenBean> dataBeans) {
        super(context, dataBeans);
        this.items=dataBeans;

    }
    private HandoutsActionListener listener;
    public void  setListener(HandoutsActionListener listener){
        this.listener=listener;
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_handouts;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final HandOutsBO.DataBean.ChildrenBean item) {
        CheckBox cb_selected = (CheckBox) holder.itemView.findViewById(R.id.cb_selected);
        ImageView img_types = (ImageView) holder.itemView.findViewById(R.id.img_types);
        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tv_download_speed = (TextView) holder.itemView.findViewById(R.id.tv_download_speed);
        TextView tv_download_size = (TextView) holder.itemView.findViewById(R.id.tv_download_size);
        TextView tv_check = (TextView) holder.itemView.findViewById(R.id.tv_check);
        ImageView img_download = (ImageView) holder.itemView.findViewById(R.id.img_download_type);
        tv_title.setText(item.getName());
        tv_download_size.setText(""+ DateFormatUtil.formatFileSize(item.getFileSize()));
        // Detaches the old listener before setChecked below, so rebinding a recycled row cannot
        // fire a listener that still points at another position and alter its selection.
        cb_selected.setOnCheckedChangeListener(null);
        if (editMode) {
            // Reset to false first, because a recycled checkbox may still be checked from another
            // row.
            cb_selected.setChecked(false);
            cb_selected.setVisibility(View.VISIBLE);
            if (items.get(position).isSelected()) {
                cb_selected.setChecked(true);

            }
        } else {
            cb_selected.setVisibility(View.GONE);
        }
        // The extension is taken after the last dot and lowercased, so ".../notes.PDF" gives "pdf"
        // and the pdf icon. A dot earlier in the path, as in "a.b/file", gives "b/file" and the
        // default icon. With an empty or dotless url, img_types keeps the image it already had.
        if(!TextUtils.isEmpty(item.getDownloadUrl())&&item.getDownloadUrl().contains(".")){
            switch (item.getDownloadUrl().substring(item.getDownloadUrl().lastIndexOf(".") + 1, item.getDownloadUrl().length()).toLowerCase()) {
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
        // COMPLETE hides the icon and size and shows tv_check. STARTED and PAUSED both show
        // icon_pause, and any state not listed shows icon_download.
        if (item.getDownloadStateFromD() == DownLoadTaskState.COMPLETE.value) {
            img_download.setVisibility(View.GONE);
            img_download.setImageResource(R.drawable.icon_downloaded);
            tv_check.setVisibility(View.VISIBLE);
            tv_download_size.setVisibility(View.GONE);
        } else {
            tv_check.setVisibility(View.GONE);
            tv_download_size.setVisibility(View.VISIBLE);
            if (item.getDownloadStateFromD() == DownLoadTaskState.WAIT.value) {
                img_download.setVisibility(View.VISIBLE);
                img_download.setImageResource(R.drawable.icon_waitting);
            } else if (item.getDownloadStateFromD() == DownLoadTaskState.STARTED.value) {
                img_download.setVisibility(View.VISIBLE);
                img_download.setImageResource(R.drawable.icon_pause);
            } else if (item.getDownloadStateFromD() == DownLoadTaskState.PAUSED.value) {
                img_download.setVisibility(View.VISIBLE);
                img_download.setImageResource(R.drawable.icon_pause);
            }else if(item.getDownloadStateFromD() == DownLoadTaskState.ERROR.value){
                img_download.setVisibility(View.VISIBLE);
                img_download.setImageResource(R.drawable.icon_fail);
            }else {
                tv_check.setVisibility(View.GONE);
                tv_download_size.setVisibility(View.VISIBLE);
                img_download.setVisibility(View.VISIBLE);
                img_download.setImageResource(R.drawable.icon_download);
            }
        }
holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // position is fixed when the row is bound, so the check drops clicks whose position now
        // lies past the end of a shortened list.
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
                    // contains and remove rely on the bean's equality. The guard keeps each bean
                    // in selectedItems at most once.
                    if (!selectedItems.contains(items.get(position))) {
                        selectedItems.add(items.get(position));
                        items.get(position).setSelected(true);
                    }
                } else {
                    if (selectedItems.contains(items.get(position))) {
                        selectedItems.remove(items.get(position));
                        items.get(position).setSelected(false);
                    }
                }

                // Posted after every change, even when a guard skipped the update.
                Message message=new Message();
                message.what= 1019;
                RxBus.getInstance().post(message);
            }
        });
    }
    /**
     * This adapter always passes a HandOutsBO.DataBean.ChildrenBean to both methods.
     */
    public interface HandoutsActionListener{
        <T> void onItemClick(T t);
        <T> void onDownloadClick(T t);
    }
    /**
     * 切换编辑模式并清除选中状态
     */
    public void resetEditMode(boolean needRefresh, List<HandOutsBO.DataBean.ChildrenBean> infos) {
        // needRefresh becomes the edit mode, so true shows checkboxes on the next bind and false
        // hides them. Selection is cleared either way.
        editMode = needRefresh;
        selectionStates.clear();
        if (items.size() > 0) {
            selectedItems.clear();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(false);
            }
        }
        // Runs even on an empty list, so the checkbox visibility still follows the new mode.
        notifyDataSetChanged();
    }
    public void selectAll(){
        // Rebuilds the selection in list order. With 3 beans, selectedItems ends with those 3 and
        // selectionStates holds three true values.
        if (items.size() > 0) {
            selectedItems.clear();
            selectionStates.clear();
            for (int i = 0; i < items.size(); i++) {
                selectionStates.add(true);
                selectedItems.add(items.get(i));
                items.get(i).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }
    public void deselectAll(){
        if (items.size() > 0) {
            selectedItems.clear();
            selectionStates.clear();
            for (int i = 0; i < items.size(); i++) {
                selectionStates.add(false);
                items.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
    public List<HandOutsBO.DataBean.ChildrenBean> getSelectedItems(){
        return selectedItems;
    }
    /**
     * Matches by knowledge id against the bean id and course id against bizType. Every matching
     * bean is updated and redraws the list, not just the first. Progress is worked out from the
     * downloaded segment count and the bean's file size.
     */
    public void  updateDownloadState(IxleriaDownLoadInfo info){
        for(HandOutsBO.DataBean.ChildrenBean data:items){
            if(info.getKnowledge_id()==data.getId()&&info.getCourse_id()==data.getBizType()){
                data.setDownloadStateFromD(info.getDownload_state());
                data.setDownloadRootDirFromD(info.getDownload_root_dir());
                data.setProductIdFromD(info.getProduct_id());
                data.setNameFromD(info.getKnowledge_name());
                data.setDownloadProgress(IxleriaDownloaderUtil.getCurrentProgress(info.getDownloadedTsNums(),data.getFileSize()));
                notifyDataSetChanged();
            }
        }
    }
}
