/*
 * Fills the cells of the emoji picker grid. The delete entry gets a fixed icon, other entries load
 * their icon from the emoji icon directory, and entries without an icon name stay blank.
 */
package com.dramevel.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dramevel.chat.modle.EmojModle;

import java.util.List;

import net.dramevel.R;
import unnamed.ChatConstants;
import unnamed.DrawableLoader;

public class ImEmojGridAdapter extends ArrayAdapter<EmojModle> {
    private Context context;
    private float emojiWidth;
    private float emojiHeight;

    public ImEmojGridAdapter(Context context, int resource, List<EmojModle> objects, float emojiWidth, float emojiHeight) {
        super(context, resource, objects);
        this.context = context;
        this.emojiWidth = emojiWidth;
        this.emojiHeight = emojiHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.layout_imemoj_grid_item, null);
        }

        ImageView emoj_iv = (ImageView) convertView.findViewById(R.id.iv_expression);

        EmojModle item = getItem(position);
        // Reused cells are cleared first, so the previous cell's emoji does not show through.
        emoj_iv.setImageDrawable(null);
        emoj_iv.setBackground(null);
        if (ChatConstants.EMOJI_DELETE_TEXT.equals(item.getEmojiText())) {
            emoj_iv.setImageResource(R.mipmap.emoj_delete);
        } else if (item.getEmojIconName() != null && "".endsWith(item.getEmojIconName()) == false) {
            emoj_iv.setBackground(DrawableLoader.loadDrawable(context, ChatConstants.EMOJI_ICON_DIR + "/" + item.getEmojIconName()));
        }
        return convertView;
    }
}
