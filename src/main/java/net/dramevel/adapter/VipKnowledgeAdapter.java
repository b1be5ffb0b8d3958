/*
 * Shows a fixed array of VipChildNode as list rows and wires each row's play icon. With a stored
 * session id, a click passes the node's ids to postKnowledgeIds; without one, it opens
 * LoginActivity. getCount, getItem and getView all index the array given to the constructor.
 */
package net.dramevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;

import net.dramevel.R;
import net.dramevel.bean.VipChildNode;
import net.dramevel.ui.activity.LoginActivity;

import unnamed.AppPreferences;
import unnamed.ViewFinder;

public class VipKnowledgeAdapter extends BaseAdapter {
    private VipChildNode[] knowledgeNodes;
    private Activity activity;

    public VipKnowledgeAdapter(Activity activity, VipChildNode[] knowledgeNodes) {
        this.activity = activity;
        this.knowledgeNodes = knowledgeNodes;
    }

    @Override
    public int getCount() {
        return knowledgeNodes.length;
    }

    @Override
    public Object getItem(int position) {
        return knowledgeNodes[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so the id follows the index rather than the node.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VipChildNode node = knowledgeNodes[position];
        if (convertView==null){
            // A row is inflated only when the list offers no recycled one; passing false leaves
            // attaching the row to the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_knowledge, parent, false);
        }

        // 复用的行也要重新绑定当前位置的数据
        ImageView image_download = ViewFinder.findView(convertView,R.id.image_download);
        ImageView image_playing = ViewFinder.findView(convertView,R.id.image_playing);
        TextView text_knowledge_title = ViewFinder.findView(convertView,R.id.text_knowledge_title);
        TextView text_knowledge_teacher = ViewFinder.findView(convertView,R.id.text_knowledge_teacher);
        TextView text_knowledge_time = ViewFinder.findView(convertView,R.id.text_knowledge_time);

        image_download.setVisibility(View.GONE);//设置下载状态隐藏

        text_knowledge_title.setText(node.getKnowledgeName());
        text_knowledge_teacher.setText("主讲：" + node.getTeacherNames());
        text_knowledge_time.setText(node.getValidEndTime());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row acts on the node it now shows.
        image_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Hands the click to the GrowingIO agent before the app's own handling.
                VdsAgent.onClick(this, v);
                if (!TextUtils.isEmpty(AppPreferences.getSid())) {
                    // Both ids become strings by appending "", so 12 becomes "12".
                    postKnowledgeIds(node.getKnowledgeId() + "", node.getProductId() + "");
                } else
                    activity.startActivity(new Intent(activity, LoginActivity.class));

            }
        });

        return convertView;
    }

    /**
     * Collects the stored session id under "sid" and the knowledge id under "knowId".
     */
    private void postKnowledgeIds(String knowledgeId, String knowledgeType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPreferences.getSid());
        params.put("knowId", knowledgeId);
    }
}
