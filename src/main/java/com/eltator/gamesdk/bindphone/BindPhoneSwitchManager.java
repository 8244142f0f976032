/*
 * Decides whether to show a bind-phone prompt for a given type. Server answers are cached per user
 * and type. showdialog uses a cached answer or fetches one, and show opens the shared
 * TwCommomDialog only when the answer asks for it.
 */
package com.eltator.gamesdk.bindphone;

import android.app.Activity;
import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机提示开关：type 1 登录后，2 支付前，3 支付成功后
 */
public class BindPhoneSwitchManager {

    private static BindPhoneSwitchManager mInstance;
    /**
     * Keyed as uid, underscore, type, e.g. "123_2"; without a session the uid part is empty,
     * giving "_2".
     */
    private final Map<String, BindPhoneSwitchBean> mSwitches = new HashMap<>();

    public static BindPhoneSwitchManager getDefault() {
        if (mInstance == null) {
            mInstance = new BindPhoneSwitchManager();
        }
        return mInstance;
    }

    public void initBindPhoneSwitch(final Activity activity, int type) {
        // The key is fixed before the request, so the answer is filed under the user who asked
        // even if the session changes in the meantime.
        final String key = getUid() + "_" + type;
        TwHttpUtils.getInstance().postBASE_URL().addDo("bindphone_switch").addParams("uid", getUid()).addParams("type", type + "").build().execute(new CallBackAdapter<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {
            @Override
            protected void onNext(BindPhoneSwitchBean bean) {
                // Only a successful answer is cached here; after any other outcome, showdialog
                // fetches again.
                mSwitches.put(key, bean);
                show(activity, bean);
            }
        });
    }

    public void showdialog(Activity activity, int type) {
        BindPhoneSwitchBean bean = mSwitches.get(getUid() + "_" + type);
        if (bean == null) {
            initBindPhoneSwitch(activity, type);
        } else {
            show(activity, bean);
        }
    }

    private void show(Activity activity, BindPhoneSwitchBean bean) {
        // A null or finishing Activity, or a switch other than 1, shows nothing but leaves the
        // cache entry in place.
        if (bean.getShow() != 1 || activity == null || activity.isFinishing()) {
            return;
        }
        final TwCommomDialog dialog = TwCommomDialog.getDefault();
        // An attached shared dialog means a prompt is already on screen, so a second one is not
        // stacked.
        if (dialog.isAdded()) {
            return;
        }
        dialog.setTitle("绑定手机").setContent(bean.getMsg()).setShowOneBtn(true).setLeftBtnText("确定").setDiaCancelable(true).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        }).show(activity.getFragmentManager(), "bindPhoneSwitchDialog");
    }

    private String getUid() {
        return TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getUid() != null ? TwBaseInfo.gSessionObj.getUid() : "";
    }

    public static class BindPhoneSwitchBean extends BaseData {
        private int show;

        public int getShow() {
            return show;
        }
    }
}
