/*
 * Two-button agreement dialog whose title and body come from userOnceDetail of the init data.
 * setData must be called before initView runs, because initView dereferences data and its
 * userOnceDetail without checks; the listener is optional. Each button first dismisses the dialog
 * and then reports the choice: the left button, labelled disagree, goes to onLeftButtonClick, and
 * the right button, labelled agree, goes to onRightButtonClick.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.InitBeforeBean;

/**
 * 首次启动的用户协议与隐私政策弹窗
 */
public class TwTemporaryAgreementDialog extends BaseDialogFragment {

    /**
     * Receives the user's choice only after the dialog has already been dismissed.
     */
    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    private InitBeforeBean.DataDTO data;
    private OnButtonClickListener listener;

    /**
     * Must be set before the view is built, since initView reads it immediately.
     */
    public void setData(InitBeforeBean.DataDTO data) {
        this.data = data;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_message";
    }

    @Override
    protected void initView(View root) {
        InitBeforeBean.DataDTO.UserOnceDetailDTO detail = data.getUserOnceDetail();
        ((TextView) findView(root, "eltator_tv_title")).setText(detail.getTitle());
        ((TextView) findView(root, "eltator_tv_content")).setText(detail.getContent());
        Button left = findView(root, "eltator_btn_left");
        left.setText("不同意");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
            }
        });
        Button right = findView(root, "eltator_btn_right");
        right.setText("同意");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onRightButtonClick();
                }
            }
        });
    }
}
