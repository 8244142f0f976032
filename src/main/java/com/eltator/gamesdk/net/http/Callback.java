/*
 * Turns a JSON reply into the response type given at construction and routes it: a ret of 1 goes
 * to the subclass's onNext, any other ret to onError and both onErrorData hooks, and a parse
 * failure to onError with code -306. When the reply carries error -7, it also logs in again with
 * the account and password kept in SPUtils. It stores the new session in TwBaseInfo.gSessionObj,
 * then signs and posts a token request whose result becomes the SDK user. Failures reported
 * through onFailure reach the same onError.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * @功能 回调
 */
public abstract class Callback<T extends BaseData> extends CommomCallBack {

    /**
     * Target type for JsonUtils.fromJson; with a Class such as LoginReturn.class the reply is
     * parsed into that class, so it has to match T.
     */
    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }

    @Override
    public void onSucceed(String json, String url, TwHttpRequest twHttpRequest) {

        try {
            // If parsing throws, or t comes back null so that getRet throws, control lands in the
            // catch below with code -306.
            T t = JsonUtils.fromJson(json, mType);

            // The loading dialog is closed before any handler runs, on success and on a server
            // error alike; the catch path does not close it.
            TwLoadingDialog.cancelDialogForLoading();
            if (t.getRet() == 1) {
                onNext(t);
            } else {
                // The re-login is a separate asynchronous request, so onError below still fires
                // for this failed call, and this class does not resend it.
                if (t.getError() == -7) {
                    loginBack();
                }
                // Server errors reach three hooks in this order: the abstract onError, then
                // onErrorData with the URL and encoded parameters, then onErrorData with the
                // parsed object.
                onError(t.getRet(), t.getMsg());
                onErrorData(t.getRet(), t.getMsg(), url, twHttpRequest.mParameters);
                onErrorData(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message ends with the request's do parameter when present, so a parse failure of
            // a login call ends in ";login". onErrorData(T) is not called here, since no parsed
            // object exists.
            onError(-306, "请求数据失败:" + e.getMessage() + ";" + (twHttpRequest.params.containsKey("do") ? twHttpRequest.params.get("do") : ""));
            onErrorData(-306, "请求数据失败:" + e.getMessage(), url, twHttpRequest.mParameters);
        }
    }

    /**
     * Empty hook; override it to inspect the whole parsed error object.
     */
    public void onErrorData(T t) {

    }

    public void onErrorData(int ret, String msg, String url, String mParameters) {
    }

    protected abstract void onNext(T t);

    private void loginBack() {
        String uname = (String) SPUtils.get(TwBaseInfo.gContext, "eltator_account", "");
        String psd = (String) SPUtils.get(TwBaseInfo.gContext, "eltator_password", "");
        int type = 1;
        // A stored password of exactly 32 characters is sent with type 2, and any other length
        // with type 1.
        if (psd.length() == 32) {
            type = 2;
        }
        // Failures of this re-login are swallowed by the empty onError, so the session stays as it
        // was.
        TwHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", uname).addParams("pwd", psd).addParams("type", type + "").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                ToastUtils.toastShow(TwBaseInfo.gContext, "已重新登录链接");
                // gSessionObj must be set before onLoginResult runs, because that method reads the
                // user name and session id from it rather than from its argument.
                TwBaseInfo.gSessionObj = results;
                Callback.this.onLoginResult(results);
            }

            @Override
            protected void onError(int ret, String msg) {

            }
        });
    }

    private void onLoginResult(LoginReturn results) {
        String agentId = CommonFunctionUtils.getAgentId(TwBaseInfo.gContext);
        String siteId = CommonFunctionUtils.getSiteId(TwBaseInfo.gContext);
        String deviceId = Util.getDeviceParams(TwBaseInfo.gContext);
        String result = getEltatorLoginParam(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceId, agentId, siteId);

        String channel = TwBaseInfo.gChannelId;

        // 加密key字符排序顺序：appID=origin_appIDchannelID=origin_channelIDextension=origin_extensionappKey
        StringBuilder signBuilder = new StringBuilder();

        // For appID A, channel C, extension E and key K, the hashed text is
        // appID=AchannelID=Cextension=EK, with no separators between the parts.
        signBuilder.append("appID=").append(TwBaseInfo.gAppId).append("channelID=").append(channel).append("extension=").append(result).append(TwBaseInfo.gAppKey);

        String sign = TWEncryptUtils.md5(signBuilder.toString()).toLowerCase();

        TwHttpUtils.getInstance().postURL_GETTOKEN().addParams("appID", "" + TwBaseInfo.gAppId).addParams("channelID", channel).addParams("extension", result).addParams("sign", sign).build().execute(new Callback<GetTokenResult>(GetTokenResult.class) {
            @Override
            protected void onError(int ret, String msg) {
            }

            @Override
            protected void onNext(GetTokenResult t) {
                // Only a successful token reply updates the SDK user; token errors are dropped by
                // the empty onError above.
                TWSDK.getInstance().setUser(t.getData());
            }
        });
    }

    //params 中extension 所需要传入参数
    private String getEltatorLoginParam(String userName, String sessionId, String deviceId, String agentId, String siteId) {

        // Builds the extension JSON with keys openid, sessionid, uuid, agent_id and site_id, plus
        // platflag fixed to "1"; if a put throws, the fields added so far are still returned.
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceId);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    @Override
    public void onFailure(int ret, String msg) {
        // Failures reported through onFailure skip parsing and go straight to onError, without
        // either onErrorData hook.
        onError(ret, msg);
    }

    protected abstract void onError(int ret, String msg);
}
