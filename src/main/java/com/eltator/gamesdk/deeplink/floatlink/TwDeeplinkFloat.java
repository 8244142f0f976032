package com.eltator.gamesdk.deeplink.floatlink;

import android.view.View;

public class TwDeeplinkFloat {
    private static TwDeeplinkFloat mInstance;

    private View mLinkFloat;

    public static TwDeeplinkFloat getInstance() {
        if (mInstance == null) {
            mInstance = new TwDeeplinkFloat();
        }
        return mInstance;
    }

    public void hideLinkFloat() {
        if (mLinkFloat != null) {
            mLinkFloat.setVisibility(View.GONE);
        }
    }
}
