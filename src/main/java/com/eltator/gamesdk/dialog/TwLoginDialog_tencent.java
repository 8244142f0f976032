/*
 * The same account-only login dialog, differing only in its fixed title text.
 */
package com.eltator.gamesdk.dialog;

public class TwLoginDialog_tencent extends TwLoginDialog {

    @Override
    protected boolean isAccountOnly() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "腾讯渠道账号登录";
    }
}
