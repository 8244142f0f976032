/*
 * Login dialog limited to account login, with a fixed channel title.
 */
package com.eltator.gamesdk.dialog;

public class TwLoginDialog_qudao extends TwLoginDialog {

    @Override
    protected boolean isAccountOnly() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "渠道账号登录";
    }
}
