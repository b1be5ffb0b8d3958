/*
 * Shows a list of notices and, over it, a sliding web panel for links tapped in them. addNotice
 * parses each KeyValue into a NoticeDataModule, appends it and hides the empty placeholder.
 * Parsing pulls the publisher name out of the markup with an XML pull parser and strips wrapper
 * tags with a regex. Tapping a link slides the web panel up and loads the URL; the close button
 * slides it down and hides it. A progress bar tracks page loading while the panel is open.
 */
package com.dramevel.koo_common.noticemodule;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import net.dramevel.R;
import unnamed.KeyValue;

public class NoticeView extends RelativeLayout {
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private Context context;
    private RelativeLayout emptyLayout;
    private WebView webView;
    private RelativeLayout webLayout;
    private ImageView closeButton;
    private ProgressBar progressBar;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticeView(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_notice, this);
        emptyLayout = (RelativeLayout) findViewById(R.id.layoutBackNoitem);
        recyclerView = (RecyclerView) findViewById(R.id.noticeRecycle);
        webView = (WebView) findViewById(R.id.noticeWeb);
        webLayout = (RelativeLayout) findViewById(R.id.layoutWeb);
        closeButton = (ImageView) findViewById(R.id.closeWeb);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initAnimations();
        adapter =  new NoticeAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 关闭弹出框
                webLayout.startAnimation(slideOutAnimation);
                webLayout.setVisibility(GONE);
            }
        });
        
        webView.getSettings().setJavaScriptEnabled(true);
        // Navigations inside a loaded page stay in this same WebView and are reported to VdsAgent.
        webView.setWebViewClient(new WebViewClient() {
              @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  view.loadUrl(url);   //用webview打开
                  VdsAgent.loadUrl((View) view, url);
                  return false;
              }
          });
        
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar stays visible while a page loads and is hidden only when progress
                // reaches exactly 100.
                if (newProgress==100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        // Connects the list to the panel: every link click in an adapter row opens the panel and
        // loads that URL.
        adapter.setOnNoticeClickListener(new NoticeAdapter.NoticeClickListener() {
            @Override
            public void onNoticeClick(String url) {
                webLayout.startAnimation(slideInAnimation);
                webLayout.setVisibility(VISIBLE);
                WebView view = webView;
                view.loadUrl(url);
                VdsAgent.loadUrl((View) view, url);
            }
        });
    }
    
    /**
     * Both animations move along the y axis only. slideInAnimation starts one full own height
     * below and ends at rest, and slideOutAnimation runs the reverse; each lasts 400 ms.
     */
    private void initAnimations() {
        // 初始化弹出动画
        slideInAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(400);

        // 初始化消退动画
        slideOutAnimation = new TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnimation.setDuration(400);
    }
    
    /**
     * 外部调用添加公告
     */
    public void addNotice(KeyValue value) {
        adapter.addNotice(parseNotice(value));
        // The count is at least one after any add, so the placeholder hides on the first notice,
        // and nothing here shows it again.
        if (adapter.getItemCount() > 0) {
            emptyLayout.setVisibility(GONE);
        }
    }

    private NoticeDataModule parseNotice(KeyValue keyValue) {
        NoticeDataModule notice = new NoticeDataModule();
        // The KeyValue's value holds the notify time in seconds, and its key holds the notice
        // markup.
        notice.setNotifySec(keyValue.getValue());
        String content = keyValue.getKey();
        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // encoding given to the parser.
        ByteArrayInputStream xmlStream = new ByteArrayInputStream(content.getBytes());
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(xmlStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = xmlPullParser.getName();
                    if ("span".equals(nodeName)) {
                        // The first attribute is read whatever its name, so <span id="name">
                        // matches by its value. A span with no attributes throws, and the catch
                        // below turns that into the end of parsing.
                        String namePull = xmlPullParser.getAttributeValue(0);
                        if (namePull.equals("name")) {
                            // nextText returns the span's text and leaves the parser on its end
                            // tag, so the following next() continues after it.
                            String nameText = xmlPullParser.nextText();
                            notice.setPromulgatorName(nameText);
                        }
                    }
                    break;
                default: 
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // Malformed markup stops parsing but not the method; the name stays unset while the
            // message is still built below.
            e.printStackTrace();
        }
        // Example: <TextFlow a="1"><p><span id="name">Host</span>Hello</p></TextFlow> gives the
        // name Host and the message Hello. The lazy .+? does not cross line breaks, so a span that
        // spans lines is kept.
        String regular = "<span id=\"title\">.+?</span>|<span id=\"name\">.+?</span>|<p>|</p>|<TextFlow .+?>|</TextFlow>"; 
        Pattern p = Pattern.compile(regular); 
        Matcher m = p.matcher(content); 
        // The matcher scans the original string while replace edits the copy held in content, and
        // each replace removes every occurrence of that match.
        while (m.find()) { 
            String removeText = m.group(); 
            content = content.replace(removeText, ""); 
        } 
        notice.setNoticeMsg(content);
        return notice;
    }
    



}
