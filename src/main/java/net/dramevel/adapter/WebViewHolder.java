package net.dramevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import net.dramevel.R;

/**
 * Holds the WebView of item_webview. loadUrl opens an address, or shows the text as an HTML page
 * when it is markup (a course's description comes as HTML).
 */
public class WebViewHolder extends RecyclerView.ViewHolder {
    private WebView webView;

    public WebViewHolder(View itemView) {
        super(itemView);
        webView = (WebView) itemView.findViewById(R.id.webView);
    }

    public void loadUrl(String url) {
        if (url == null) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }
}
