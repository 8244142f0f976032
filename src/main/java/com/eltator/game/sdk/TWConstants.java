/*
 * Shared ints that select which plugin initPlugin builds, plus a mutable static flag that starts
 * false.
 */
package com.eltator.game.sdk;

public class TWConstants {

    /**
     * User 插件类型
     */
    public static final int PLUGIN_TYPE_USER = 1;
    /**
     * Pay 插件类型
     */
    public static final int PLUGIN_TYPE_PAY = 2;
    /**
     * Push 插件类型
     */
    public static final int PLUGIN_TYPE_PUSH = 3;
    /**
     * Share 插件类型
     */
    public static final int PLUGIN_TYPE_SHARE = 4;

    public static boolean ISUPDATA_ACCOUNT = false;

}
