/*
 * Base callback for one-tap carrier login. Every method is empty except onRequestTokenFail, which
 * logs, so callers override only the events they need.
 */
package com.eltator.gamesdk.onelogin;

import com.eltator.gamesdk.utils.LogUtil;

/**
 * 一键登录的回调，按需覆盖
 */
public abstract class AbstractTwOneLoginListener {

    /** 拉起授权页 */
    public void onAuthActivityCreate() {
    }

    /**
     * isRequestToken is true when requestToken started the pre-fetch, which tells the listener to
     * call requestToken again.
     */
    public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
    }

    public void onPreGetTokenFail(int errorCode, String errorMessage) {
    }

    public void onRequestTokenSuccess(String processId, String token, String authcode) {
    }

    public void onRequestTokenFail(int errorCode, String errorMessage) {
        LogUtil.e("一键登录失败 " + errorCode + " " + errorMessage);
    }

    public void gotoAccountLogin() {
    }

    public void gotoRegister() {
    }

    public void gotoOrderPhoneLogin() {
    }
}
