/*
 * Names the two files in the app's private files directory that hold the local agent id and site
 * id. The delete methods remove them and ignore whether deletion succeeded.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import java.io.File;

/**
 * 本地保存的广告位（agent_id）和渠道位（site_id）文件
 */
public class FileManagerUtils {

    public static File localAgentIdFile(Context context) {
        return new File(context.getFilesDir(), "eltator_local_agent_id");
    }

    public static File localSiteIdFile(Context context) {
        return new File(context.getFilesDir(), "eltator_local_site_id");
    }

    public static void delLocalAgentId(Context context) {
        localAgentIdFile(context).delete();
    }

    public static void delLocalSiteId(Context context) {
        localSiteIdFile(context).delete();
    }
}
