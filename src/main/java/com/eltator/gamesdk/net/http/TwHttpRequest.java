/*
 * Base request state read by the HTTP layer: url, params and the raw parameter string, headers,
 * and the progress-dialog settings. Subclasses fill these fields in their constructors. The method
 * defaults to OkHttpManger.PostMethod, setMethod returns this for chaining, and build wraps the
 * request in a new RequestCall on each call.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.util.Map;

public abstract class TwHttpRequest {
    protected String url;
    public Map<String, String> params;
    public String mParameters;
    protected Map<String, String> headers;
    protected Activity mActivity;
    protected boolean isShowprogressDia;
    protected String diaMsg;
    private String method = OkHttpManger.PostMethod;

    public TwHttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }
}
