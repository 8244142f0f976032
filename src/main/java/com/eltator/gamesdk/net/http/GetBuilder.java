/*
 * Collects the URL, headers and query parameters of a GET call and turns them into a RequestCall
 * through GetRequest. The first call that adds a parameter fills the map with shared fields: a
 * timestamp, an MD5 sign, the app id, channel, site and agent ids, and device details. Later calls
 * add to that map. build joins the parameters into a key=value string separated by &, then passes
 * it, the raw map, the headers and the progress dialog settings to GetRequest with the GET method.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public class GetBuilder extends TwHttpRequestBuilder {

    @Override
    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public GetBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Takes the map as given; shared fields are added only if addParams, addDo or addMapParams
        // later finds params null, and those calls write into the caller's map.
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String val) {
        // The url must already be set, because initParams compares it and would throw on null.
        if (params == null) {
            initParams();
        }
        params.put("do", val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder removeParams(String val) {
        if (params != null) {
            // IdentityHashMap keys match by reference, so a key is removed only when the same
            // string object is passed, which holds for equal literals because they are interned.
            params.remove(val);
        }
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }
        // Because keys compare by reference, a key that is equal to an existing one but built at
        // runtime adds a second entry instead of replacing it, and both are sent.
        params.put(key, val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder addMapParams(Map<String, String> addParams) {
        if (params == null) {
            initParams();
        }
        params.putAll(addParams);
        return this;
    }

    /***
     * 初始化底层参数
     */
    private void initParams() {
        String appid = TwBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        // Sign is MD5 of the app key followed by the millisecond time: key K at time 1000 hashes
        // K1000. The same reading fills the time field, so the two stay consistent.
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
        // One fixed endpoint is signed with appid, time and channel instead of app key and time.
        if (url.equals("https://apisdk.example/state.php")) {
            sign = MD5.getMD5String(appid + time + TwBaseInfo.gChannelId);
        }
        // IdentityHashMap does not keep insertion order, so the joined string can list the fields
        // in any order.
        params = new IdentityHashMap<>();
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appid);
        params.put("os", "android");
        params.put("placeid", CommonFunctionUtils.getSiteId(TwBaseInfo.gContext));
        params.put("agent_id", CommonFunctionUtils.getAgentId(TwBaseInfo.gContext));
        params.put("sdkversion", "4.7.7");
        params.put("mtype", TwBaseInfo.gChannelId);
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext) + "");
        params.put("uuid", Util.getDeviceParams(TwBaseInfo.gContext));
    }

    private String appendParams(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        // A null or empty map gives an empty string. Otherwise each pair is followed by & and the
        // last & is cut, so {a=1, b=2} gives a=1&b=2. Values are not URL-encoded, and a null value
        // appears as the text null.
        if (params == null || params.isEmpty()) {
            return stringBuilder.toString();
        }
        Set<String> keyset = params.keySet();
        for (String key : keyset) {
            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
        }
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }

    @Override
    public GetBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public GetBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // With no parameters the string stays empty and a null map is passed on.
        String paramsString = "";
        if (params != null) {
            paramsString = appendParams(params);
        }
        return new GetRequest(url, tag, params, paramsString, headers, mActivity, isShowprogressDia, diaMsg).setMethod(OkHttpManger.GetMethod).build();
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        // The Activity is kept for the progress dialog that GetRequest may show; this overload
        // leaves diaMsg as it was.
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String msg) {
        this.mActivity = mActivity;
        this.isShowprogressDia = isShowprogressDia;
        diaMsg = msg;
        return this;
    }
}
