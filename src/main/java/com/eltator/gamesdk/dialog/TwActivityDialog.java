package com.eltator.gamesdk.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * 活动弹窗：页面地址即弹窗的 tag，高度按参数 aspect_ratio（高/宽）计算
 */
public class TwActivityDialog extends TwNoticeBeforeLoginDialog {

    @Override
    protected void initView(View root) {
        super.initView(root);
        // If the arguments or the key are missing the ratio is 0, and the web view's height is
        // left as it is.
        float ratio = getArguments() != null ? getArguments().getFloat("aspect_ratio") : 0;
        if (ratio > 0) {
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            // The height comes from the layout width: a width of 600 with ratio 0.5 gives a height
            // of 300.
            lp.height = (int) (lp.width * ratio);
            webView.setLayoutParams(lp);
        }
    }
}
