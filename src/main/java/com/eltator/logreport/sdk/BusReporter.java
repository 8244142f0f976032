/*
 * Connects the reporter lifecycle callbacks to ReportBus. The first onCreateReport call builds a
 * BusDriver, initialises ReportBus, and applies game parameters, OAID and session settings. It
 * also registers an observer that acts on heartbeat replies, and one second later sends an install
 * or activation event chosen by a stored first-start flag. Login and logout switch online state,
 * and onReport handles SDK_SESSION, SDK_PURCHASE and SDK_HEARD itself and forwards every other key
 * to onBus. All callbacks share the isInit, isLogin, SDK_SESSION and SDK_SESSION_TIME fields.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog;
import com.eltator.gamesdk.dialog.TwAuthenticationDialog;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwLogUtils;
import com.eltator.logreport.impl.AbstractReporter;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.UrlConfig;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志统计上报初始化
 */
public final class BusReporter extends AbstractReporter {
    /**
     * Set once and never reset, so setup runs at most once per instance, even if ReportBus init
     * fails.
     */
    private boolean isInit;
    private boolean isLogin = false;
    private boolean SDK_SESSION = true;
    /**
     * Session length in milliseconds. onReport replaces it and compares the new value with the
     * 60000 threshold to decide whether sessions are skipped.
     */
    private long SDK_SESSION_TIME = 60000L;


