/*
 * Request built from a ParamsBean: the constructor copies its url, params, raw parameters,
 * headers, activity and progress-dialog settings into TwHttpRequest's fields.
 */
package com.eltator.gamesdk.net.http;

import java.util.List;

public class PostFormRequest extends TwHttpRequest {

    public PostFormRequest(ParamsBean bean, List<PostFormBuilder.FileInput> files) {
        this.url = bean.getUrl();
        this.params = bean.getParams();
        this.mParameters = bean.getmParameters();
        this.headers = bean.getHeaders();
        this.mActivity = bean.getmActivity();
        this.isShowprogressDia = bean.isShowprogressDia();
        this.diaMsg = bean.getDiaMsg();
    }
}
