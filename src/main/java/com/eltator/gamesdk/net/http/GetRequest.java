/*
 * Request whose constructor copies url, params, the raw parameter string, headers and the
 * progress-dialog settings into TwHttpRequest's fields. The method keeps the base default unless
 * setMethod is called.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

public class GetRequest extends TwHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, String paramsString, Map<String, String> headers, Activity mActivity, boolean isShowprogressDia, String diaMsg) {
        this.url = url;
        this.params = params;
        this.mParameters = paramsString;
        this.headers = headers;
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        this.diaMsg = diaMsg;
    }
}
