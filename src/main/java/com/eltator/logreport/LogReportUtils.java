/*
 * A lazily created singleton that passes each lifecycle, login and event call to its reporters in
 * list order. The constructor fills the list once with a single BusReporter and nothing changes it
 * afterwards, so every call reaches that reporter. The two error helpers pack their arguments into
 * a JSONObject and send it through onReport under a fixed key.
 */
package com.eltator.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.logreport.impl.AbstractReporter;
import com.eltator.logreport.sdk.BusReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志上报入口：把 SDK 的生命周期与事件分发给各个上报器
 */
public class LogReportUtils {
    private static LogReportUtils instance;
    /**
     * This list is filled only in the constructor, so iterating it needs no copy.
     */
    private final List<AbstractReporter> reporters = new ArrayList<>();

    private LogReportUtils() {
        reporters.add(new BusReporter());
    }

    public static LogReportUtils getDefault() {
        if (instance == null) {
            instance = new LogReportUtils();
        }
        return instance;
    }

    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (AbstractReporter r : reporters) r.onCreateReport(context, savedInstanceState);
    }

    public void onPauseReport() {
        for (AbstractReporter r : reporters) r.onPauseReport();
    }

    public void onResumeReport() {
        for (AbstractReporter r : reporters) r.onResumeReport();
    }

    public void onNewIntentReport(Intent intent) {
        for (AbstractReporter r : reporters) r.onNewIntentReport(intent);
    }

    public void onStopReport() {
        for (AbstractReporter r : reporters) r.onStopReport();
    }

    public void onDestroyReport() {
        for (AbstractReporter r : reporters) r.onDestroyReport();
    }

    public void onRestartReport() {
        for (AbstractReporter r : reporters) r.onRestartReport();
    }

    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (AbstractReporter r : reporters) r.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        for (AbstractReporter r : reporters) r.onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        for (AbstractReporter r : reporters) r.onSaveInstanceStateReport(outState);
    }

    public void onLoginResult(String userName, String uid) {
        for (AbstractReporter r : reporters) r.onLoginResult(userName, uid);
    }

    public void onLogoutResult() {
        for (AbstractReporter r : reporters) r.onLogoutResult();
    }

    public void onReport(String key, JSONObject jsObj) {
        // Every reporter receives the same JSONObject instance, so a change one reporter makes is
        // seen by the reporters after it.
        for (AbstractReporter r : reporters) r.onReport(key, jsObj);
    }

    public void onIntervalReport(String key) {
        // The one-argument form passes null data to each reporter's onIntervalReport.
        onIntervalReport(key, null);
    }

    public void onIntervalReport(String key, JSONObject jsObj) {
        for (AbstractReporter r : reporters) r.onIntervalReport(key, jsObj);
    }

    /**
     * 登录失败上报
     */
    public void onLoginErrorReport(int type, int ret, String msg, String url, String params) {
        // org.json removes a key that is put with a null value, so a null url, for example, leaves
        // that field out instead of storing null.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", type);
            jsObj.put("ret", ret);
            jsObj.put("msg", msg);
            jsObj.put("url", url);
            jsObj.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The report goes out under the key login_error; doPayErrorReport uses pay_error and
        // carries only msg, url and params.
        onReport("login_error", jsObj);
    }

    /**
     * 支付失败上报
     */
    public void doPayErrorReport(String msg, String url, String params) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("msg", msg);
            jsObj.put("url", url);
            jsObj.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onReport("pay_error", jsObj);
    }
}
