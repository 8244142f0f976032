/*
 * Builds a spinner with a message in code and shows it as a Dialog, keeping at most one such
 * dialog in a static field. Each show first dismisses the previous dialog, and
 * cancelDialogForLoading closes the current one and forgets it.
 */
package com.eltator.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框（全局一个）
 */
public class TwLoadingDialog {
    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Context context) {
        showDialogForLoading(context, "加载中...", true);
    }

    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        cancelDialogForLoading();
        // Padding is 16 dp converted to pixels; for example, density 2.75 gives 44 px. It is used
        // around the box and between the spinner and the text.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // The back key follows the cancelable argument, but a touch outside the dialog never
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the semi-transparent black layout show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        // The dialog is stored after show so cancelDialogForLoading can reach it. A dialog the
        // user cancels stays referenced until the next cancel or show.
        mLoadingDialog = dialog;
    }

    public static void cancelDialogForLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
    }
}
