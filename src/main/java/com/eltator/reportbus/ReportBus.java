/*
 * Static event pipeline. init stores the BusDriver, the host Application and a main-thread
 * Handler. Each event is built as JSON with a key, the time, game parameters, user ids and
 * optional data, then posted to the trace URL. Between onLine and offLine, a heartbeat posts to
 * the heart URL every sessionTime milliseconds, and each successful reply goes to all observers.
 * Before init, send drops events and onLine and offLine return at once.
 */
package com.eltator.reportbus;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.reportbus.async.observer.IReportObserver;
import com.eltator.reportbus.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据采集总线：事件上报到 trace 地址，登录后按会话时间发送心跳
 */
public final class ReportBus {
    /**
     * Copy-on-write, so reply callbacks can iterate the list while observers are being added.
     */
    private static final List<IReportObserver> observers = new CopyOnWriteArrayList<>();
    private static BusDriver driver;
    private static IGameParam gameParam;
    private static Handler handler;
    private static String oaid = "";
    private static String uid = "";
    private static String userName = "";
    private static boolean skipSession;
    private static boolean online;
    /**
     * Heartbeat period in milliseconds; 60000 is one minute. setSessionTime takes effect at the
     * next reschedule.
     */
    private static long sessionTime = 60000L;
    private static long lastIntervalTime;

    private static final Runnable heartTask = new Runnable() {
        @Override
        public void run() {
            // Sends one heartbeat, then queues itself again on the main handler. The loop keeps
            // going until onLine or offLine removes it.
            post(driver.urlConfig.getHeartUrl(), event("heart", null), true);
            handler.postDelayed(this, sessionTime);
        }
    };

    public interface InitCallback {
        void onSuccess();

        void onFail(String e);
    }

    public static void init(Context context, BusDriver busDriver, InitCallback callback) {
        if (context == null) {
            callback.onFail("context is null");
            return;
        }
        if (busDriver == null) {
            callback.onFail("BusDriver is null");
            return;
        }
        Inspector.getInspector().setApplication((Application) context.getApplicationContext());
        driver = busDriver;
        // Re-initialising drops every observer, so addBusObserver must be called after init.
        observers.clear();
        skipSession = busDriver.skipSession;
        handler = new Handler(Looper.getMainLooper());
        lastIntervalTime = System.currentTimeMillis();
        callback.onSuccess();
    }

    public static void setGameParam(IGameParam param) {
        gameParam = param;
    }

    public static void setOaid(String id) {
        oaid = id == null ? "" : id;
    }

    public static void skipSession(boolean skip) {
        skipSession = skip;
    }

    public static void setSessionTime(long time) {
        sessionTime = time;
    }

    public static void addBusObserver(IReportObserver observer) {
        observers.add(observer);
    }

    public static void setUserUniqueId(String id, String name) {
        uid = id == null ? "" : id;
        userName = name == null ? "" : name;
    }

    public static void onBus(String key) {
        onBus(key, null);
    }

    public static void onBus(String key, JSONObject data) {
        send(event(key, data));
    }

    /**
     * 带上与上一次间隔事件（或初始化）相隔的毫秒数
     */
    public static void onIntervalBus(String key, JSONObject data) {
        long now = System.currentTimeMillis();
        JSONObject event = event(key, data);
        // If init ran at 1000 ms, calls at 4500 and 6000 give intervals of 3500 and then 1500.
        put(event, "interval", now - lastIntervalTime);
        lastIntervalTime = now;
        send(event);
    }

    public static void onPurchase(String orderId, JSONObject data) {
        JSONObject event = event("purchase", data);
        // order_id sits at the top level of the event, next to the nested data object.
        put(event, "order_id", orderId);
        send(event);
    }

    /**
     * 上线：会话开始（不跳过会话时），立即心跳并按会话时间重复
     */
    public static void onLine() {
        if (driver == null) {
            return;
        }
        // session_start is sent only on the change from offline to online. A second onLine while
        // online sends just a fresh heartbeat.
        if (!online && !skipSession) {
            send(event("session_start", null));
        }
        online = true;
        // Removing the pending task first keeps a repeated onLine from running two heartbeat
        // loops. run then sends the first heartbeat at once, on the calling thread.
        handler.removeCallbacks(heartTask);
        heartTask.run();
    }

    public static void offLine() {
        if (driver == null) {
            return;
        }
        handler.removeCallbacks(heartTask);
        // The offline and session_end events are built before setUserUniqueId clears the ids, so
        // both still carry the uid and user name.
        send(event("offline", null));
        if (online && !skipSession) {
            send(event("session_end", null));
        }
        online = false;
        setUserUniqueId("", "");
    }

    private static JSONObject event(String key, JSONObject data) {
        JSONObject event = new JSONObject();
        put(event, "key", key);
        put(event, "time", System.currentTimeMillis());
        // Game parameters are added after key and time but before the id fields. A parameter with
        // the same name therefore overrides key or time, but is itself overridden by oaid, uid,
        // user_name or data.
        if (gameParam != null && Inspector.getInspector().getApplication() != null) {
            for (Map.Entry<String, String> entry : gameParam.getGameParams().entrySet()) {
                put(event, entry.getKey(), entry.getValue());
            }
        }
        put(event, "oaid", oaid);
        put(event, "uid", uid);
        put(event, "user_name", userName);
        // A null data removes the entry instead of storing null, because org.json drops keys put
        // with null.
        put(event, "data", data);
        return event;
    }

    private static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            Logger.i(e.getMessage());
        }
    }

    private static void send(JSONObject event) {
        if (driver == null) {
            Logger.i("ReportBus not init, drop " + event);
            return;
        }
        post(driver.urlConfig.getTraceUrl(), event, false);
    }

    private static void post(String url, JSONObject event, final boolean heart) {
        if (url.contains("%s")) {
            // With the template a/%s/%s/%s, uid 42 and the name "p 1", the URL becomes
            // a/42/p%201/android. The values are always passed in the order uid, name, OS.
            url = String.format(url, Uri.encode(uid), Uri.encode(userName), DeviceParam.getOs());
        }
        if (driver.debug) {
            Logger.i("ReportBus post " + url + " " + event);
        }
        Map<String, String> params = new HashMap<>();
        // The whole event travels as a JSON string in one form field named data.
        params.put("data", event.toString());
        TwHttpUtils.getInstance().post().url(url).params(params).build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String json, String url, TwHttpRequest twHttpRequest) {
                for (IReportObserver observer : observers) {
                    // The heart flag picks the observer hook: heartbeat replies go to
                    // onHeartArrived and all other replies to onDataArrived.
                    if (heart) {
                        observer.onHeartArrived(json);
                    } else {
                        observer.onDataArrived(json);
                    }
                }
            }

            @Override
            public void onFailure(int ret, String msg) {
                // Failures are only logged; nothing is retried or queued.
                Logger.i("ReportBus post fail " + ret + " " + msg);
            }
        });
    }
}
