/*
 * Tip text msge plus a nested ButtonBean holding one string, user_back; LoginReturn carries this
 * as data_tips.
 */
package com.eltator.gamesdk.net.model;

public class DialogDataTipsBean {
    private String msge;
    private ButtonBean button;

    public String getMsge() {
        return msge;
    }

    public ButtonBean getButton() {
        return button;
    }

    public static class ButtonBean {
        private String user_back;

        public String getUser_back() {
            return user_back;
        }
    }
}
