/*
 * Calls into an optional security library, its SafeManager and MAC address helper, purely through
 * reflection, and swallows every failure, so the result is then null or no action. It also pushes
 * Unity and Cocos2dx activities back into focus, but only when those engine classes can be loaded.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/**
 * 安全库反射调用类
 */
public final class SafeLibUtil {

    public static JSONObject env(Context context) {
        JSONObject result = null;
        try {
            Class<?> safeManager = Class.forName("com.hardy.safeverify.SafeManager");
            Method env = safeManager.getDeclaredMethod("env", Context.class);
            env.setAccessible(true);
            // Returns null when the class or method is absent or the call fails.
            result = (JSONObject) env.invoke(null, context);
        } catch (Exception e) {
        }

        return result;
    }

    public static void env(Context context, InvocationHandler invocationHandler, ClassLoader classLoader) {
        try {
            Class<?> safeManager = Class.forName("com.hardy.safeverify.SafeManager");
            Class<?> callBack = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            // getMethod finds only a public env(Context, CallBack). The callback is a dynamic
            // proxy that routes each CallBack call to invocationHandler, and classLoader must be
            // able to see the CallBack interface.
            Method env = safeManager.getMethod("env", Context.class, callBack);

            Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{callBack}, invocationHandler);
            env.invoke(null, context, proxy);
        } catch (Exception e) {
        }
    }

    private static String MAC_ADDRESS;

    public static String getMacAddress(Context context) {
        try {
            // A non-null result is cached for later calls, while a null result is looked up again
            // next time.
            if (MAC_ADDRESS == null) {
                Class<?> macUtil = Class.forName("com.hardy.safeverify.device.macaddress.MacAddressUtils");
                Method getMacAddress = macUtil.getDeclaredMethod("getMacAddress", Context.class);
                MAC_ADDRESS = (String) getMacAddress.invoke(null, context);
            }
        } catch (Exception e) {
        }

        return MAC_ADDRESS;
    }

    /**
     * 恢复 Unity 播放器并补发窗口焦点
     *
     * @param activity
     */
    public static void resumeUnityPlayer(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Throws when Unity is absent, and that exception is caught, so nothing else happens.
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            Field mUnityPlayer = null;
            Class clazz = activity.getClass();
            // getDeclaredField sees only one class's own fields, so the loop climbs the
            // superclasses until it finds mUnityPlayer or reaches Object.
            while (clazz != Object.class) {
                try {
                    mUnityPlayer = clazz.getDeclaredField("mUnityPlayer");
                    break; //退出循环
                } catch (Exception e) {
                    clazz = clazz.getSuperclass();
                    continue;
                }
            }
            if (mUnityPlayer != null) {
                mUnityPlayer.setAccessible(true);
                Object unityPlayer = mUnityPlayer.get(activity);
                Method resume = unityPlayer.getClass().getMethod("resume");
                resume.invoke(unityPlayer);
                // After the player resumes, a focus change is delivered by hand.
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Cocos2dx 下补发窗口焦点
     *
     * @param activity
     */
    public static void resumeCocos2dx(Activity activity) {
        try {
            // Continues only when Cocos2dx is present, and sends focus only if the activity
            // currently lacks it.
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            if (activity != null && !activity.hasWindowFocus()) {
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }
}
