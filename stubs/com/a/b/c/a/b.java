// Stand-in for a third-party channel SDK adapter (the channel's billing side), built by
// TWPluginFactory.initPlugin on channels that are not the SDK's own. A billing stand-in: every
// payment answers unpaid. Records the lifecycle calls it gets in `calls`.
package com.a.b.c.a;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IPay;

public class b extends c implements IPay {

    public b(Activity activity) {
    }

    @Override
    public void pay(TWPayParams params) {
        TWSDK.getInstance().onResult(33, "pay cancel");
    }
}
