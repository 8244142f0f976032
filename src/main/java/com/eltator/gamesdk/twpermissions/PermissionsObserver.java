/*
 * Receives Permissions results: onNext for each answer, onComplete for each requested permission,
 * then one final verdict.
 */
package com.eltator.gamesdk.twpermissions;

public interface PermissionsObserver {

    /** 每个权限的结果 */
    void onNext(Permission permission);

    /** 该权限处理完毕 */
    void onComplete(String permission);

    /** 全部权限已授予 */
    void onGranted();

    /** 有权限被拒绝 */
    void onDenied();
}
