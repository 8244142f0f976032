/*
 * Shows a top-centred popup saying the account is logging in. After two seconds it dismisses
 * itself and calls timeOutLogin. Pressing the switch-account button before then cancels the timer,
 * dismisses the popup and calls swiAccount instead. The pending timeout Runnable on a main-looper
 * Handler is the state both paths share, so the button and the timeout exclude each other.
 */
package com.eltator.gamesdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.utils.TwUtils;

public class TwSwiAccountLoadingPop extends PopupWindow {
    /**
     * The delay in milliseconds between showPop and the automatic timeOutLogin.
     */
    private static final long LOGIN_DELAY = 2000;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TwSwiAccountCallBack mCallBack;

    /**
     * Runs on the main looper; it dismisses first, then tells the callback, if one is set.
     */
    private final Runnable mTimeOut = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (mCallBack != null) {
                mCallBack.timeOutLogin();
            }
        }
    };

    public TwSwiAccountLoadingPop(Activity activity) {
        super(activity);
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", "eltator_dialog_swiaccountloading"), null);
        TextView tvLoading = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"));
        // The label is the value of the eltator_account string resource followed by ",正在登录...".
        tvLoading.setText(TwUtils.getStringKeyForValue(activity, "eltator_account") + ",正在登录...");
        View btnSwiAccount = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_swi_account"));
        // 布局也用于登录成功的欢迎提示，切换账号按钮只在此处显示
        btnSwiAccount.setVisibility(View.VISIBLE);
        btnSwiAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeout is removed before the callback runs, so timeOutLogin cannot follow
                // swiAccount.
                mHandler.removeCallbacks(mTimeOut);
                dismiss();
                if (mCallBack != null) {
                    mCallBack.swiAccount();
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * May be left unset; both paths skip the callback when it is null.
     */
    public void setTwSwiAccountCallBack(TwSwiAccountCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void showPop() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissing the popup by any other means leaves this callback queued, so timeOutLogin
        // still runs after 2000 ms.
        mHandler.postDelayed(mTimeOut, LOGIN_DELAY);
    }
}
