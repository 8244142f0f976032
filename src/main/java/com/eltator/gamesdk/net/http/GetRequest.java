package com.eltator.gamesdk.net.http;

import java.util.Map;

public class GetRequest extends TwHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, String paramsString, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.mParameters = paramsString;
        this.headers = headers;
    }
}
