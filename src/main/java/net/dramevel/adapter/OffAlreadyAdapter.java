/*
 * Lists downloaded lessons for offline playback and supports selecting them while in edit mode.
 * getView rebuilds each row. Outside edit mode, tapping a row starts local playback through
 * RoomUtils. In edit mode, the row shows a checkbox whose state is stored on the entity itself.
 * Each checkbox change re-evaluates the whole list, sets the external select-all box when every
 * item or no item is selected, and refreshes all rows.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.klivedownloadlib.model.KLiveDownloadEntity;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dramevel.KooApplication;
import net.dramevel.R;
import net.dramevel.bean.ProObject;

import unnamed.AppToast;

public  class OffAlreadyAdapter extends BaseAdapter {

    /**
     * Held by reference. The constructor and setEntities replace it, and every adapter method
     * indexes into it.
     */
    private List<KLiveDownloadEntity> entities = new ArrayList<>();
    private Context context;
    /**
     * Public and read on every click and bind. setEditMode changes it without refreshing, so the
     * caller must call notifyDataSetChanged to redraw the rows.
     */
    public  boolean editMode = false;
    private HashMap<Long, Boolean> checkedById = new HashMap<Long, Boolean>();
    private HashMap<String, Boolean> checkedByKey = new HashMap<String, Boolean>();
 /**
  * A checkbox outside the list. Item changes set it here, and this adapter does not read it.
  */
 private CheckBox     selectAllBox;
    private boolean isRefreshing = false;
    private boolean isLoading ;

    public OffAlreadyAdapter(CheckBox selectAllBox, boolean editMode, Context context, ArrayList<KLiveDownloadEntity> entities) {
        this.context = context;
        this.editMode = editMode;
        this.selectAllBox=selectAllBox;
        this.entities = entities;
    }

    public void setEditMode(boolean isEditMode){
        this.editMode = isEditMode;
    }

    public List<KLiveDownloadEntity> getEntities() {
        return entities;
    }

    /**
     * Swaps in the new list and redraws at once.
     */
    public void setEntities(List<KLiveDownloadEntity> entities) {

        this.entities = entities;
        notifyDataSetChanged();
    }

    public void setItemSelected(long id, boolean value) {
        if (checkedById != null) {
            checkedById.put(id, value);
        }
    }

    public void setItemSelectedByKey(String key, boolean value) {
        if (checkedByKey != null) {
            checkedByKey.put(key, value);
        }
    }


    /**
     * Redraws only while neither isRefreshing nor isLoading is set.
     */
    public void notifyIfIdle() {
        if (!isRefreshing && !isLoading) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the entity ids, but hasStableIds reports false, so the list does not
        // rely on them across data changes.
        return entities.get(i).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final KLiveDownloadEntity entity = entities.get(i);

        // A fresh row is inflated on every call. No listener or checked state can carry over from
        // a reused view.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_off_child, viewGroup, false);

        final CheckBox check_delete = (CheckBox) convertView.findViewById(R.id.check_delete);
        final TextView text_title = (TextView) convertView.findViewById(R.id.text_title);

 final         ImageView img_play= (ImageView) convertView.findViewById(R.id.img_play);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // In edit mode, a tap shows a hint instead of playing.
                if (editMode) {
                    AppToast.show(KooApplication.getInstance(), "请退出编辑状态再点击播放");
                } else {

                    // Plays from the downloaded file. The room parameters come from the entity,
                    // and p is null because no server parameters are fetched.
                    RoomParams roomParams=new RoomParams();
                    roomParams.classId=entity.getClassId();
                    roomParams.p=null;

                    roomParams.loaclPlayPath=entity.getDownPath();
                    roomParams.playMode=2;//2为本地播放模式
                    roomParams.customer=entity.getConsumerType();
                    roomParams.sep=entity.getSep();


                    //封装进入直播间的参数
                    ProObject liveParam = new ProObject();
                    // Type 2 is the same type LiveForeAdapter uses for playback. Product and group
                    // ids are empty strings because the download holds only the lesson id.
                    liveParam.setType(2);
                    liveParam.setProductId("");
                    liveParam.setLiveId(entity.getKnowledgeId());
                    liveParam.setGroupId("");
                    liveParam.setJustPlay(false);
                    roomParams.proObj=liveParam;
                    roomParams.evaluteObj=liveParam;

                     RoomUtils.startPlayBackClass((Activity) context,roomParams);
                }

            }
        });


        // Edit mode swaps the play icon for the delete checkbox.
        if (editMode) {
            check_delete.setVisibility(View.VISIBLE);
            img_play.setVisibility(View.GONE);
        } else {
            check_delete.setVisibility(View.GONE);
            img_play.setVisibility(View.VISIBLE);
        }
        text_title.setText(entity.getTitle());
        // The checked state is set before the listener is attached, and the row is new, so this
        // call fires no listener.
        check_delete.setChecked(entity.getIsSelected());
        check_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);

                // The selection is stored on the entity so that it survives the row being rebuilt.
                entity.setIsSelected(isChecked);
                boolean all_check = true;
                boolean none_check = true;
                // Scans every entity. For example, with 3 items of which 2 are selected, both
                // flags end false and the select-all box is left as it was.
                for (int i = 0; i < entities.size(); i++) {
                    if (!entities.get(i).getIsSelected()) {
                        all_check = false;
                    } else {
                        none_check = false;
                    }
                }

                if (none_check) {
                    selectAllBox.setChecked(false);
                }

                if (all_check) {
                    selectAllBox.setChecked(true);
                }
                // Redraws all rows so that every checkbox reflects the entities' stored states.
                OffAlreadyAdapter.this.notifyDataSetChanged();


            }
        });

        return convertView;
    }
}
