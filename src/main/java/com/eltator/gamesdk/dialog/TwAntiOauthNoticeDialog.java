/*
 * Reuses the agreement dialog to show an anti-addiction notice. Back presses and taps outside
 * cannot close it, only its button.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.AntiOauthContent;

/**
 * 防沉迷提示弹窗
 */
public class TwAntiOauthNoticeDialog extends TwAgreementDialog {
    private static final String TAG = "TwAntiOauthNoticeDialog";

    public static void show(Activity activity, AntiOauthContent antiOauthContent, String msge) {
        // The tag check stops a second notice from stacking on top of one already showing.
        if (activity.getFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        TwAntiOauthNoticeDialog dialog = new TwAntiOauthNoticeDialog();
        // Title and body fall back separately: a null bean or an empty field uses the default
        // title or the passed message.
        dialog.setAgreement(antiOauthContent != null && !TextUtils.isEmpty(antiOauthContent.getTitle()) ? antiOauthContent.getTitle() : "防沉迷提示",
                antiOauthContent != null && !TextUtils.isEmpty(antiOauthContent.getContent()) ? antiOauthContent.getContent() : msge, null, null);
        dialog.setCancelable(false);
        dialog.show(activity.getFragmentManager(), TAG);
    }
}
