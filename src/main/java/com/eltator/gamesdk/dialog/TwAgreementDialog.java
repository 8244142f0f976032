/*
 * Shows a title and one combined message with a single acknowledge button. setAgreement must run
 * before the dialog is shown, because initView only reads the stored fields.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 健康游戏忠告 / 适龄提示弹窗
 */
public class TwAgreementDialog extends BaseDialogFragment {
    private String title;
    private String content;

    public void setAgreement(String title, String text, String textment, String age) {
        this.title = title;
        StringBuilder sb = new StringBuilder();
        // Non-empty parts are kept in order with a blank line between them. For example, text "A",
        // textment null and age "C" give "A\n\nC". If every part is empty, the content is an empty
        // string.
        for (String part : new String[]{text, textment, age}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("\n\n");
                }
                sb.append(part);
            }
        }
        this.content = sb.toString();
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_message";
    }

    @Override
    protected void initView(View root) {
        ((TextView) findView(root, "eltator_tv_title")).setText(title);
        ((TextView) findView(root, "eltator_tv_content")).setText(content);
        // The shared message layout has two buttons. Hiding the right one leaves the left button
        // as the only way to dismiss.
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
