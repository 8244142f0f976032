/*
 * Token-exchange response: BaseData plus the TwUser that onLoginResult stores.
 */
package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.BaseData;

public class GetTokenResult extends BaseData {
    private TwUser data;

    public TwUser getData() {
        return data;
    }
}
