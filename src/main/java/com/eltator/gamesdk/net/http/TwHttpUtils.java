/*
 * Synchronized lazy singleton that hands out form-POST builders. post returns a builder with no
 * URL, while the other four start from a fixed BaseService address. Each call creates a new
 * builder, so requests share no builder state.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

public class TwHttpUtils {
    private static TwHttpUtils mInstance;

    public static synchronized TwHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TwHttpUtils();
        }
        return mInstance;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.BASE_URL);
    }

    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(BaseService.DATAS_URL);
    }

    public PostFormBuilder postURL_GETTOKEN() {
        return new PostFormBuilder(BaseService.URL_GETTOKEN);
    }

    public PostFormBuilder postURL_ORDER_URL() {
        return new PostFormBuilder(BaseService.URL_ORDER_URL);
    }
}
