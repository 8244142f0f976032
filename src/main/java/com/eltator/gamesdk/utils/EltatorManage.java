/*
 * Detects whether the app runs on an emulator and sends a one-time activation report with that
 * result. seekSimulator must run before activateGame, or simulator is sent as "0". The activated
 * flag is saved only in the callback's onNext, so until onNext runs, each activateGame call sends
 * the report again.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.os.Build;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;

public class EltatorManage {
    private static final String KEY_ACTIVATED = "eltator_activated";
    private static EltatorManage mInstance;
    private boolean isSimulator;

    public static synchronized EltatorManage getInstance() {
        if (mInstance == null) {
            mInstance = new EltatorManage();
        }
        return mInstance;
    }

    /**
     * 根据 Build 信息判断是否模拟器，结果保存供激活上报使用
     */
    public void seekSimulator(Activity activity) {
        // The device counts as an emulator when any single check matches its Build fingerprint,
        // model, manufacturer, brand and device, product or hardware value.
        isSimulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk_gphone")
                || "google_sdk".equals(Build.PRODUCT)
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
        LogUtil.i("isSimulator = " + isSimulator);
    }

    /**
     * 激活上报，每次安装只成功上报一次
     */
    public void activateGame(final Activity activity) {
        // The flag defaults to false, so a fresh install always reports.
        if ((Boolean) SPUtils.get(activity, KEY_ACTIVATED, false)) {
            return;
        }
        // Sends the "activate" action with simulator set to "1" or "0" through TwHttpUtils.
        TwHttpUtils.getInstance().postBASE_URL().addDo("activate").addParams("simulator", isSimulator ? "1" : "0").build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData t) {
                SPUtils.put(activity, KEY_ACTIVATED, true);
            }
        });
    }
}
