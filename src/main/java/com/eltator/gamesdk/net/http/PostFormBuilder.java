/*
 * Builds form POST requests, first filling the parameter map with a large set of shared fields.
 * These cover the timestamp and MD5 sign; the app, channel, site and agent ids; the app version,
 * package name and signing certificate digests; the current user; and device and hardware details.
 * addDo with its flag set to true picks a reduced set without the device identifiers and hardware
 * fields, but only when it is the first call that touches the map. build packs the URL, map,
 * headers, joined parameter string and dialog settings into a ParamsBean, then hands it with the
 * file list to PostFormRequest as a POST.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.MobileInfoUtil;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PostFormBuilder extends TwHttpRequestBuilder {
    private List<FileInput> files = new ArrayList<>();

    public PostFormBuilder() {
    }

    /**
     * Lets the URL be set up front, which initParams needs before any parameter is added.
     */
    public PostFormBuilder(String baseservice) {
        this.url = baseservice;
    }


    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String val) {
        // The one-argument form always uses the full field set.
        return addDo(val, false);
    }

    public TwHttpRequestBuilder addDo(String val, boolean isAgreementBefore) {
        // The flag matters only on the first call. Once the map exists neither init method runs
        // again, so a later addDo(val, true) still sends whichever set was built first.
        if (params == null) {
            if (isAgreementBefore) {
                initParamsNoDeviceInfo();
            } else {
                initParams();
            }
        }
        // An empty or null action leaves do unset, but the shared fields are still created.
        if (!TextUtils.isEmpty(val)) {
            params.put("do", val);
        }
        return this;
    }

    /***
     * 初始化底层参数
     */
    private void initParams() {
        String appid = TwBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        // Sign is MD5 of the app key followed by the millisecond time: key K at time 1000 hashes
        // K1000. The one fixed endpoint instead hashes appid, then time, then channel.
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
        if (url.equals("https://apisdk.example/state.php")) {
            sign = MD5.getMD5String(appid + time + TwBaseInfo.gChannelId);
        }
        Context context = TwBaseInfo.gContext != null ? TwBaseInfo.gContext : TWSDK.getInstance().getApplication();//这里的gContext 不能保障非空 所以采用两个拿的方式
        String packageName = "";
        String agentTypeID = "";
        // With no Context, the package name and agentTypeID stay empty strings, and the lookups
        // below receive null as their context.
        if (context != null) {
            packageName = context.getPackageName();
            // AGENT_TYPE_ID is read from the app's metadata and turned into text by concatenation;
            // it is sent only when non-empty.
            Object agentTypeId = FromMateDataUtils.getObjectFromMateData(context, "AGENT_TYPE_ID");
            if (agentTypeId != null) {
                agentTypeID = agentTypeId + "";
            }
        }
        // The map is created only when params is null, so a map supplied through params() never
        // gets these fields.
        params = new IdentityHashMap<>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        params.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appid);
        params.put("os", "android");
        params.put("mtype", TwBaseInfo.gChannelId);
        if (!TextUtils.isEmpty(agentTypeID)) {
            params.put("agentTypeID", agentTypeID);
        }
        // If gOAId is null, the oaid entry holds null and appears as the text null in the joined
        // string.
        params.put("uuid", Util.getDeviceParams(context));
        params.put("oaid", TwBaseInfo.gOAId);//OAID

        params.put("json", "1");//接口公共参数
        params.put("sdkversion", "4.7.7");//sdk版本
        params.put("sdkVersionCode", "477");//sdk版本号
        params.put("appVersion", CommonFunctionUtils.getVersion(context));//application version
        params.put("appVersionCode", CommonFunctionUtils.getVersionCode(context) + "");//application version code
        params.put("packageName", packageName);//package name
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));//签名MD5
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));//签名SHA1
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));//签名SHA256
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("systemversion", SystemUtil.getSystemVersion());
        // Network type, memory, CPU, disk, screen resolution and MAC fields are added only when
        // the TwConnectSDK check returns true.
        if (TwConnectSDK.isEltator()) {
            params.put("mnos", SystemUtil.getNetwordType(context) + "");
            params.put("memory", MobileInfoUtil.getRamTotalMemory());
            params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));
            params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
            params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
            params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
            params.put("disk_size", MobileInfoUtil.getRomTotalMemory());
            params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());
            params.put("resolution", MobileInfoUtil.getScreenResolution(context));
            params.put("mac", SafeLibUtil.getMacAddress(context));
        }
        // des_data and the user fields are added only when present, so a call made with no current
        // user omits user_id and user_name.
        if (TwBaseInfo.gDes != null) {
            params.put("des_data", TwBaseInfo.gDes);
        }
        if (TWSDK.getInstance().getUser() != null) {
            params.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");//数字账号ID
            params.put("user_name", TWSDK.getInstance().getUser().getUsername());//username
        }
        // media_site_id is always sent, falling back to an empty string when nothing is stored.
        params.put("media_site_id",(String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID,""));
    }

    /**
     * Same as initParams except that it leaves out uuid, oaid, json, device brand, model, system
     * version and the whole hardware block.
     */
    private void initParamsNoDeviceInfo() {
        String appid = TwBaseInfo.gAppId;
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(TwBaseInfo.gAppKey + time);
        if (url.equals("https://apisdk.example/state.php")) {
            sign = MD5.getMD5String(appid + time + TwBaseInfo.gChannelId);
        }
        Context context = TwBaseInfo.gContext != null ? TwBaseInfo.gContext : TWSDK.getInstance().getApplication();//这里的gContext 不能保障非空 所以采用两个拿的方式
        String packageName = "";
        String agentTypeID = "";
        if (context != null) {
            packageName = context.getPackageName();
            Object agentTypeId = FromMateDataUtils.getObjectFromMateData(context, "AGENT_TYPE_ID");
            if (agentTypeId != null) {
                agentTypeID = agentTypeId + "";
            }
        }
        params = new IdentityHashMap<>();
        params.put("placeid", CommonFunctionUtils.getSiteId(context));
        params.put("agent_id", CommonFunctionUtils.getAgentId(context));
        params.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        params.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        params.put("sign", sign);
        params.put("time", time + "");
        params.put("appid", appid);
        params.put("os", "android");
        params.put("mtype", TwBaseInfo.gChannelId);
        if (!TextUtils.isEmpty(agentTypeID)) {
            params.put("agentTypeID", agentTypeID);
        }
        params.put("sdkversion", "4.7.7");//sdk版本
        params.put("sdkVersionCode", "477");//sdk版本号
        params.put("appVersion", CommonFunctionUtils.getVersion(context));//application version
        params.put("appVersionCode", CommonFunctionUtils.getVersionCode(context) + "");//application version code
        params.put("packageName", packageName);//package name
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));//签名MD5
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));//签名SHA1
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));//签名SHA256
        if (TwBaseInfo.gDes != null) {
            params.put("des_data", TwBaseInfo.gDes);
        }
        if (TWSDK.getInstance().getUser() != null) {
            params.put("user_id", TWSDK.getInstance().getUser().getUserID() + "");//数字账号ID
            params.put("user_name", TWSDK.getInstance().getUser().getUsername());//username
        }
        params.put("media_site_id",(String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID,""));
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            // addParams and addMapParams always build the full set, so call addDo(val, true) first
            // when the reduced set is wanted.
            initParams();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder removeParams(String key) {
        // Keys match by reference, so a key is removed only when the same string object is passed,
        // as with an interned literal.
        if (this.params != null) {
            this.params.remove(key);
        }
        return this;
    }

    @Override
    public TwHttpRequestBuilder addMapParams(Map<String, String> addMapParams) {
        if (this.params == null) {
            initParams();
        }
        // putAll keeps the given key objects, so an equal key coming from an ordinary map can sit
        // beside a default entry instead of replacing it.
        params.putAll(addMapParams);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        if (this.params != null) {
            // mParameters stays null when no parameter was ever added, and is passed on as null.
            mParameters = appendParams(url, params);
        }
        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(params);
        paramsBean.setHeaders(headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        // msg holds the default loading text until the three-argument isShowprogressDia replaces
        // it.
        paramsBean.setDiaMsg(msg);
        // The file list, form fields and headers travel to PostFormRequest together, and the
        // method constant selects POST.
        return new PostFormRequest(paramsBean, files).setMethod(OkHttpManger.PostMethod).build();
    }

    private String msg = "加载中...";

    private ParamsBean paramsBean;
    private String mParameters;

    /**
     * Joins pairs such as appid=X&os=android in IdentityHashMap order and removes the last &.
     * Values are not encoded, and a null or empty map gives an empty string.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (params == null || params.isEmpty()) {
            return stringBuilder.toString();
        }
        Set<String> keyset = params.keySet();
        for (String key : keyset) {
            stringBuilder.append(key).append("=").append(params.get(key)).append("&");
        }
        return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
    }


    /**
     * One file attachment held in files and passed to PostFormRequest: the form key, a file name
     * and the File itself.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity) {
        // Without the dialog-text argument, the dialog text stays at the msg default.
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity mActivity, String diaMsg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = mActivity;
        msg = diaMsg;
        return this;
    }
}
