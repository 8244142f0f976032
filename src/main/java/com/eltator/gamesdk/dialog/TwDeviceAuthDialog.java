/*
 * Confirms the current device with a code. One button asks for a code for the session's user name;
 * the other sends the entered code to device_auth. On success the dialog closes and notifies the
 * listener. Both requests read TwBaseInfo.gSessionObj, so a session must exist before the dialog
 * is used.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;

public class TwDeviceAuthDialog extends BaseDialogFragment {
    /**
     * Must be set before the view is created, because initView reads it only once.
     */
    private String tips;
    /**
     * Optional. Called only after device_auth succeeds.
     */
    private OnAuthResultListener onAuthResultListener;

    public interface OnAuthResultListener {
        void onAuthSuccess();
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setOnAuthResultListener(OnAuthResultListener listener) {
        this.onAuthResultListener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_device_auth";
    }

    @Override
    protected void initView(View root) {
        ((TextView) findView(root, "eltator_tv_tips")).setText(tips);
        final EditText etCode = findView(root, "eltator_et_code");
        findView(root, "eltator_btn_get_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is captured at click time so the callbacks have a context for their
                // toasts.
                final Activity activity = getActivity();
                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("send_code")
                        .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                        .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(activity, "验证码已发送");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(activity, msg);
                    }
                });
            }
        });
        findView(root, "eltator_btn_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                final Activity activity = getActivity();
                // An empty code after trimming is rejected without sending a request.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.toastShow(activity, "请输入验证码");
                    return;
                }
                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("device_auth")
                        .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                        .addParams("code", code)
                        .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // Dismissal is requested before the listener runs.
                        dismissAllowingStateLoss();
                        if (onAuthResultListener != null) {
                            onAuthResultListener.onAuthSuccess();
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // After a failure the dialog stays open for another attempt.
                        ToastUtils.toastShow(activity, msg);
                    }
                });
            }
        });
    }
}
