package net.dramevel.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dramevel.R;
import net.dramevel.bean.Message;

import unnamed.ViewFinder;
import unnamed.DebugLog;
import unnamed.PatternDateUtil;

public class MessageAdapter extends CommonAdapter<Message> {

    /**
     * 构造函数
     */
    public MessageAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }


    /**
     * 具体界面
     *
     * @param position 位置
     * @param view     每一项显示控件
     * @param bean     数据bean
     */
    @Override
    public void bindView(int position, View view, Message bean) {

        // Logs the whole bean on every bind.
        DebugLog.debug("MessageAdapter content---" + bean.toString());

        TextView text_content = ViewFinder.findView(view, R.id.text_content);
        TextView text_time = ViewFinder.findView(view, R.id.text_time);



        // Content is HTML and is rendered first. Linkify then scans the rendered text and
        // turns plain web URLs into links; the HTML anchors are put back afterwards.
        Spanned html = Html.fromHtml(bean.getContent());
        SpannableString s = new SpannableString(html);
        Linkify.addLinks(s, Linkify.WEB_URLS);
        for (URLSpan span : html.getSpans(0, html.length(), URLSpan.class)) {
            s.setSpan(span, html.getSpanStart(span), html.getSpanEnd(span), html.getSpanFlags(span));
        }
        text_content.setText(s);
        if (s.getSpans(0, s.length(), URLSpan.class).length > 0 && text_content.getLinksClickable()
                && !(text_content.getMovementMethod() instanceof LinkMovementMethod)) {
            text_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // date holds epoch milliseconds as a string. A non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        text_time.setText(PatternDateUtil.formatWithPattern(Long.parseLong(bean.getDate()), "yyyy-MM-dd HH:mm:ss"));

    }
}
