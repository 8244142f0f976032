/*
 * Order returned inside GetOrderResult: its id, its extension, an AntiOauthContent block and a
 * msge string, exposed through getters only.
 */
package com.eltator.game.sdk.order;

import com.eltator.gamesdk.net.model.AntiOauthContent;

public class TWOrder {
    private String orderID;
    private String extension;
    private AntiOauthContent antiOauthContent;
    private String msge;

    public String getOrderID() {
        return orderID;
    }

    public String getExtension() {
        return extension;
    }

    public AntiOauthContent getAntiOauthContent() {
        return antiOauthContent;
    }

    public String getMsge() {
        return msge;
    }
}
