/*
 * Thin handle on a built request; every execute call hands the request and the callback to the
 * shared OkHttpManger.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.okhttp3.OkHttpManger;

public class RequestCall {
    private final TwHttpRequest twHttpRequest;

    public RequestCall(TwHttpRequest twHttpRequest) {
        this.twHttpRequest = twHttpRequest;
    }

    public void execute(CommomCallBack callBack) {
        OkHttpManger.getInstance().execute(twHttpRequest, callBack);
    }
}
