/*
 * Checks permissions one by one. Ones already granted are reported to the observer at once; the
 * rest are requested from the system under a fresh request code. The instance waits in a static
 * map under that code until the host passes the system result to onRequestPermissionsResult.
 * finish then calls onComplete for every permission originally asked for, followed by exactly one
 * of onGranted or onDenied.
 */
package com.eltator.gamesdk.twpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逐个检查权限，未授予的向系统申请；结果由 TWSDK.onRequestPermissionsResult 转回
 */
public class Permissions {

    /**
     * Keyed by request code; an entry lives from the system request until its result arrives.
     */
    private static final Map<Integer, Permissions> PENDING = new HashMap<Integer, Permissions>();
    /**
     * Codes start at 30100 and rise by one per request, so overlapping requests keep separate
     * entries.
     */
    private static int sNextRequestCode = 30100;

    private final Activity mActivity;
    private PermissionsObserver mObserver;
    private String[] mPermissions;
    /**
     * Cleared by any denied answer or an empty result; finish uses it to choose between onGranted
     * and onDenied.
     */
    private boolean mAllGranted = true;

    public Permissions(Activity activity) {
        mActivity = activity;
    }

    public void ensureEach(PermissionsObserver observer, String... permissions) {
        mObserver = observer;
        mPermissions = permissions;
        List<String> toRequest = new ArrayList<String>();
        for (String permission : permissions) {
            if (mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                observer.onNext(new Permission(permission, true));
            } else {
                toRequest.add(permission);
            }
        }
        // When all are already granted, no system dialog appears and onGranted fires before
        // ensureEach returns. An empty permission list also reaches onGranted, with no onComplete
        // calls.
        if (toRequest.isEmpty()) {
            finish();
            return;
        }
        int requestCode = sNextRequestCode++;
        PENDING.put(requestCode, this);
        mActivity.requestPermissions(toRequest.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Removed on first use, so an unknown or repeated request code is ignored.
        Permissions pending = PENDING.remove(requestCode);
        if (pending == null) {
            return;
        }
        if (permissions.length == 0) {
            // 申请被中断时系统返回空结果
            pending.mAllGranted = false;
        }
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant result counts as denied. With two permissions
            // and one result, the second is reported as denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                pending.mAllGranted = false;
            }
            pending.mObserver.onNext(new Permission(permissions[i], granted));
        }
        // For ensureEach(A, B) with A already granted, the order is onNext(A), a later onNext(B),
        // then onComplete(A), onComplete(B), then onGranted or onDenied.
        pending.finish();
    }

    private void finish() {
        for (String permission : mPermissions) {
            mObserver.onComplete(permission);
        }
        if (mAllGranted) {
            mObserver.onGranted();
        } else {
            mObserver.onDenied();
        }
    }
}
