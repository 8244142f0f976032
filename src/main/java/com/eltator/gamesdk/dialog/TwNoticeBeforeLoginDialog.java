/*
 * Dialog that loads a page into a JavaScript-enabled WebView, with a close button. The subclass
 * TwActivityDialog resizes the view afterwards.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 公告弹窗，公告页地址即弹窗的 tag
 */
public class TwNoticeBeforeLoginDialog extends BaseDialogFragment {
    protected WebView webView;

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_web";
    }

    @Override
    protected void initView(View root) {
        webView = findView(root, "eltator_web_notice");
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
        // The page address is read from the fragment tag, so callers must show the dialog with the
        // URL as its tag.
        webView.loadUrl(getTag());
        findView(root, "eltator_btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view before super to release its resources along with the view. Nulling
        // the field stops later code from touching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
