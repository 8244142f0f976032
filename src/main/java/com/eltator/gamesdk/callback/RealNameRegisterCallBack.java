/*
 * TwAuthenticationDialog calls it with true and the server message, or with false and the error
 * message.
 */
package com.eltator.gamesdk.callback;

/**
 * 实名认证弹窗的结果
 */
public interface RealNameRegisterCallBack {

    void onRealNameRegisterResult(boolean success, String msg);
}
