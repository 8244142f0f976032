/*
 * Login response built on BaseData: identity and session strings, the int fields age, is_verify
 * and cancel_reset_login, which read 0 when never assigned, and two nested objects. Every field is
 * private and exposed only through a getter.
 */
package com.eltator.gamesdk.net.model;

public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String pwd;
    private String sessionid;
    private String fcm;
    private int age;
    private String bindPhone;
    private int is_verify;
    private int cancel_reset_login;
    private String cancel_reset_msg;
    private String playero;
    /**
     * Optional tip block, a DialogDataTipsBean with a message and button text; it is null when
     * never assigned.
     */
    private DialogDataTipsBean data_tips;
    private DeviceAuthConfig deviceAuthConfig;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public int getAge() {
        return age;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

    public String getPlayero() {
        return playero;
    }

    public DialogDataTipsBean getData_tips() {
        return data_tips;
    }

    public DeviceAuthConfig getDeviceAuthConfig() {
        return deviceAuthConfig;
    }

    /**
     * Nested device settings: boolean openAuthIMei, false by default, and the strings authType and
     * authText.
     */
    public static class DeviceAuthConfig {
        private boolean openAuthIMei;
        private String authType;
        private String authText;

        public boolean isOpenAuthIMei() {
            return openAuthIMei;
        }

        public String getAuthType() {
            return authType;
        }

        public String getAuthText() {
            return authText;
        }
    }
}
