/*
 * Backs a RecyclerView list of notices, each row showing a formatted time, a publisher name and an
 * HTML message whose http links are made tappable. Rows are appended with addNotice.
 * onBindViewHolder renders the HTML and replaces each http URLSpan with a UrlClickSpan, whose
 * click goes to the listener set with setOnNoticeClickListener.
 */
package com.dramevel.koo_common.noticemodule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dramevel.R;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    private Context context;
    private List<NoticeDataModule> notices;
    private NoticeClickListener listener;
    
    public NoticeAdapter(Context context) {
        this.context = context;
        notices = new ArrayList<NoticeDataModule>();
    }

    // 添加数据
    public void addNotice(NoticeDataModule notice) {
        notices.add(notice);
        // notifyDataSetChanged rebinds all visible rows, not just the new one.
        notifyDataSetChanged();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(itemView);
    }

    /**
     * Reads the notice through getAdapterPosition. Its notify value is taken as whole seconds
     * since the epoch and shown as month, day and 24-hour time.
     */
    @Override
    public void onBindViewHolder(NoticeViewHolder noticeViewHolder, int position) {
        // 设置时间
        String date = formatTime(Integer.valueOf(notices.get(noticeViewHolder.getAdapterPosition())
                .getNotifySec()), "MM月dd日 HH:mm");
        noticeViewHolder.dateView.setText(date);
        // 姓名
        noticeViewHolder.nameView.setText(notices.get(noticeViewHolder.getAdapterPosition())
                .getPromulgatorName());
        // 内容解析
        noticeViewHolder.msgView.setText(Html.fromHtml(notices.get(noticeViewHolder.getAdapterPosition())
                .getNoticeMsg()));
        // The movement method lets link spans react to taps, and TextView then keeps its text as a
        // Spannable, which the check below relies on.
        noticeViewHolder.msgView.setMovementMethod(LinkMovementMethod.getInstance());
        // 解析url 注册点击事件
        CharSequence text = noticeViewHolder.msgView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) noticeViewHolder.msgView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing every span also drops HTML styling such as bold; only the re-added link
            // spans survive, at the same offsets because the characters are unchanged.
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                String urlArr = url.getURL();
                // Only URLs beginning with "http" (https included) become clickable; other links
                // render as plain text.
                if (urlArr.indexOf("http") == 0) {
                    UrlClickSpan myURLSpan = new UrlClickSpan(urlArr);
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                }
                
            }
            noticeViewHolder.msgView.setText(style);
        }
    }

    public static String formatTime(long timeMillis, String pattern) {
        // The argument is treated as seconds and scaled by 1000; for example, 90 becomes
        // Date(90000). Formatting uses the default locale and time zone.
        Date date = new Date(timeMillis * 1000);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }
    
    public void setOnNoticeClickListener(NoticeClickListener listener) {
        this.listener = listener;
    }
    
    public interface NoticeClickListener {
        void onNoticeClick(String url);
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView roleView;
        private TextView nameView;
        private TextView msgView;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.noticeDate);
            roleView = (TextView) itemView.findViewById(R.id.noticeRole);
            nameView = (TextView) itemView.findViewById(R.id.noticeName);
            msgView = (TextView) itemView.findViewById(R.id.noticeMsg);
        }
    }
    
    class UrlClickSpan extends ClickableSpan {
        private String url;
        public UrlClickSpan(String url) {
            this.url = url;
        }
        /**
         * Order matters: linkColor is set before the base call, which applies it and turns
         * underline on, and underline is switched off afterwards.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.linkColor = Color.BLUE;       //此处可以自定义连接颜色
            super.updateDrawState(ds);
            ds.setUnderlineText(false);      //设置url无下划线
        }
        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // The listener is read at click time, so one set after binding still applies; with
            // none set, clicks are dropped.
            if (listener != null) {
                listener.onNoticeClick(url);
            }
        }
    }
    
}
