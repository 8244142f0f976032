/*
 * Lazily created shared instance whose only operation, the hide call, does nothing.
 */
package com.eltator.gamesdk.deeplink.floatlink;

public class TwDeeplinkFloat {
    private static TwDeeplinkFloat mInstance;

    public static TwDeeplinkFloat getInstance() {
        if (mInstance == null) {
            mInstance = new TwDeeplinkFloat();
        }
        return mInstance;
    }

    /** 本SDK不展示深度链接浮标，登录时无可隐藏 */
    public void hideLinkFloat() {
    }
}
