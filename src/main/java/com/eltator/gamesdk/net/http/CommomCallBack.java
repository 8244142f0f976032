/*
 * Low-level callback with two required hooks: success, which receives the raw json, the url and
 * the request, and failure, which receives ret and msg.
 */
package com.eltator.gamesdk.net.http;

/**
 * @功能 网络请求的底层回调，均在主线程执行
 */
public abstract class CommomCallBack {

    public abstract void onSucceed(String json, String url, TwHttpRequest twHttpRequest);

    public abstract void onFailure(int ret, String msg);

    /**
     * 请求失败（网络异常或HTTP错误）时在 onFailure 之后调用，供需要提示的界面覆盖
     */
    public void onFailShowOnUi(int ret, String msg) {
    }
}
