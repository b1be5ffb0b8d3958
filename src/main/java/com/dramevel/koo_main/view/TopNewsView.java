/*
 * Shows a news message in a WebView with a close button, sizing the WebView height from the text
 * before loading it as styled HTML. showMsg estimates the height of urlMsg with getHeightFromText,
 * which uses getLetterNumber, and caps it at 50 dp. It then wraps the message with formatMsgToHtml
 * and makes the view visible; cleanMsg empties it and hides it. Clicks on the close button, and
 * every link the page tries to open, go to the OnTopNewsClick listener when one is set.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;

import unnamed.ScreenUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 顶部滚动新闻栏
 */
public class TopNewsView extends BaseLayout {

    /**
     * CSS that formatMsgToHtml puts before each message. It opens its own span, so the output
     * holds two opening span tags. It is public and static, so an edit changes every instance.
     */
    public static String topmsgStyle = "<span style='word-break:break-all'><style>span{body{bgcolor:#faffbd}color:black;}#name{color:#ffffff;font-size:14;}"
            + "#title{color:red;font-size:14;}"
            + " .msg{color:#ffffff;font-size:14;}.urlmsg{color:#2d83da;font-size:14;}a:link{text-decoration:none;}</style>";

    private JWebView mWebView;
    private Button mCloseBtn;
    /**
     * Optional: both event paths check it for null, so clicks before it is set are ignored.
     */
    private OnTopNewsClick mOnTopNewsClick;

    public void setOnTopNewsClick(OnTopNewsClick mOnTopNewsClick) {
        this.mOnTopNewsClick = mOnTopNewsClick;
    }

    public TopNewsView(Context context) {
        super(context);
    }

    public TopNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // The layout view_topnews must hold these ids with these view types, or the casts throw.
        mWebView = (JWebView) bindViewId(R.id.web_view);
        mCloseBtn = (Button) bindViewId(R.id.close_btn);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topnews;
    }

    @Override
    protected void initData() {
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(Color.BLACK);
        // SINGLE_COLUMN makes the WebView fit the text to its own width.
        mWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        initEvent();

    }

    private void initEvent(){

        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mOnTopNewsClick != null){
                    mOnTopNewsClick.onCloseBtnClick();
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // 重载其中的shouldOverrideUrlLoading方法,覆盖点击链接后的反应事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(mOnTopNewsClick != null){
                    mOnTopNewsClick.onLinkedClick(url);
                }

                // Returning true stops the WebView from navigating, so a tapped link only reaches
                // onLinkedClick and the banner keeps its content.
                return true;

            }
        });
    }

    /**
     * msg and title go into the HTML, but the height is estimated from urlMsg only, so an empty
     * urlMsg gives a height of 0.
     */
    public void showMsg(String msg, String title,String urlMsg) {

        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int maxWidth = ScreenUtils.getTextWidth(mContext, screenWidth);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mWebView
                .getLayoutParams();
        // The estimate charges 7 per ASCII letter or digit, 14 per other character and 18 per
        // line, against the text width less 50.
        int hieght = getHeightFromText(urlMsg, maxWidth - 50, 7, 14, 18);

        mWebView.isScroll = false;

        // Example: one unwrapped line gives 1*18+15 = 33 dp, which is kept. Two lines give 2*18+15
        // = 51, so the height is capped at 50 and isScroll is set.
        if (hieght > 50) {
            mWebView.isScroll = true;
            hieght = 50;
        }

        params.height = ScreenUtils.dpToPx(mContext,hieght);
        mWebView.setLayoutParams(params);

        msg = formatMsgToHtml(title, msg);

        mWebView.loadDataWithBaseURL(
                "",
                msg, "text/html", "UTF-8", "");
        VdsAgent.loadDataWithBaseURL((View) mWebView, "", msg, "text/html", "UTF-8", "");

        setVisibility(View.VISIBLE);
    }

    /**
     * Removes every <p>, turns each </p> into a line break, and wraps the result in a span after
     * topmsgStyle. A null msg throws on replaceAll.
     */
    public static String formatMsgToHtml(String nickName, String msg) {
        msg = msg.replaceAll("<p>", "");
        msg = msg.replaceAll("</p>", "<br/>");
        return "<span style='word-break:break-all'>" + topmsgStyle + msg + "</span>";
    }

    /**
     * 根据文本内容长度(字符数和回车数)，计算控件高度
     */
    public int getHeightFromText(String data, int maxWidth, int letterWidth,
                                 int characterWidth, int lineHeight) {
        int h = 0;

        if (StringUtils.isEmpty(data)) {
            return h;
        }

        // split drops trailing empty strings, so "a\nb\n" gives 2 parts; the endsWith check adds
        // back the lost line, giving 3.
        String[] datas = data.split("\n");
        int lineNum = 0; // 行数
        int lineSpace = 15; // 显示内容控件内上下边距
        lineNum += datas.length; // 由数据中的换行动态计算行数
        if (data.endsWith("\n")) { // 判断最后是否有换行
            lineNum += 1;
        }
        // The base height counts every line at lineHeight plus 15 of padding, before any wrapping.
        h += lineNum * lineHeight + lineSpace;

        for (String line : datas) {
            if (!StringUtils.isEmpty(line)) {
                int letter = getLetterNumber(line);  //英文的个数
                int chara = line.length() - letter;    //汉字的个数
                // Only lines wider than maxWidth add height, by lineHeight times the whole-number
                // quotient of width over maxWidth. Example: 20 letters and 10 other characters
                // give 280, and with maxWidth 100 that adds 2 lines, or 36.
                if (letter * letterWidth + chara * characterWidth > maxWidth) {
                    double lines = (letter * letterWidth + chara * characterWidth) / maxWidth * 1.0;
                    h += Math.ceil(lines) * lineHeight;
                }
            }
        }

        return h;
    }

    /**
     * 获取字符串中字母的个数
     */
    public int getLetterNumber(String str) {
        int number = 0;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Counts only ASCII digits (48-57) and ASCII letters (65-90, 97-122). Spaces,
            // punctuation and all other characters are charged the wider width by the caller.
            if (c >= 48 && c <= 57) {
                // 字符串中的数字
                number++;
            } else if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122)) {
                // 字符串中的字符
                number++;
            }
        }

        return number;
    }

    public void cleanMsg() {
        // Loads an empty document and hides the view with GONE, which also frees its layout space;
        // showMsg sets it VISIBLE again.
        mWebView.loadData("", "text/html", "UTF-8");
        VdsAgent.loadData((View) mWebView, "", "text/html", "UTF-8");
        setVisibility(View.GONE);
    }

    /**
     * Callbacks for the close button and for links inside the loaded HTML.
     */
    public interface OnTopNewsClick {
        void onCloseBtnClick();
        void onLinkedClick(String url);
    }
}