    private void initBusReporter(Context context) {
        Log.e("gamesdk", "initBusReporter");
        // Debug mode is on, and the driver is given one endpoint for events and one for
        // heartbeats.
        BusDriver driver = new BusDriver.Builder()
                .setDebug(true)//设置调试
                .skipMemoryCache(true) //跳过内存缓存，实时上报
                .setSkipSession(true)//设置是否需要会话
                .setUrlConfig(UrlConfig.createUriConfig("https://log.gamesdk.example/sdk/event_trace",
                        "https://log.gamesdk.example/sdk/heart"))
                .build();
        // Both callbacks only log, and a failure does not clear isInit, so a failed init is not
        // retried on later create calls.
        ReportBus.init(context, driver, new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                Log.e("gamesdk", "BusReporter 初始化成功");
                Logger.i("BusReporter 初始化成功");
            }

            @Override
            public void onFail(String e) {
                Log.e("gamesdk", "BusReporter 初始化失败 = " + e);
                TwLogUtils.i(e);
            }
        });
    }

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        if (!isInit) {
            //初始化数据采集
            isInit = true;
            initBusReporter(context);
            // These settings are applied after init is requested. The session flags here override
            // the driver's setSkipSession(true) with the current field values.
            ReportBus.setGameParam(new GameParam());
            ReportBus.setOaid(TwBaseInfo.gOAId);
            ReportBus.skipSession(SDK_SESSION);
            ReportBus.setSessionTime(SDK_SESSION_TIME);
            // Bound to the main looper, so the delayed install check and the delayed exit run on
            // the UI thread whatever thread delivers the callbacks.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Held weakly so the long-lived observer does not keep the Activity alive. Once it is
            // collected, heartbeat commands are ignored and only logged.
            final WeakReference<Context> reference = new WeakReference<>(context);
            ReportBus.addBusObserver(new IReportObserver() {
                @Override
                public void onDataArrived(String dataStr) {
                    Logger.i("ReportBus :"+dataStr);
                }

                @Override
                public void onHeartArrived(String dataStr) {
                    // A command is acted on only when the payload is non-null, the context is a
                    // live, non-finishing Activity, and the JSON parses into a HeartResult.
                    if (dataStr != null) {
                        Context context = reference.get();
                        final HeartResult heartResult = JsonUtils.fromJson(dataStr, HeartResult.class);
                        if (context != null && context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (!activity.isFinishing() && heartResult != null) {
                                //跳过会话上报策略
                                if (heartResult.getSkipSession() == 1) {
                                    // The heartbeat can only turn session skipping on. Turning it
                                    // off again happens only through an SDK_SESSION report.
                                    ReportBus.skipSession(true);
                                }
                                if (!TextUtils.isEmpty(heartResult.getPlayero())) {
                                    if (heartResult.getPlayero().equals("dialog")) {//防沉迷
                                        if (heartResult.getWrapper() != null) {
                                            AntiOauthContent antiOauthContent = heartResult.getWrapper().getAntiOauthContent();
                                            if (antiOauthContent != null && !TextUtils.isEmpty(antiOauthContent.getNameFcm())) {
                                                // When the anti-addiction content carries a name
                                                // value, the authentication dialog is shown.
                                                // Otherwise the notice dialog gets the content and
                                                // the message.
                                                TwAuthenticationDialog.show(activity, false);
                                            } else {
                                                TwAntiOauthNoticeDialog.show(activity, heartResult.getWrapper().getAntiOauthContent(), heartResult.getWrapper().getMsge());
                                            }
                                        }
                                    } else if (heartResult.getPlayero().equals("user_logout")) { //异常行为
                                        ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                        TwAPI.getInstance().logout(activity);
                                    } else if (heartResult.getPlayero().equals("app_logout")) {//异常行为
                                        ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                        // The 6000 ms delay leaves the long toast on screen before
                                        // the process ends.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.exit(0);
                                            }
                                        }, 6000);
                                    } else if (heartResult.getPlayero().equals("passportCheck")) { //强制认证（暂不用）
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every heartbeat, including null payloads and ones the guards above
                    // skip.
                    Logger.i("heart:"+dataStr);
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A missing key reads as true. So the very first run sends "9" and stores
                    // false, and every later run sends "10".
                    boolean FLAG_FIRST_START = (boolean) SPUtils.get(context, "SDK_FLAG_FIRST_START", true);
                    if (FLAG_FIRST_START) {
                        ReportBus.onBus("9");//"安装"
                        SPUtils.put(context, "SDK_FLAG_FIRST_START", false);
                    } else {
                        ReportBus.onBus("10"); //"激活"
                    }
                }
            }, 1000);
        }
    }


    @Override
    public void onLoginResult(String userName, String uid) {
        super.onLoginResult(userName, uid);
        Logger.i("uid :"+ uid);
        // The user id is set before going online, so the online event carries it. isLogin then
        // lets session and heartbeat reports send online again.
        ReportBus.setUserUniqueId(uid, userName);
        ReportBus.onLine();
        isLogin = true;
    }

    @Override
    public void onLogoutResult() {
        super.onLogoutResult();
        ReportBus.offLine();
        isLogin = false;
    }

    @Override
    public void onReport(String key, JSONObject jsObj) {
        super.onReport(key, jsObj);
        if ("SDK_SESSION".equals(key) && jsObj != null) { //上报会话时间
            Logger.i("SDK_SESSION");
            try {
                // If SDK_SESSION is missing, getLong throws before any field changes, so the
                // previous settings stay. Example: 30000 gives skip true, while 120000 gives skip
                // false.
                SDK_SESSION_TIME = jsObj.getLong("SDK_SESSION");
                Logger.i("SDK_SESSION_TIME = " + SDK_SESSION_TIME);
                SDK_SESSION = SDK_SESSION_TIME < 60000L;
                ReportBus.skipSession(SDK_SESSION);//设置是否跳过会话
                ReportBus.setSessionTime(SDK_SESSION_TIME);//设置会话时间
                // Going online again makes the new session settings apply to a user who is already
                // logged in.
                if (isLogin) {
                    ReportBus.onLine();
                }
            } catch (JSONException e) {
                Logger.i(e.getMessage());
            }
        } else if ("SDK_PURCHASE".equals(key)) { //上报支付事件需要特殊处理
            Logger.i("SDK_PURCHASE");
            if (jsObj != null) {
                // optString yields an empty string when the id is absent. The id is then removed
                // from the caller's object, so it goes out only as the order argument.
                String orderId = jsObj.optString("SDK_PURCHASE_ID");
                jsObj.remove("SDK_PURCHASE_ID");
                ReportBus.onPurchase(orderId, jsObj);
            }
        } else if ("SDK_HEARD".equals(key)) {//上报心跳
            // Heartbeats are dropped while logged out.
            if (isLogin) {
                ReportBus.onLine(); //上报 online
            }
        } else {
            ReportBus.onBus(key, jsObj);
        }
    }

    @Override
    public void onIntervalReport(String key, JSONObject jsObj) {
        super.onIntervalReport(key, jsObj);
        ReportBus.onIntervalBus(key, jsObj);
    }
}
