/*
 * Runs carrier one-tap login in two steps against CarrierAuthService. First a pre-fetch gets the
 * device's masked number; then, after the user acts on the carrier page, a token request. The
 * masked number kept between the two steps is the shared state. requestToken without one
 * pre-fetches first and reports through onPreGetTokenSuccess with isRequestToken true. A pass that
 * reaches the auth page clears the number, so each pre-fetch serves one page. Results reach the
 * caller through the listener methods.
 */
package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.stub.onelogin.CarrierAuthService;

/**
 * 运营商一键登录：预取号得到本机号码（掩码），再经授权取得登录token
 */
public class TwOneLoginHelper {

    /**
     * Starts as a do-nothing listener, so callbacks can be made before a listener is set.
     */
    private AbstractTwOneLoginListener mListener = new AbstractTwOneLoginListener() {
    };
    /** 预取号得到的掩码号码，取token后失效 */
    private String mMaskedPhone;

    public void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener) {
        mListener = listener;
    }

    /**
     * The one-tap app id comes from the SDK params under ELTATOR_ONELOGIN_APPID; when it is empty,
     * the feature counts as not configured.
     */
    private String getAppId() {
        return TWSDK.getInstance().getSDKParams().getString("ELTATOR_ONELOGIN_APPID");
    }

    public void preGetToken() {
        preGetToken(false);
    }

    private void preGetToken(boolean isRequestToken) {
        String appId = getAppId();
        // Unlike requestToken, an unconfigured app id here returns silently and calls no listener
        // method.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String phone = CarrierAuthService.preGetToken(appId);
        if (TextUtils.isEmpty(phone)) {
            mListener.onPreGetTokenFail(-1, "预取号失败：未检测到本机号码");
            return;
        }
        // Saved so the next requestToken skips the pre-fetch and opens the auth page.
        mMaskedPhone = phone;
        mListener.onPreGetTokenSuccess(phone, isRequestToken);
    }

    /**
     * 未预取号时先预取号，成功后由 onPreGetTokenSuccess(phone, true) 再次发起
     */
    public void requestToken(Activity activity, String agreementUrl, boolean regHidden) {
        final String appId = getAppId();
        if (TextUtils.isEmpty(appId)) {
            mListener.onRequestTokenFail(-1, "未配置一键登录");
            return;
        }
        // The first call only pre-fetches. The listener must call requestToken again from
        // onPreGetTokenSuccess to reach the auth page.
        if (TextUtils.isEmpty(mMaskedPhone)) {
            preGetToken(true);
            return;
        }
        // Cleared before the page opens, so a later requestToken has to pre-fetch again.
        mMaskedPhone = null;
        mListener.onAuthActivityCreate();
        // the carrier's page answers once the user acts on it
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onAuthPageResult(appId, CarrierAuthService.pressedButton());
            }
        });
    }

    /**
     * The "account", "register" and "phone" buttons route to other login screens. Any other value,
     * including null, takes the token path, where a null result gives code -2. result[0], [1] and
     * [2] are the processId, token and authcode.
     */
    private void onAuthPageResult(String appId, String button) {
        if ("account".equals(button)) {
            mListener.gotoAccountLogin();
        } else if ("register".equals(button)) {
            mListener.gotoRegister();
        } else if ("phone".equals(button)) {
            mListener.gotoOrderPhoneLogin();
        } else {
            String[] result = CarrierAuthService.requestToken(appId);
            if (result == null) {
                mListener.onRequestTokenFail(-2, "取号失败");
            } else {
                mListener.onRequestTokenSuccess(result[0], result[1], result[2]);
            }
        }
    }
}
