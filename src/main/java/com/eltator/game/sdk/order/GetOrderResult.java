/*
 * Order-creation response: BaseData plus the created TWOrder in data and a playero string.
 */
package com.eltator.game.sdk.order;

import com.eltator.gamesdk.net.model.BaseData;

public class GetOrderResult extends BaseData {
    private String playero;
    private TWOrder data;

    public String getPlayero() {
        return playero;
    }

    public TWOrder getData() {
        return data;
    }
}
