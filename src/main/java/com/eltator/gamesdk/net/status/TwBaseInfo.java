/*
 * Holds SDK-wide runtime values in public static fields that any code can read or replace. Only
 * gOAId, gEltatorLogo and gSessionObj start with a default value.
 */
package com.eltator.gamesdk.net.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginReturn;

/**
 * SDK 运行时的全局信息
 */
public class TwBaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static String gOAId = "";
    public static String gDes;
    public static String gEltatorLogo = "0";
    public static LoginReturn gSessionObj = new LoginReturn();
    public static int isHaveAccountUpgrade;
}
