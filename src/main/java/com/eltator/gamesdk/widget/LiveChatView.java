/*
 * Holds one full-size WebView with JavaScript and DOM storage turned on. onDestroy detaches and
 * destroys it; after that the container is empty and further calls do nothing.
 */
package com.eltator.gamesdk.widget;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 客服页面的 WebView 容器，提前创建以加快客服页打开
 */
public class LiveChatView extends FrameLayout {
    private WebView webView;

    public LiveChatView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onDestroy() {
        if (webView != null) {
            removeView(webView);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }
}
