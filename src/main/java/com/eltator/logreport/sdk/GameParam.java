package com.eltator.logreport.sdk;

import android.content.Context;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.GetSingInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.reportbus.DeviceParam;
import com.eltator.reportbus.IGameParam;
import com.eltator.reportbus.Inspector;

import java.util.HashMap;

/**
 * Builds once and caches the parameter map that ReportBus reads for each report. The first call
 * fills it from the Inspector's application context. Later calls return the same map, so changing
 * values such as network type, free disk space and media site id keep what they had at first use.
 */
public class GameParam implements IGameParam {

    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // Lazy cache: only the first call does the collection work below.
        if (gameParams != null) {
            return gameParams;
        }
        Context context = Inspector.getInspector().getApplication();
        gameParams = new HashMap();
        gameParams.put("appid", TwBaseInfo.gAppId);
        gameParams.put("app_key", TwBaseInfo.gAppKey);
        // These version strings are fixed here and do not follow BuildConfig's version values.
        gameParams.put("kdVersion", "4.7.7");
        gameParams.put("sdkversion", "4.7.7");
        gameParams.put("sdkVersionCode", "477");
        //渠道id
        gameParams.put("mtype", String.valueOf(TWHttpUtils.getIntFromMateData(context, "ELTATOR_CHANNELID")));
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(context));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(context));
        gameParams.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        gameParams.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        // Three digests of the app's signing certificate are sent so the server can tell which
        // signing key built this package.
        gameParams.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));//签名的MD5
        gameParams.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));//签名的SHA1
        gameParams.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));//签名的SHA256
        gameParams.put("os", DeviceParam.getOs());
        String versionName = DeviceParam.getAppVersionName();
        gameParams.put("version", versionName);
        gameParams.put("appVersion", versionName);
        gameParams.put("appVersionCode", DeviceParam.getAppVersionCode()); //apk 内部编号
        gameParams.put("devicebrand", DeviceParam.getDeviceBrand());
        gameParams.put("model", DeviceParam.getDeviceModel());
        gameParams.put("systemversion", DeviceParam.getSystemVersion());
        gameParams.put("mnos", DeviceParam.getNetWordType());
        // The device identifier comes from the statistics Util, while the other hardware values
        // come from DeviceParam.
        gameParams.put("uuid", Util.getDeviceParams(context));
        gameParams.put("memory", DeviceParam.getMemoy());
        gameParams.put("cpu_name", DeviceParam.getCpuHardWare());
        gameParams.put("cpu_count", String.valueOf(DeviceParam.getCpuCount()));
        gameParams.put("cpu_max_frequency", DeviceParam.getCpuMaxFrequency());
        gameParams.put("disk_size", DeviceParam.getDiskSize());
        gameParams.put("remain_disk_size", DeviceParam.getRemainDiskSize());
        gameParams.put("resolution", DeviceParam.getResolution());
        gameParams.put("mac", SafeLibUtil.getMacAddress(context));
        // Falls back to an empty string when no media site id has been stored.
        gameParams.put("media_site_id", (String) SPUtils.get(context, SPUtils.MEDIA_SITE_ID, ""));
        return gameParams;
    }
}
