/*
 * Keeps one floating button attached to an activity's window decor view. getInstance hands out a
 * lazily created shared instance. startFloatView first tears down any previous view, then inflates
 * a new one, wires its click to toast the current session's uname, and attaches it at the left
 * edge, vertically centred. floatViewToGo re-attaches the view if something removed it.
 * onDestroyFloatView detaches it and drops both references, after which floatViewToGo does nothing
 * until startFloatView runs again.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class TwFloatView {
    private static TwFloatView mInstance;

    private Activity mActivity;
    private View mFloatView;

    public static TwFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new TwFloatView();
        }
        return mInstance;
    }

    public void startFloatView(final Activity activity) {
        // Removing the old view first keeps at most one float view attached, even when
        // startFloatView is called twice or for a new activity.
        onDestroyFloatView();
        mActivity = activity;
        mFloatView = LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", "eltator_float_view"), null);
        mFloatView.findViewById(TwUtils.addRInfo("id", "eltator_btn_float")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.toastShow(activity, "当前账号：" + TwBaseInfo.gSessionObj.getUname());
            }
        });
        attach();
    }

    private void attach() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mFloatView, params);
    }

    public void floatViewToGo() {
        if (mFloatView == null) {
            return;
        }
        if (mFloatView.getParent() == null) {
            attach();
        } else {
            mFloatView.requestLayout();
        }
    }

    public void onDestroyFloatView() {
        if (mFloatView != null && mFloatView.getParent() != null) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
        mActivity = null;
    }
}
