/*
 * Looks up the device's OAID, VAID and AAID through the MDID SDK on a dedicated HandlerThread and
 * reports them through MDIDCallBack, with a timeout. After start(), onLooperPrepared builds the
 * handler and posts a search message. That message starts a 100 ms tick and calls InitSdk with
 * this object as listener. The SDK callback, a failing init code, an exception or the tick count
 * passing 2000 ms all end in OnSupport. OnSupport drops pending messages and quits the thread,
 * then passes the ids on, or empty strings when none are available.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MDIDHelper extends HandlerThread implements IIdentifierListener {
    private Context context;
    private MDIDCallBack mdidCallBack;

    /**
     * Each tick adds TIME_COUNT_UNIT to TIME_COUNT. After 21 ticks the count is 2100, which
     * exceeds 2000, so the timeout fires about 2.1 s after the search starts.
     */
    private final long TIME_LIMIT = 2 * 1000;
    private long TIME_COUNT = 0;
    private long TIME_COUNT_UNIT = 100;
    private long startTime = 0;

    /**
     * The handler is null until the looper is ready and again after removeMessages, and
     * sendMessage does nothing while it is null.
     */
    private Handler handler;

    @Retention(RetentionPolicy.CLASS)
    public @interface RenderMDIDMSG {
        int MSG_TIME_COUNT = 0x100;
        int MSG_MDID_SEARCH = 0x101;
    }

    public MDIDHelper(Context ctx, MDIDCallBack mdidCallBack) {
        super("MDID_THREAD");
        context = ctx;
        this.mdidCallBack = mdidCallBack;
    }

    /**
     * Looper 准备好后创建 Handler 并开始查询
     */
    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        Log.d("eltator", "MDIDHelper thread onLooperPrepared");
        if (handler == null) {
            handler = new Handler(getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case RenderMDIDMSG.MSG_TIME_COUNT: {
                            TIME_COUNT = TIME_COUNT + TIME_COUNT_UNIT;
                            if (TIME_COUNT > TIME_LIMIT) {
                                // The timeout passes a null supplier, which lands in OnSupport's
                                // empty-result branch.
                                OnSupport(true, null);
                            } else {
                                MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            }
                        }
                        break;
                        case RenderMDIDMSG.MSG_MDID_SEARCH: {
                            // The first tick is queued before init, so timeout counting starts
                            // along with the lookup.
                            MDIDHelper.this.sendMessage(RenderMDIDMSG.MSG_TIME_COUNT, TIME_COUNT_UNIT);
                            getDeviceIds(context);
                        }
                        break;
                        default:
                            break;
                    }
                }
            };
            sendMessage(RenderMDIDMSG.MSG_MDID_SEARCH, 0);
        }
    }

    private void sendMessage(@RenderMDIDMSG int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    private void removeMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler makes a second call a no-op and stops further ticks from being
            // scheduled.
            handler = null;
            quit();
            Log.d("eltator", "MDIDHelper thread quit");
        }
    }

    public void getDeviceIds(Context cxt) {
        Log.d("eltator", "MDIDHelper getDeviceIds");
        try {
            // startTime is the base for both the init duration logged here and the total search
            // time logged in OnSupport.
            startTime = System.currentTimeMillis();
            int value = CallFromReflect(cxt);
            long endTime = System.currentTimeMillis();
            long offset = endTime - startTime;
            Log.d("eltator", "MDIDHelper return value: " + String.valueOf(value) + ", " +
                    "init offset :" + offset);
            // 初始化返回错误码
            if (value == 1008612 ||
                    value == 1008613 ||
                    value == 1008611 ||
                    value == 1008615) {
                // 获取失败
                OnSupport(false, null);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
            OnSupport(false, null);
        }
    }

    /**
     * 通过 MdidSdkHelper 调用
     */
    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 直接调用
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    /**
     * 获取广告标识符回调
     *
     * @param isSupport
     * @param _supplier
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Pending ticks are cleared first, so a timeout cannot fire after a result has been
        // handled.
        removeMessages();
        if (isSupport && null != _supplier) {
            String oaid = _supplier.getOAID();
            String vaid = _supplier.getVAID();
            String aaid = _supplier.getAAID();
            StringBuilder builder = new StringBuilder();
            builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
            builder.append("p1: ").append(oaid).append("\n");
            builder.append("p2: ").append(vaid).append("\n");
            builder.append("p3: ").append(aaid).append("\n");

            String idstext = builder.toString();
            Log.d("eltator", "MDIDHelper idstext value: " + idstext);

            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid(oaid, vaid, aaid);
                long endTime = System.currentTimeMillis();
                long offset = endTime - startTime;
                Log.d("eltator", "MDIDHelper search offset: " + offset);
            }
        } else {
            // On the failure path, the callback gets empty strings and is then dropped, so later
            // failure calls report nothing more. The success path keeps it.
            if (mdidCallBack != null) {
                mdidCallBack.MDIDValid("", "", "");
                mdidCallBack = null;
            }
        }
    }

    public interface MDIDCallBack {
        void MDIDValid(String oaid, String vaid, String aaid);
    }

    public static class Pre {
        /**
         * Any Throwable from JLibrary.InitEntry is caught, so a missing MDID library does not
         * reach the caller.
         */
        public static void InitEntry(Context ctx) {
            try {
                JLibrary.InitEntry(ctx);
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
    }
}
