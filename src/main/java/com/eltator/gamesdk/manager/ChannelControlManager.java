/*
 * Reads one integer manifest meta-data flag from the SDK's application and reduces it to exactly 1
 * or 0.
 */
package com.eltator.gamesdk.manager;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;

public class ChannelControlManager {

    /**
     * 渠道是否按自有渠道处理：meta-data ELTATOR_CHANNEL_CONFIGURED 为1时返回1，否则0
     */
    public static int getChannleConfigured() {
        // For example, a value of 2 yields 0.
        return TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNEL_CONFIGURED") == 1 ? 1 : 0;
    }
}
