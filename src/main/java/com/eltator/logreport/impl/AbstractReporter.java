/*
 * Base class in which every hook is an empty method, so a subclass overrides only the callbacks it
 * needs and the rest do nothing. It declares no abstract methods; being abstract only stops direct
 * instantiation.
 */
package com.eltator.logreport.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 上报器基类，LogReportUtils 把每个调用转给所有上报器
 */
public abstract class AbstractReporter {

    public void onCreateReport(Context context, Bundle savedInstanceState) {
    }

    public void onPauseReport() {
    }

    public void onResumeReport() {
    }

    public void onNewIntentReport(Intent intent) {
    }

    public void onStopReport() {
    }

    public void onDestroyReport() {
    }

    public void onRestartReport() {
    }

    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    public void onSaveInstanceStateReport(Bundle outState) {
    }

    public void onLoginResult(String userName, String uid) {
    }

    public void onLogoutResult() {
    }

    public void onReport(String key, JSONObject jsObj) {
    }

    /**
     * jsObj can be null here, because LogReportUtils.onIntervalReport(key) forwards null.
     */
    public void onIntervalReport(String key, JSONObject jsObj) {
    }
}
