// Stand-in for the carrier one-key-login service (a sign-in service reached through the SIM's
// carrier). It knows the SIM's phone number only when one is set (none under Robolectric unless a
// test calls setSimPhone). The token carries the number for the SDK server, as the carrier's token
// lets the game server fetch it: token = Base64url(phone), authcode = md5hex(processId + ":" + phone).
package com.eltator.stub.onelogin;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public class CarrierAuthService {

    private static String simPhone;

    /** the button of the app's own that the user presses on the carrier's page ("account", "register", "phone"); null: one-key login */
    private static String pressed;

    public static void setSimPhone(String phone) {
        simPhone = phone;
    }

    public static void pressOnAuthPage(String button) {
        pressed = button;
    }

    /** 授权页上用户点的按钮，一次有效 */
    public static String pressedButton() {
        String button = pressed;
        pressed = null;
        return button;
    }

    /** 预取号：本机号码的掩码，无SIM号码时为null */
    public static String preGetToken(String appId) {
        if (TextUtils.isEmpty(appId) || simPhone == null || simPhone.length() != 11) {
            return null;
        }
        return simPhone.substring(0, 3) + "****" + simPhone.substring(7);
    }

    /** 取token：{processId, token, authcode}，无SIM号码时为null */
    public static String[] requestToken(String appId) {
        if (preGetToken(appId) == null) {
            return null;
        }
        String processId = UUID.randomUUID().toString().replace("-", "");
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(simPhone.getBytes(StandardCharsets.UTF_8));
        return new String[]{processId, token, md5(processId + ":" + simPhone)};
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
