/*
 * Shows evaluation records in a RecyclerView, optionally followed by one footer row. getItemCount
 * and getItemViewType both read showFooter. When it is true, one extra position is counted at the
 * end and typed FOOTER, onCreateViewHolder inflates the footer layout for it, and onBindViewHolder
 * leaves it unbound. Every other position maps one to one onto the evaluates list, which
 * addEvaluates grows.
 */
package net.dramevel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.EvaluateListBO;
import net.dramevel.widget.RatingBar;

import unnamed.DateFormatUtil;
import unnamed.ImageLoader;

public class EvaluateAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list reference itself, so addEvaluates also appends to the list the
     * caller passed in.
     */
    private List<EvaluateListBO.DataBean.ResultListBean> evaluates;
    private Context context;
    private boolean showFooter = false;

    public EvaluateAdapter(Context context, List<EvaluateListBO.DataBean.ResultListBean> evaluates) {
        this.context = context;
        this.evaluates = evaluates;
    }

    /**
     * Appends, then redraws every row with notifyDataSetChanged.
     */
    public void addEvaluates(List<EvaluateListBO.DataBean.ResultListBean> evaluates) {
        this.evaluates.addAll(evaluates);
        notifyDataSetChanged();
    }

    private static final int FOOTER = 1;
    private static final int ITEM = 0;

    /**
     * Only stores the flag. The footer row appears or disappears once the adapter is next
     * notified, for example by addEvaluates.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean getShowFooter() {
        return showFooter;
    }

    @Override
    public int getItemViewType(int position) {
        //显示底部footer且是最后一个item
        if (showFooter && position + 1 == getItemCount()) {
            return FOOTER;
        } else {
            return ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // With 10 records and the footer on this returns 11, so position 10 is FOOTER and 0 to 9
        // are ITEM. With the footer off, all 10 are ITEM.
        return evaluates.size() + (showFooter ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_footer, parent, false));
        } else {
            return new EvaluateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check, so evaluates.get is never called with the footer
        // position, which equals evaluates.size().
        if (holder instanceof EvaluateViewHolder) {
            //数据绑定
            EvaluateListBO.DataBean.ResultListBean evaluateBO = evaluates.get(position);
            // Further down, getScore is turned into text and parsed back before setStar, so 4
            // becomes 4.0f and 4.5 stays 4.5f. Text that is not a number makes parseFloat throw
            // NumberFormatException.
            ImageLoader.loadCircleDefault(evaluateBO.getUserUrl(), ((EvaluateViewHolder) holder).userHeader);
            ((EvaluateViewHolder) holder).nickname.setText(evaluateBO.getUserName());
            ((EvaluateViewHolder) holder).content.setText(evaluateBO.getRemark());
            ((EvaluateViewHolder) holder).time.setText(DateFormatUtil.formatIsoDateTime(evaluateBO.getCreateTime()));
            ((EvaluateViewHolder) holder).teacher.setText("for   " + evaluateBO.getTeacherName() + "老师");
            ((EvaluateViewHolder) holder).ratingBar.setStar(Float.parseFloat(String.valueOf(evaluateBO.getScore())));
            // Only 0 hides and 1 shows the SVIP badge. Any other value leaves the visibility the
            // recycled view had from its previous binding.
            if(evaluateBO.getEnableSVIP()==0){
                ((EvaluateViewHolder) holder).vipImage.setVisibility(View.GONE);
            }else if(evaluateBO.getEnableSVIP()==1){
                ((EvaluateViewHolder) holder).vipImage.setVisibility(View.VISIBLE);
                ((EvaluateViewHolder) holder).vipImage.setImageResource(R.drawable.icon_personal_svip);
            }
        }
    }

    /**
     * Looks up the row's views once per holder, so binding reuses them.
     */
    class EvaluateViewHolder extends RecyclerView.ViewHolder {


        RoundedImageView userHeader;
        TextView nickname,content,time,teacher;
        RatingBar ratingBar;

        ImageView vipImage;
        public EvaluateViewHolder(View itemView) {
            super(itemView);
            userHeader = itemView.findViewById(R.id.img_user_header);
            nickname = itemView.findViewById(R.id.text_nickname);
            content = itemView.findViewById(R.id.text_evaluate_content);
            time = itemView.findViewById(R.id.text_evaluate_time);
            teacher = itemView.findViewById(R.id.text_teacher);
            ratingBar = itemView.findViewById(R.id.ratingbar);
            vipImage=itemView.findViewById(R.id.image_vip_style);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
