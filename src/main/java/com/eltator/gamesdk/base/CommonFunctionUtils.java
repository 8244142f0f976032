/*
 * Resolves the agent and site ids and the app version data. Each id is first read, trimmed, from a
 * small local file. When that file is missing or blank, the assets properties value is returned
 * and, if non-blank, written to the file so later reads keep it. cleanAgentIdAndSiteId deletes a
 * local file whose content differs from the assets value, so the next lookup stores the new one.
 */
package com.eltator.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.utils.FileManagerUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * 广告位 / 渠道位与应用版本。首次读取时把 assets 中的 id 保存到本地，之后以本地保存的为准；
 * assets 中的 id 变化后（换包），cleanAgentIdAndSiteId 清除本地保存的 id。
 */
public class CommonFunctionUtils {
    private static final String CONFIG_FILE = "eltator_developer_config.properties";

    public static String getAgentId(Context context) {
        // Example: the local file holds "1001" and assets now say "1002". This returns "1001"
        // until cleanAgentIdAndSiteId removes the file, after which it stores and returns "1002".
        return localOrAssets(FileManagerUtils.localAgentIdFile(context), getAssetsAgentId(context));
    }

    public static String getSiteId(Context context) {
        return localOrAssets(FileManagerUtils.localSiteIdFile(context), getAssetsSiteId(context));
    }

    public static String getAssetsAgentId(Context context) {
        return readAssetsConfig(context, "agent_id");
    }

    public static String getAssetsSiteId(Context context) {
        return readAssetsConfig(context, "site_id");
    }

    public static String getVersion(Context context) {
        try {
            // A missing package yields an empty name; getVersionCode yields 0 in the same case.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void cleanAgentIdAndSiteId() {
        // Requires the Application recorded by one of TWSDK's Application hooks.
        Context context = TWSDK.getInstance().getApplication();
        String localAgentId = readFile(FileManagerUtils.localAgentIdFile(context));
        // A missing or unreadable file gives null and is left alone. The comparison uses trimmed
        // text on both sides.
        if (localAgentId != null && !localAgentId.equals(getAssetsAgentId(context))) {
            FileManagerUtils.delLocalAgentId(context);
        }
        String localSiteId = readFile(FileManagerUtils.localSiteIdFile(context));
        if (localSiteId != null && !localSiteId.equals(getAssetsSiteId(context))) {
            FileManagerUtils.delLocalSiteId(context);
        }
    }

    private static String localOrAssets(File file, String assetsId) {
        String local = readFile(file);
        if (!TextUtils.isEmpty(local)) {
            return local;
        }
        if (!TextUtils.isEmpty(assetsId)) {
            try {
                // A failed write is only logged, so the assets id is still returned and the write
                // is tried again on the next lookup.
                Files.write(file.toPath(), assetsId.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                LogUtil.e("save " + file.getName() + ": " + e.getMessage());
            }
        }
        // Empty when the assets file carries no id.
        return assetsId;
    }

    private static String readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    private static String readAssetsConfig(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            LogUtil.e(CONFIG_FILE + ": " + e.getMessage());
        }
        // An unreadable config leaves the Properties empty, so every key reads as an empty string.
        return properties.getProperty(key, "").trim();
    }
}
