/*
 * Collects a real name and an ID number and posts them to the realname action, along with the
 * current user's id and token. On success it marks the user verified in preferences and in
 * TwConnectSDK, notifies the optional callback, and closes. On failure it shows a toast and keeps
 * the form open so the user can try again.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.callback.RealNameRegisterCallBack;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * 实名认证弹窗
 */
public class TwAuthenticationDialog extends BaseDialogFragment {
    private static final String TAG = "TwAuthenticationDialog";

    /**
     * Optional. It is a plain field, so it is not restored if the system recreates the fragment.
     */
    private RealNameRegisterCallBack realNameRegisterCallBack;

    /**
     * Nothing is shown if a fragment with this tag already exists. cancelable decides whether back
     * presses and outside taps close the form.
     */
    public static void show(Activity activity, boolean cancelable) {
        if (activity.getFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        TwAuthenticationDialog dialog = new TwAuthenticationDialog();
        dialog.setCancelable(cancelable);
        dialog.show(activity.getFragmentManager(), TAG);
    }

    public void setRealNameRegisterCallBack(RealNameRegisterCallBack realNameRegisterCallBack) {
        this.realNameRegisterCallBack = realNameRegisterCallBack;
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_authentication";
    }

    @Override
    protected void initView(View root) {
        final EditText etName = findView(root, "eltator_et_name");
        final EditText etIdcard = findView(root, "eltator_et_idcard");
        findView(root, "eltator_btn_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String idcard = etIdcard.getText().toString().trim();
                // Inputs are trimmed first, so whitespace-only input counts as empty. The name is
                // checked before the ID number, so at most one toast appears.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toastShow(getActivity(), "请输入真实姓名");
                } else if (TextUtils.isEmpty(idcard)) {
                    ToastUtils.toastShow(getActivity(), "请输入身份证号");
                } else {
                    submit(getActivity(), name, idcard);
                }
            }
        });
    }

    private void submit(final Activity activity, String name, String idcard) {
        TwUser user = TWSDK.getInstance().getUser();
        // With no logged-in user, uid is an empty string, and that empty value goes into both the
        // request and the preference key.
        final String uid = user != null ? String.valueOf(user.getUserID()) : "";
        TwHttpUtils.getInstance().postBASE_URL().addDo("realname")
                .addParams("uid", uid)
                .addParams("phpsessid", user != null && !TextUtils.isEmpty(user.getToken()) ? user.getToken() : "")
                .addParams("truename", name)
                .addParams("idcard", idcard)
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                // Writes the per-user flag that TwAuthenticationNoticeDialog.isUnverified reads.
                // For example, uid 123 stores "123_FCM" = 1.
                SPUtils.put(activity, uid + "_FCM", 1);
                // Also sets the in-memory code to 1, so the unverified check passes for the rest
                // of this session without reading preferences.
                TwConnectSDK.getInstance().getAuthenticationBean().setCode(1);
                TwConnectSDK.getInstance().setAuthenticationSucc(0, uid);
                if (realNameRegisterCallBack != null) {
                    realNameRegisterCallBack.onRealNameRegisterResult(true, t.getMsg());
                }
                // Dismissal comes after the callback and uses the state-loss variant, so it does
                // not throw once the activity has saved its state.
                dismissAllowingStateLoss();
            }

            @Override
            protected void onError(int ret, String msg) {
                // The dialog stays open after an error so the user can correct the input and
                // submit again.
                ToastUtils.toastShow(activity, msg);
                if (realNameRegisterCallBack != null) {
                    realNameRegisterCallBack.onRealNameRegisterResult(false, msg);
                }
            }
        });
    }
}
