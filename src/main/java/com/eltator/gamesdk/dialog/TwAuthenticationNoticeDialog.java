/*
 * Uses the server flags in TwConnectSDK and a saved per-user flag to decide whether to prompt for
 * real-name verification. The notice's button closes it and opens TwAuthenticationDialog. The
 * login prompt cannot be cancelled. The pay prompt can be cancelled and makes
 * checkAuthenticationBeforePay return true.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * 实名认证提示弹窗：登录后（注册或强制实名）与支付前，未实名的用户先去实名
 */
public class TwAuthenticationNoticeDialog extends BaseDialogFragment {
    private static final String TAG = "TwAuthenticationNoticeDialog";

    /**
     * Set outside this class before the login check. Every login check resets it, so it affects
     * only one login.
     */
    public static boolean isRegister = false;

    private String content;

    public static void checkAuthenticationAfterLogin(Activity activity) {
        // The notice shows when the user is unverified and either this login was a registration
        // with verification required, or the check flag is on. For example, an existing user with
        // isCheck false sees nothing.
        boolean needShow = isUnverified(activity)
                && ((isRegister && TwConnectSDK.getInstance().isNeedVerification()) || TwConnectSDK.getInstance().isCheck());
        isRegister = false;
        if (needShow) {
            show(activity, "根据国家相关规定，游戏用户需要完成实名认证，请先进行实名认证。", false);
        }
    }

    public static boolean checkAuthenticationBeforePay(Activity activity) {
        if (isUnverified(activity) && TwConnectSDK.getInstance().isNeedVerification()) {
            show(activity, "根据国家相关规定，充值前需要完成实名认证，请先进行实名认证。", true);
            return true;
        }
        return false;
    }

    /**
     * A user counts as unverified only when the in-memory code is 0 and the saved "<userId>_FCM"
     * value is also 0. With no user, the key is "0_FCM".
     */
    private static boolean isUnverified(Activity activity) {
        int userId = TWSDK.getInstance().getUser() != null ? TWSDK.getInstance().getUser().getUserID() : 0;
        return TwConnectSDK.getInstance().getAuthenticationBean().getCode() == 0
                && (int) SPUtils.get(activity, userId + "_FCM", 0) == 0;
    }

    private static void show(Activity activity, String content, boolean cancelable) {
        // Does nothing for a null or finishing activity, or when a notice is already showing.
        if (activity == null || activity.isFinishing() || activity.getFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        TwAuthenticationNoticeDialog dialog = new TwAuthenticationNoticeDialog();
        dialog.content = content;
        dialog.setCancelable(cancelable);
        dialog.show(activity.getFragmentManager(), TAG);
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_auth_notice";
    }

    @Override
    protected void initView(View root) {
        ((TextView) findView(root, "eltator_tv_auth_notice_content")).setText(content);
        findView(root, "eltator_btn_auth_notice_go").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is taken before dismissing so the form opens on that same activity.
                Activity activity = getActivity();
                dismissAllowingStateLoss();
                // The follow-up form can be cancelled, so the user can back out after leaving the
                // notice.
                TwAuthenticationDialog.show(activity, true);
            }
        });
    }
}
