package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.AntiOauthContent;

/**
 * 防沉迷提示弹窗
 */
public class TwAntiOauthNoticeDialog extends BaseDialogFragment {
    private static final String TAG = "TwAntiOauthNoticeDialog";

    private String title;
    private String content;

    public static void show(Activity activity, AntiOauthContent antiOauthContent, String msge) {
        if (activity.getFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        TwAntiOauthNoticeDialog dialog = new TwAntiOauthNoticeDialog();
        dialog.title = antiOauthContent != null && !TextUtils.isEmpty(antiOauthContent.getTitle()) ? antiOauthContent.getTitle() : "防沉迷提示";
        dialog.content = antiOauthContent != null && !TextUtils.isEmpty(antiOauthContent.getContent()) ? antiOauthContent.getContent() : msge;
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), TAG);
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_message";
    }

    @Override
    protected void initView(View root) {
        ((TextView) findView(root, "eltator_tv_title")).setText(title);
        ((TextView) findView(root, "eltator_tv_content")).setText(content);
        findView(root, "eltator_btn_right").setVisibility(View.GONE);
        Button button = findView(root, "eltator_btn_left");
        button.setText("我知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
