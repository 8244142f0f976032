/*
 * Exit confirmation built on the shared message layout. The left button dismisses the dialog and
 * then calls exitSuccess with code 1 if a listener is set. The right button only dismisses, so the
 * listener hears nothing when the player stays.
 */
package com.eltator.gamesdk.fragmentdialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.BaseDialogFragment;

/**
 * 退出游戏确认弹窗
 */
public class TwExitDiglogFragment extends BaseDialogFragment {

    /**
     * Notified only on a confirmed exit; 1 is the only code this dialog passes.
     */
    public interface TwExitListener {
        void exitSuccess(int code);
    }

    private TwExitListener twExitListener;

    public void setTwExitListener(TwExitListener twExitListener) {
        this.twExitListener = twExitListener;
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_message";
    }

    @Override
    protected void initView(View root) {
        ((TextView) findView(root, "eltator_tv_title")).setText("退出游戏");
        ((TextView) findView(root, "eltator_tv_content")).setText("确定要退出游戏吗？");
        Button exit = findView(root, "eltator_btn_left");
        exit.setText("退出游戏");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (twExitListener != null) {
                    twExitListener.exitSuccess(1);
                }
            }
        });
        // Keeps playing: no callback is made, and the game simply continues once the dialog
        // closes.
        Button stay = findView(root, "eltator_btn_right");
        stay.setText("继续游戏");
        stay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
