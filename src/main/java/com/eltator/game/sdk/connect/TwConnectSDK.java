/*
 * Singleton bridge between a game and several SDK layers: it runs the startup chain, routes login,
 * order and payment, exit, logout and account deletion, and passes Activity lifecycle events on to
 * TWSDK and LogReportUtils. Startup is a chain of asynchronous steps: initSDK → init → backup
 * domain → initPermissionData ("init_before") → permission handling → initOaid → initConfig →
 * initLoginData ("init") → loginTypeResult. Each step starts the next from its callback. Results
 * come back through mSDKListener, which is registered with TWSDK in init, and reach the game
 * through the static mSDKCallBack. Much of the state is shared through static globals in
 * TwBaseInfo and Constants, such as gChannelId, gSessionObj and ISPAYCALLBACK. Most entry points
 * depend on fields that only this chain fills: mLoginPlatformFlag, mInitBeforeBean and
 * mTreatySwitch.
 */
package com.eltator.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKListener;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.order.GetOrderResult;
import com.eltator.game.sdk.order.TWOrder;
import com.eltator.game.sdk.order.TWOrderUtils;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.utils.TWRSAUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.callback.RealNameRegisterCallBack;
import com.eltator.gamesdk.dialog.ShowDefaultDialog;
import com.eltator.gamesdk.dialog.TwActivityDialog;
import com.eltator.gamesdk.dialog.TwAgreementDialog;
import com.eltator.gamesdk.dialog.TwAntiOauthNoticeDialog;
import com.eltator.gamesdk.dialog.TwAuthenticationDialog;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwNoticeBeforeLoginDialog;
import com.eltator.gamesdk.dialog.TwTemporaryAgreementDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.manager.PermissionDataManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AuthenticationBean;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.ChackAccountUpgradeBean;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.net.model.ShowPopImgData;
import com.eltator.gamesdk.net.model.WxPlatform;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.twpermissions.Permission;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.twpermissions.PermissionsObserver;
import com.eltator.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.FileManagerUtils;
import com.eltator.gamesdk.utils.FromMateDataUtils;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.ProviderUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.SafeLibUtil;
import com.eltator.gamesdk.utils.SystemUtil;
import com.eltator.gamesdk.utils.EltatorManage;
import com.eltator.gamesdk.versionupdates.VersionUpdateManager;
import com.eltator.gamesdk.widget.LiveChatView;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.worker.TwWorker;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.LogoutEvent;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.eltator.mobile.eventbus.event.EventBus;
import com.u2020.sdk.env.Tattoo;
import com.zeda.crash.CrashConfig;
import com.zeda.crash.HandleExceptionCallback;
import com.zeda.crash.ZDCrash;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class TwConnectSDK {

    /**
     * Game-side callback, stored by init. It is static, so a second initSDK call replaces the
     * earlier listener for every path; mSDKListener forwards each TWSDK result code to it.
     */
    private static TwSDKCallBack mSDKCallBack;
    private final int mMaxPrice = 10000;//支付时最大的金额为一万元。
    private final String THIRDPLATFORM = "0";
    private final String TWPLATFORM = "1";
    /**
     * 登录平台标识，为空表示尚未获取
     **/
    private String mLoginPlatformFlag = "";
    private static TwConnectSDK mInstance;
    /**
     * Guards against placing two orders at once. sdkPay/sdkPayV2 set it before getOrder. It is
     * cleared in getOrder's onError, in its onNext, and in setOrderInfo when the server returns no
     * order; while it is set, further pay calls only show a toast.
     */
    private boolean isGetOrder = false;
    /**
     * 是否显示 展示给cp loginrsult error 的弹窗
     **/
    private boolean isShowDialogForLoginResultError = true;
    /**
     * Set when sdkLogin is called before loginTypeResult has filled mLoginPlatformFlag.
     * loginTypeResult checks it so that the deferred login runs once initialisation completes.
     */
    private boolean clickFromLogin = false;
    private Activity mAcivity;
    /**
     * 调用initSDK时传入的savedInstanceState
     **/
    private Bundle mSavedInstanceState;
    public LiveChatView liveChatView;
    /**
     * Created only when "init_before" returns user-once detail, so onActivityResult null-checks it
     * before forwarding results from the settings screen.
     */
    private PermissionDataManager permissionDataManager;
    /**
     * Response of the "init_before" request. Agreement switches, the policy permission switch and
     * the delete-account texts are all read from it through null-checked chains, so each getter
     * returns 0, an empty string or a built-in default until it arrives.
     */
    private InitBeforeBean mInitBeforeBean;
    private AuthenticationCallBack authenticationCallBack;
    /**
     * Copied from the "init" response. When it is 1, sdkLogin also requires the INSTALL_TREATY
     * preference to be non-empty.
     */
    private int mTreatySwitch;
    /**
     * 用户协议弹窗开关
     */
    private int mUseOneSwitch;
    private String mUserExtraDataString;
    private AuthenticationBean mAuthenticationBean;

    private TwWorker mTwWorker;
    /**
     * Last "retPayType" response from getPayType, requested during initConfig. It stays null if
     * that request fails or has not returned yet.
     */
    private RetPayTypeBean mRetPayTypeBean;

    public RetPayTypeBean getRetPayTypeBean() {
        return mRetPayTypeBean;
    }

    private TwConnectSDK() {
        mAuthenticationBean = new AuthenticationBean();
    }

    /**
     * Lazily creates the worker. initDb starts it only if isStarted() reports false, so repeated
     * initialisation does not start it twice.
     */
    public TwWorker getTwWorker() {
        if (mTwWorker == null) {
            mTwWorker = new TwWorker("TwWorker");
        }
        return mTwWorker;
    }

    /**
     * Lazy singleton with no locking. All state in this class lives on this one instance apart
     * from the static callback.
     */
    public static TwConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new TwConnectSDK();
        }
        return mInstance;
    }

    public AuthenticationBean getAuthenticationBean() {
        return mAuthenticationBean;
    }

    /**
     * 隐私政策与用户协议
     */
    //是否开启权限
    public int getPolicyPermissionSwitch() {
        // Returns the saveDetail window switch from init_before, or 0 when any link in the chain
        // is null. initConfig treats 0 as "check local permissions before continuing".
        return mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getSaveDetail() != null ? mInitBeforeBean.getData().getSaveDetail().getWinSwitch() : 0;
    }

    /**
     * 获取用户协议开关状态。
     *
     * @return 0:表示关闭，1：表示开启
     */
    public int getAgreementSwitch() {
        return mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null ? mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() : 0;
    }

    public InitBeforeBean getInitBeforeBean() {
        return mInitBeforeBean;
    }

    public void setUserExtraDataString(String userExtraDataString) {
        mUserExtraDataString = userExtraDataString;
    }

    public String getUserExtraDataString() {
        return mUserExtraDataString;
    }

    /**
     * True only in Eltator mode, for pay codes 10, 11 and 33, and once Constants.ISPAYCALLBACK has
     * been set. mSDKListener sets that flag when it delivers a pay result, so in Eltator mode
     * later pay codes are dropped. Within this class the flag is cleared only in getOrder's
     * onError, just before it reports code 11, so that failure still reaches the game.
     */
    private boolean isEltatorPayCallBack(int code) {
        return isEltator() && (code == 10 ||
                code == 33 ||
                code == 11) && Constants.ISPAYCALLBACK;

    }

    public Activity getActivity() {
        return mAcivity;
    }

    /**
     * 获取展示隐私执行 与用户协议的数据
     * @return 用户协议数据的 json，未开启或异常时为空字符串
     */
    public String getAgreement() {
        String agreementJson = "";
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            if (mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
                try {
                    InitBeforeBean.DataDTO.UserOnceDetailDTO userOnceDetailDTO = mInitBeforeBean.getData().getUserOnceDetail();
                    agreementJson = JsonUtils.toJson(userOnceDetailDTO);
                } catch (Exception e) {
                    LogUtil.e("getAgreementText Exception = " + e.toString());
                }
            }
        }
        return agreementJson;
    }

    /**
     * 展示隐私协议与用户协议
     */
    public void showAgreementDialog() {
        // Shows the temporary agreement dialog only when init_before's user-once window switch is
        // 1. Both button callbacks are empty, and cancel is disabled, so the dialog itself decides
        // how it closes. It uses getActivity(), so init must already have stored an Activity.
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null && mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
            TwTemporaryAgreementDialog agreementDialog = new TwTemporaryAgreementDialog();
            agreementDialog.setData(mInitBeforeBean.getData());
            agreementDialog.setOnButtonClickListener(new TwTemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {

                }

                @Override
                public void onRightButtonClick() {

                }
            });
            agreementDialog.setCancelable(false);
            agreementDialog.show(getInstance().getActivity().getFragmentManager(), "TwTemporaryAgreementDialog2");
        } else {
            LogUtil.e("协议数据为 null 或没开启");
        }
    }

    /**
     * Public entry point for startup. Everything after init runs asynchronously, and the game
     * learns that startup finished through onInitResult when loginTypeResult reports code 1.
     */
    public void initSDK(final Activity activity, final Bundle savedInstanceState, final TwSDKCallBack listener) {
        LogUtil.e("initSDK");
        init(activity, savedInstanceState, listener);
    }

    /**
     * 初始化全部权限
     *
     * @param activity
     * @param savedInstanceState
     */
    private void initLocalPermission(final Activity activity, final Bundle savedInstanceState) {
        LogUtil.e("发起全部权限请求");
        // Below API 23 no runtime request is made. On API 23 and above, Constants.PERMISSIONS is
        // requested and both the granted and the denied outcomes continue to initOaid, so a
        // refusal never stops startup here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Permissions permissions = new Permissions(activity);
            permissions.ensureEach(new PermissionsObserver() {
                @Override
                public void onNext(Permission status) {
                }

                @Override
                public void onComplete(String permission) {
                }

                @Override
                public void onGranted() {
                    //允许所有权限时执行
                    LogUtil.e("获取所有权限");
                    initOaid(activity, savedInstanceState);
                }

                @Override
                public void onDenied() {
                    initOaid(activity, savedInstanceState);
                }
            }, Constants.PERMISSIONS);
        } else {
            initOaid(activity, savedInstanceState);
        }
    }

    private void initOaid(final Activity activity, final Bundle savedInstanceState) {
        try {
            // The valid callback stores the received value in TwBaseInfo.gOAId and moves
            // initConfig onto the UI thread. If the call throws, initConfig runs at once, so
            // startup goes on without a stored value.
            Tattoo.o(activity, new Tattoo.O() {

                @Override
                public void valid(final String doid) {
                    TwBaseInfo.gOAId = doid;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initConfig(activity, savedInstanceState);
                        }
                    });
                }
            });
        } catch (Throwable throwable) {
            //捕获异常后需要开发者处理,避免影响后续的调用（如sdk初始化操作）。
            initConfig(activity, savedInstanceState);
        }
    }

    private void init(final Activity activity, final Bundle savedInstanceState, TwSDKCallBack listener) {
        mAcivity = activity;
        mSavedInstanceState = savedInstanceState;
        int appid = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID");
        String appkey = TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY");
        // A missing game id (0) or an empty app key shows a non-cancelable dialog whose only
        // button finishes the Activity. Execution does not return here, though, so the rest of
        // init still runs with the incomplete values.
        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\nappkey : " + appkey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            LogUtil.i("appid : " + appid);
        }
        // setAppInfo reads the manifest metadata into TwControlCenter, and the listener is
        // registered with TWSDK, before any network call starts, so early results already find
        // mSDKListener.
        setAppInfo(activity);
        mSDKCallBack = listener;
        TWSDK.getInstance().setSDKListener(mSDKListener);
        // Success and failure of the backup-domain lookup both continue to initPermissionData, so
        // a failed lookup only affects which domain later requests use.
        BaseService.getDefault().initBackupDomain(activity, new BackupDomainCallBack() {
            @Override
            public void initBackupDomainError(int ret, String msg) {
                initPermissionData(activity, savedInstanceState);
            }

            @Override
            public void initBackupDomainSucc(BackupDomainUrlBean result) {
                initPermissionData(activity, savedInstanceState);
            }
        });
    }

    private void initOnLinePermissionConfig(final Activity activity, InitBeforeBean initBeforeBean, Bundle savedInstanceState) {
        // Builds a PermissionDataManager from the init_before data and lets it show the agreement
        // dialog. Its listener then decides how startup continues.
        permissionDataManager = new PermissionDataManager(initBeforeBean.getData());
        permissionDataManager.setPermissionListern(new PermissionDataManager.PermissionListern() {
            @Override
            public void onPermissionSucc(int code, String msg) {
                // 200 goes straight to initOaid without a runtime request, and 201 goes through
                // initLocalPermission. Any other success code matches no case, so startup does not
                // continue from this callback.
                switch (code) {
                    case 200:
                        initOaid(activity, savedInstanceState);
                        break;
                    case 201:
                        initLocalPermission(activity, savedInstanceState);
                        break;
                }
            }

            @Override
            public void onPermissionReject(int code, String msg) {
                // A rejection shows the missing-permission dialog. From there the user either
                // requests again or opens app settings, and the result comes back through
                // onActivityResult.
                showPermissionRequestDialog(activity, savedInstanceState);
            }
        });
        permissionDataManager.initShowAgreementDialog();
    }

    public void initPermissionData(final Activity activity, final Bundle savedInstanceState) {
        // "init_before" decides the permission path. Any error falls back to the local permission
        // request, so startup still reaches initOaid.
        TwHttpUtils.getInstance().postBASE_URL().addDo("init_before", true).build().execute(new Callback<InitBeforeBean>(InitBeforeBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("init_before---" + msg);
                initLocalPermission(activity, savedInstanceState);
            }

            @Override
            protected void onNext(InitBeforeBean initBeforeBean) {
                // Stored before the null checks, so even a response without user-once detail still
                // feeds the getters that read other sections, such as saveDetail and logOutDetail.
                mInitBeforeBean = initBeforeBean;
                if (initBeforeBean.getData() == null || initBeforeBean.getData().getUserOnceDetail() == null) {
                    initLocalPermission(activity, savedInstanceState);
                } else {
                    // Remembered so that sdkLogin can block login until the "agreement" preference
                    // is set whenever this switch is 1.
                    mUseOneSwitch = initBeforeBean.getData().getUserOnceDetail().getWinSwitch();
                    initOnLinePermissionConfig(activity, initBeforeBean, savedInstanceState);
                }
            }
        });
    }

    private void initConfig(final Activity activity, final Bundle savedInstanceState) {
        // With the server policy switch off (0) on API 23 and above, any permission the check
        // still reports as missing shows the dialog and returns. The rest of startup, including
        // "init", then waits until the dialog leads back through initLocalPermission.
        if (getPolicyPermissionSwitch() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CheckNeedPermissionStateUtils.checkNeedPermissionState(activity)) {
                showPermissionRequestDialog(activity, savedInstanceState);
                return;
            }
        }
        // Crash reporting is set up with logging on, a 3-second sleep, platform 1 and SDK version
        // "4.7.7". The exception callback is empty, and reportCrash runs right after init and
        // setOaid.
        CrashConfig crashConfig = new CrashConfig.Builder()
                .showLog(true)
                .setExceptionCallback(new HandleExceptionCallback() {
                    @Override
                    public void onHandleException(Throwable e) {
                    }
                })
                .setSleepSecond(3)
                .setPlatform(1)
                .setSdkVersion("4.7.7")
                .build();
        ZDCrash.getInstance().init(getActivity(), crashConfig);
        ZDCrash.getInstance().setOaid(TwBaseInfo.gOAId);
        ZDCrash.getInstance().reportCrash();

        CommonFunctionUtils.cleanAgentIdAndSiteId();
        initSafeManager(activity);
        //预先按已授权回调一次权限结果
        onRequestPermissionsResult(1, Constants.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Only the non-Eltator path initialises the TWSDK plugin layer here. In Eltator mode this
        // call is skipped.
        if (!isEltator()) {
            LogUtil.e("init thrid");
            TWSDK.getInstance().init(activity);
        }
        EltatorManage.getInstance().seekSimulator(activity);
        EltatorManage.getInstance().activateGame(activity);
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        VersionUpdateManager.getDefault().checkVersion(activity);
        getPayType();
        ProviderUtils.getProviderReg(activity);
        TwOneLoginManager.getInstance().getHelper().preGetToken();
        // The database and worker are prepared before initLoginData, whose response leads to
        // login, so they are ready before any login result arrives.
        initDb(activity);
        initLoginData(activity);
    }

    private void initDb(Activity activity) {
        // getWritableDatabase is called for its side effect of opening or creating the database;
        // the returned handle is not kept.
        final MyDatabaseHelper dbManager = MyDatabaseHelper.getInstance(activity);
        dbManager.getWritableDatabase();
        if (!getInstance().getTwWorker().isStarted()) {
            getInstance().getTwWorker().start();
        }
    }

    private void initLoginData(final Activity context) {
        // On failure, startup stops here: a one-button cancelable dialog shows the error code and
        // message, and loginTypeResult is never reached, so mLoginPlatformFlag stays empty and
        // sdkLogin keeps showing its "initialising" toast.
        TwHttpUtils.getInstance().postBASE_URL().addDo("init").build().execute(new Callback<InitBean>(InitBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("initLoginData:" + msg);
                String shoeMsg = "亲爱的玩家，您好！初始化异常，如有需要请联系客服\n错误码：" + ret + "\n" + msg;
                TwCommomDialog.getDefault().setContent(shoeMsg).setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new DismissClickListener()).show(context.getFragmentManager(), "initFailDialog");

            }

            @Override
            protected void onNext(InitBean t) {
                // The whole response is cached as JSON under INITLOGINDATA, and isCheck and
                // isNeedVerification read it back later from the Application context.
                SPUtils.put(context, "INITLOGINDATA", JsonUtils.toJson(t));
                mTreatySwitch = t.getTreatySwitch();
                if (t != null && !TextUtils.isEmpty(t.getUser_privacy_url())) {
                    BaseService.XIEYIHTML = t.getUser_privacy_url();
                }
                // Writes INSTALL_TREATY only when it is still empty and the treaty switch is 1.
                // Because mTreatySwitch is set here in the same callback, sdkLogin's treaty check
                // passes after a successful init.
                if (mTreatySwitch == 1 && TextUtils.isEmpty(SPUtils.get(context, "INSTALL_TREATY", "") + "")) {
                    SPUtils.put(context, "INSTALL_TREATY", "install");
                }
                // Eltator mode skips the platform lookup and uses "0" as the platform flag. The
                // other modes ask the state endpoint for the platform first.
                if (TwConnectSDK.isEltator()) {
                    loginTypeResult("0", context);
                } else {
                    getLoginType(context);
                }
            }

        });
    }

    /**
     * Shows the treaty dialog from the TreatySwitchDetail of an InitBean. If that detail is null,
     * nothing is shown.
     */
    private void showAgreementDialog(Activity activity, InitBean initBean) {
        TwAgreementDialog twAgreementDialog = new TwAgreementDialog();
        InitBean.TreatySwitchDetail treatySwitchDetail = initBean.getTreatySwitchDetail();
        if (treatySwitchDetail != null) {
            twAgreementDialog.setAgreement(treatySwitchDetail.getGametitle(), treatySwitchDetail.getGametext(), treatySwitchDetail.getGametextment(), treatySwitchDetail.getGameage());
            twAgreementDialog.show(activity.getFragmentManager(), "TwAgreementDialog");

        }
    }

    //安全
    private void initSafeManager(Context context) {
        // Sets up a reflective handler. Only a method named "onComplete" with non-null args is
        // acted on: args[0] is RSA-encrypted with the default key, URL-encoded as UTF-8 and stored
        // in TwBaseInfo.gDes. Every invocation returns null.
        SafeLibUtil.env(context, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onComplete") && args != null) {
                    try {
                        TwBaseInfo.gDes = URLEncoder.encode(TWRSAUtils.encryptWithDefault(args[0].toString()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    private void getPayType() {
        // Fire-and-forget request. Only success is handled, and it replaces mRetPayTypeBean.
        TwHttpUtils.getInstance().postBASE_URL().addDo("retPayType").build().execute(new CallBackAdapter<RetPayTypeBean>(RetPayTypeBean.class) {
            @Override
            protected void onNext(RetPayTypeBean t) {
                mRetPayTypeBean = t;
            }
        });
    }

    private void initWebview() {
        // Creates the live chat view once, on TwBaseInfo.gContext. onDestroy sets it back to null,
        // so a later call creates a new one.
        if (liveChatView == null) {
            liveChatView = new LiveChatView(TwBaseInfo.gContext);
        }

    }

    /**
     * 检查是否有升级账号
     */
    protected void chackAccountUpgrade() {
        String uid = "";
        // uid is sent as an empty string when there is no user or the user id is 0, and phpsessid
        // is empty without a token. The returned state goes into TwBaseInfo.isHaveAccountUpgrade,
        // and errors are ignored.
        if (TWSDK.getInstance().getUser() != null && TWSDK.getInstance().getUser().getUserID() != 0) {
            uid = TWSDK.getInstance().getUser().getUserID() + "";
        }
        TwHttpUtils.getInstance().postBASE_URL().addDo("accountUp")//账号升级
                .addParams("type", "1")
                .addParams("phpsessid", TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) ? TWSDK.getInstance().getUser().getToken() : "")//用户登录拿到的token
                .addParams("uid", uid)
                .build().execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
            @Override
            protected void onError(int ret, String msg) {

            }

            @Override
            protected void onNext(ChackAccountUpgradeBean t) {
                TwBaseInfo.isHaveAccountUpgrade = t.getState();
            }
        });
    }

    public void startAnnouncementDia() {
        String username = "";
        if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername())) {
            username = TWSDK.getInstance().getUser().getUsername();
        }
        // Asks for the announcement, sending the device params and current username (empty before
        // login). Both dialogs cast TwBaseInfo.gContext to Activity, and the returned URL is
        // passed as the fragment tag.
        TwHttpUtils.getInstance().postDATAS_URL().addDo("news").addParams("device_id", Util.getDeviceParams(mAcivity)).addParams("uname", username).build().execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
            @Override
            protected void onNext(ShowPopImgData results) {
                LogUtil.e("公告结果已获取");
                // show == 1 enables a dialog. show_type 1 opens the notice dialog, and 2 opens a
                // non-cancelable activity dialog that gets the server aspect_ratio through its
                // arguments. Any other show_type shows nothing.
                if (results.getShow() == 1) {
                    if (results.getShow_type() == 1) {
                        TwNoticeBeforeLoginDialog twNoticeDialog = new TwNoticeBeforeLoginDialog();
                        twNoticeDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), results.getUrl());
                    } else if (results.getShow_type() == 2) {
                        TwActivityDialog twActivityDialog = new TwActivityDialog();
                        Bundle bundle = new Bundle();
                        bundle.putFloat("aspect_ratio", results.getAspect_ratio());
                        twActivityDialog.setArguments(bundle);
                        twActivityDialog.setCancelable(false);
                        twActivityDialog.show(((Activity) TwBaseInfo.gContext).getFragmentManager(), results.getUrl());
                    }
                } else {
                    LogUtil.e("no news");
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("no news");
            }
        });

    }


    /**
     * Copies the manifest metadata into TwAppInfo and hands it to TwControlCenter. Game id and
     * channel are read as ints and turned into strings, so a missing game id becomes "0".
     */
    private void setAppInfo(Activity activity) {
        TwAppInfo appInfo = new TwAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(TWHttpUtils.getIntFromMateData(activity, "ELTATOR_GAME_ID") + "");
        appInfo.setAppKey(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_APP_KEY"));
        int channelId = TWHttpUtils.getIntFromMateData(activity, "ELTATOR_CHANNELID");
        // A missing or zero ELTATOR_CHANNELID becomes "67", the same fallback that isEltator
        // applies to TwBaseInfo.gChannelId.
        appInfo.setChannelId(Integer.toString(channelId == 0 ? 67 : channelId));
        appInfo.setQqAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_QQAPPID"));
        appInfo.setWxAppId(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_WXAPPID"));
        appInfo.setEltatorLogo(TWHttpUtils.getStringFromMateData(activity, "ELTATOR_LOGO"));
        TwControlCenter.getInstance().inital(appInfo);
    }

    /**
     * Central dispatcher for TWSDK result codes. Each code is turned into one game callback, plus
     * any local cleanup. The pay filter at the top runs before the switch, and codes not listed
     * are ignored.
     */
    private TWSDKListener mSDKListener = new TWSDKListener() {

        @Override
        public void onResult(int code, final String message) {
            LogUtil.i("code : " + code + ",message : " + message);
            // In Eltator mode, once Constants.ISPAYCALLBACK is set, pay codes are dropped here so
            // that the game gets only the first pay result.
            if (isEltatorPayCallBack(code)) {
                LogUtil.e("pay not callback,return");
                return;
            }
            switch (code) {
                case 1:
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Code 8 is logout, as the "logout success" reports in this class show. It turns
                // auto-login off, removes the float view, clears the user, tells the game, reports
                // it and tears down live chat, in that order.
                case 8:
                    if (TwBaseInfo.gContext != null) {
                        SPUtils.put(TwBaseInfo.gContext, "isautologin", false);
                    }
                    TwFloatView.getInstance().onDestroyFloatView();
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    LogReportUtils.getDefault().onLogoutResult();
                    if (liveChatView != null) {
                        liveChatView.onDestroy();
                    }
                    break;
                case 37:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                // Pay success (10), fail (11) and cancel (33) set ISPAYCALLBACK and are delivered
                // on mAcivity's UI thread. Only success then starts the bind-phone switch with
                // scene 3.
                case 10:
                case 11:
                case 33:
                    Constants.ISPAYCALLBACK = true;
                    try {
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSDKCallBack.onPayResult(code);
                                if (code == 10) {
                                    BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(mAcivity, 3);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }

                    break;
                // Code 36 wraps the message with the current channel id into an ExtensionBean for
                // the game.
                case 36:
                    mSDKCallBack.onExtension(new ExtensionBean(TwBaseInfo.gChannelId, message));
                    break;
                case 38:
                    //回调给外部渠道删除账号 回调
                    mSDKCallBack.onDeleteAccountResult(true);
                    break;
                default:
                    break;
            }

        }

        // When isAllowCallbackToCp is false, the login still runs its Eltator follow-ups
        // (bind-phone scene 1 and the account-upgrade check), but the game is not told. A null
        // result only reports error 101.
        @Override
        public void onAuthResult(final TwUser authResult, boolean isAllowCallbackToCp) {
            if (authResult != null) {
                if (isAllowCallbackToCp) {
                    mSDKCallBack.onLoginResult(authResult);
                }
                if (isEltator()) {
                    BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(mAcivity, 1);
                    chackAccountUpgrade();
                }
            } else {
                LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
            }
        }
    };

    private void getLoginType(final Activity context) {
        // Posts to a fixed state endpoint with the current channel id. The returned platform
        // string becomes mLoginPlatformFlag. On error, the flag stays empty and only a toast and
        // an error report follow.
        TwHttpUtils.getInstance().post().url("https://api.gamesdk.example/state.php").addDo("login").addParams("json", "1").addParams("platform", TwBaseInfo.gChannelId).build().execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onNext(WxPlatform result) {
                loginTypeResult(result.getPlatform(), context);
            }

            @Override
            protected void onError(int ret, String msg) {
                LogReportUtils.getDefault().onLoginErrorReport(101, 0, "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
                ToastUtils.toastShow(context, msg);
            }
        });
    }

    /**
     * Final step of startup. It records the platform flag, which unblocks sdkLogin, and requests
     * the announcement.
     */
    private void loginTypeResult(String platform, Activity context) {
        this.mLoginPlatformFlag = platform;
        startAnnouncementDia();
        LogUtil.i("mLoginPlatformFlag is " + this.mLoginPlatformFlag);
        // Init success (code 1 → onInitResult) is reported only for platform "1" or Eltator mode.
        // For other platforms the plugin layer started by TWSDK.init is left to report it.
        if (this.mLoginPlatformFlag.equals(TWPLATFORM) || isEltator()) {
            TWSDK.getInstance().onResult(1, "init success");
            LogUtil.i("mLoginPlatformFlag is TW_PLATFORM");
        }
        // Runs the login the game asked for before startup finished. Note that clickFromLogin is
        // never reset in the shown code once it is set.
        if (clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
            sdkLogin(context);
        }
    }

    public void sdkLogin(final Activity activity) {
        LogUtil.e("sdkLogin");
        // Login is refused in turn for: an unaccepted old treaty, an unaccepted user agreement, a
        // startup not yet finished, and a second call within 300 ms. Only the startup case
        // remembers the attempt through clickFromLogin.
        if (mTreatySwitch == 1 && TextUtils.isEmpty(SPUtils.get(activity, "INSTALL_TREATY", "") + "")) {
            LogUtil.e("协议没同意，不允许显示登录弹窗(旧)");
            return;
        }

        if (mUseOneSwitch == 1 && TextUtils.isEmpty(SPUtils.get(activity, "agreement", "") + "")) {
            LogUtil.e("协议没同意，不允许显示登录弹窗");
            return;
        }

        if (TextUtils.isEmpty(this.mLoginPlatformFlag)) {
            ToastUtils.toastShow(activity, "正在初始化，请稍后");
            clickFromLogin = true;
            return;
        }

        if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        LogUtil.e("TwBaseInfo.gEltatorLogo:" + TwBaseInfo.gEltatorLogo);
        // Routing order matters. Channel "67" always uses the channel login, even in Eltator mode.
        // Otherwise a non-Eltator build on platform "1" uses it too. Eltator builds then choose
        // Tencent, logo flag "1", or the plain login. Everything else goes to the plugin's
        // EltatorUser.login.
        if (TwBaseInfo.gChannelId.equals("67") || (!isEltator() && this.mLoginPlatformFlag.equals(TWPLATFORM))) {
            qudaoLogin(activity);
        } else if (isEltator()) {
            LogUtil.i("is tencent : " + TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT"));
            // The Tencent path always uses channel "1". The plain Eltator path passes the raw
            // ELTATOR_CHANNELID metadata as a string, which is "null" if that entry is absent.
            if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT")) {
                String channelId = "1";
                twTencentLogin(activity, channelId);
            } else if (TwBaseInfo.gEltatorLogo.equals("1")) {
                qudaoLogin(activity);
            } else {
                eltatorLogin(activity, "" + FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID"));
            }
        } else {
            EltatorUser.getInstance().login();
        }
    }

    private void eltatorLogin(Activity activity, String channelId) {
        TwLoginControl.getInstance().login(activity, channelId);
    }

    private void twTencentLogin(Activity activity, String channelId) {
        TwLoginControl.getInstance().twTencentLogin(activity, channelId);
    }


    private void qudaoLogin(Activity activity) {
        TwLoginControl.getInstance().qudao_login(activity, TwBaseInfo.gChannelId);
    }

    @Deprecated
    public void sdkPay(Activity activity, TWPayParams payParams) {
        // Old entry point. Unlike sdkPayV2, it does not check that payParams' user id matches the
        // logged-in user.
        if (payParams == null) {
            return;
        }
        if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) || TWSDK.getInstance().getUser().getUserID() == 0) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        } else {
            if (IsFastClickUtils.isFastClick(300)) {
                LogUtil.e("多次点击，返回...................");
                return;
            }
            if (!isGetOrder) {
                isGetOrder = true;
                getOrder(activity, payParams);
            } else {
                ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
            }
        }
    }

    public void sdkPayV2(Activity activity, TWPayParams payParams) {
        if (payParams == null) {
            return;
        } else if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken()) || TWSDK.getInstance().getUser().getUserID() == 0) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        } else if (!String.valueOf(TWSDK.getInstance().getUser().getUserID()).equals(payParams.getUserId())) {
            ToastUtils.toastShow(activity, "账户信息异常，请重新登录");
        } else if (IsFastClickUtils.isFastClick(300)) {
            LogUtil.e("多次点击，返回...................");
            return;
        } else if (!isGetOrder) {
            isGetOrder = true;
            getOrder(activity, payParams);
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");

        }
    }

    public void extraChanged(int resultCode, String action, Bundle bundle) {
        TWSDK.getInstance().extraChanged(resultCode, action, bundle);
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    /**
     * Forwards a successful real-name authentication to the registered callback. If none is
     * registered, nothing happens.
     */
    public void setAuthenticationSucc(int phoneAreaCode, String auserId) {
        if (this.authenticationCallBack != null) {
            this.authenticationCallBack.realNameAuthenticatSucc(phoneAreaCode, auserId);
        }

    }

    public void getOrder(final Activity context, final TWPayParams payParams) {
        try {
            // The signature is built from the current user and payParams before any parameters are
            // added, so changing the order fields after this point would not be covered by the
            // signature.
            String sign = TWOrderUtils.generateSign(context, TWSDK.getInstance().getUser(), payParams);
            int userId = 0;
            if (TWSDK.getInstance().getUser() != null) {
                userId = TWSDK.getInstance().getUser().getUserID();
            }
            // The name-check flag is stored per user under "<userId>_FCM" and defaults to 0. For
            // example, user 123 reads "123_FCM", and a missing user reads "0_FCM".
            int namecheck = (int) SPUtils.get(context, userId + "_FCM", 0);
            // money is the price multiplied by 100f and turned into a string. For example, a price
            // of 6 is sent as "600.0". The extension is URL-encoded as UTF-8, which is the only
            // call here that declares UnsupportedEncodingException.
            TwHttpUtils.getInstance().postURL_ORDER_URL().addParams("userID", String.valueOf(userId)).addParams("payInfo", payParams.getPayInfo()).addParams("productID", payParams.getProductId()).addParams("productName", payParams.getProductName()).addParams("productDesc", payParams.getProductDesc()).addParams("money", "" + payParams.getPrice() * 100f).addParams("roleID", "" + payParams.getRoleId()).addParams("roleLevel", "" + payParams.getRoleLevel()).addParams("sdkversion", "4.7.7").addParams("roleName", payParams.getRoleName()).addParams("serverID", payParams.getServerId()).addParams("serverName", payParams.getServerName()).addParams("extension", URLEncoder.encode(payParams.getExtension(), "utf-8")).addParams("devicebrand", SystemUtil.getDeviceBrand()).addParams("model", SystemUtil.getSystemModel()).addParams("mnos", SystemUtil.getNetwordType(TwBaseInfo.gContext) + "").addParams("systemversion", SystemUtil.getSystemVersion()).addParams("ratio", TWHttpUtils.getIntFromMateData(context, "ELTATOR_RATIO") + "").addParams("systemversion", SystemUtil.getSystemVersion()).addParams("sign", sign).addParams("namecheck", String.valueOf(namecheck)).build().execute(new Callback<GetOrderResult>(GetOrderResult.class) {
                @Override
                protected void onError(int ret, final String msg) {
                    // ISPAYCALLBACK is cleared before code 11 is reported, so isEltatorPayCallBack
                    // does not drop this failure in Eltator mode.
                    isGetOrder = false;
                    ToastUtils.toastShow(context, "下单失败，" + msg);
                    LogReportUtils.getDefault().doPayErrorReport("下单失败", "", msg);
                    Constants.ISPAYCALLBACK = false;

                    TWSDK.getInstance().onResult(11, "pay fail");
                }

                @Override
                public void onErrorData(GetOrderResult t) {
                    // Error payload handling: playero "dialog" shows the anti-addiction notice
                    // with the server content, and "user_logout" or "app_logout" shows a toast and
                    // logs the user out through TwAPI. Other values and null data are ignored.
                    if (t.getData() != null) {
                        if (!TextUtils.isEmpty(t.getPlayero()) && t.getPlayero().equals("dialog")) {
                            TwAntiOauthNoticeDialog.show(context, t.getData().getAntiOauthContent(), t.getData().getMsge());
                        } else if (!TextUtils.isEmpty(t.getPlayero()) && (t.getPlayero().equals("user_logout") || t.getPlayero().equals("app_logout"))) {
                            ToastUtils.toastLongShow(context, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                            TwAPI.getInstance().logout(context);
                        }
                    }
                }

                @Override
                protected void onNext(GetOrderResult t) {
                    isGetOrder = false;
                    setOrderInfo(context, payParams, t.getData());
                }

                @Override
                public void onFailShowOnUi(int ret, final String msg) {
                    super.onFailShowOnUi(ret, msg);
                    // Shows the order-failure dialog only if the Activity exists and is not
                    // finishing, because showing a fragment on a finishing Activity could fail.
                    if (context == null) {
                        return;
                    }
                    if (!context.isFinishing()) {
                        String shoeMsg = "亲爱的玩家，您好！下单异常，如有需要请联系客服\n错误码：" + ret + "\n" + msg;
                        TwCommomDialog.getDefault().setContent(shoeMsg).setDiaCancelable(true).setShowOneBtn(true).setLiftClickListener(new DismissClickListener()).show(context.getFragmentManager(), "onAuthResult");
                    }
                }
            });

        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    private void setOrderInfo(final Activity context, final TWPayParams payParams, TWOrder order) {
        // The server's order id and extension overwrite the game's payParams values before doPay.
        // Payment runs on the UI thread because the order callback may arrive on another thread.
        if (order != null) {
            payParams.setOrderID(order.getOrderID());
            payParams.setExtension(order.getExtension());
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(context, payParams);
                }
            });
        } else {
            isGetOrder = false;
        }
    }

    private void doPay(final Activity context, final TWPayParams payParams) {
        // A loading dialog is shown first. This class cancels it only in onError, so the pay UI
        // that follows is left to close it on success.
        TwLoadingDialog.showDialogForLoading(context, "下单成功，正在启动支付", true);
        TwHttpUtils.getInstance().post().url("https://api.gamesdk.example/state.php").addDo("pay").addParams("json", "1").addParams("uname", TWSDK.getInstance().getUser().getUsername()).addParams("platform", TwBaseInfo.gChannelId).build().execute(new CallBackAdapter<WxPlatform>(WxPlatform.class) {
            @Override
            protected void onNext(WxPlatform result) {
                LogUtil.e("do pay result: " + result.getPlatform());
                // The price check uses the unmultiplied price: 10000 passes, while 10000.01 or
                // 10001 shows the "amount too large" toast and stops.
                if (payParams.getPrice() > mMaxPrice) {
                    ToastUtils.toastShow(context, "充值金额过大，请重新选择");
                } else if (isEltator() || result.getPlatform().equals(TWPLATFORM)) {
                    eltatorPay(context, result, payParams);
                } else if (!isEltator()) {
                    EltatorPay.getInstance().pay(payParams);
                } else {
                    EltatorPay.getInstance().pay(payParams);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                TwLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(context, msg);
            }

            @Override
            public void onErrorData(int ret, String msg, String url, String mParameters) {
                LogReportUtils.getDefault().doPayErrorReport(msg, url, mParameters);
            }

        });

    }

    private void eltatorPay(final Activity context, WxPlatform result, final TWPayParams payParams) {
        // If the pre-pay authentication check reports that it is showing its dialog, payment does
        // not start. Platform "1" uses newPay and other platforms use pay. The bind-phone dialog
        // with scene 2 is shown in every case.
        boolean isShowingAuthenticationDia = TwAuthenticationNoticeDialog.checkAuthenticationBeforePay(context);
        if (!isShowingAuthenticationDia) {
            if (result.getPlatform().equals(TWPLATFORM)) {
                TwControlCenter.getInstance().newPay(context, payParams);
            } else {
                TwControlCenter.getInstance().pay(context, payParams);
            }
        }
        BindPhoneSwitchManager.getDefault().showdialog(context, 2);
    }

    public void startGameCenter() {
        LogUtil.i("startGameCenter");
        // The game center exists only for the plugin path, so in Eltator mode this call does
        // nothing.
        if (!isEltator()) {
            EltatorUser.getInstance().startGameCenter(TwBaseInfo.gChannelId);
        }
    }

    public void sdkExit(Activity activity) {
        LogUtil.i("exit");
        // Since isSupportExit is always false when isEltator is true, the first clause reduces to
        // isEltator(). The built-in exit also runs for any platform flag other than "0", including
        // the empty flag before startup finishes. It reports code 34 either at once or after the
        // exit dialog, depending on ELTATOR_SHOW_EXIT_DIALOG.
        if ((isEltator() && !isSupportExit()) || !mLoginPlatformFlag.equals("0")) {
            LogUtil.i("onResultExit");
            if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport("630");
                TwAPI.getInstance().exit(activity, new TwExitDiglogFragment.TwExitListener() {

                    @Override
                    public void exitSuccess(int code) {
                        TWSDK.getInstance().onResult(34, "exit success");
                    }
                });
            } else {
                TWSDK.getInstance().onResult(34, "exit success");
            }
        } else {
            LogUtil.i("isSupportExit");
            EltatorUser.getInstance().exit();
        }

    }

    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        // Only a non-Eltator build on platform "0" lets the plugin log out. Every other case calls
        // "unlogin" on the server.
        if (!isEltator() && mLoginPlatformFlag.equals("0")) {
            EltatorUser.getInstance().logout();
        } else {
            LogUtil.i("logout game inner");
            TwLoadingDialog.showDialogForLoading(activity, "正在注销", true);

            TwHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    // Code 8 already makes mSDKListener clear the user and notify the game. The
                    // second setUserInfoNull and the LogoutEvent after it are for listeners on the
                    // event bus.
                    TWSDK.getInstance().onResult(8, "logout success");
                    setUserInfoNull();
                    EventBus.getDefault().post(new LogoutEvent());
                }

                @Override
                protected void onError(int ret, String msg) {
                    super.onError(ret, msg);
                    TwLoadingDialog.cancelDialogForLoading();
                }

                @Override
                public void onFailure(int ret, String msg) {
                    super.onFailure(ret, msg);
                    TwLoadingDialog.cancelDialogForLoading();
                }
            });
        }
    }

    public void sdkDeleteAccount(final Activity activity) {
        // Needs a logged-in user with an SDK user id. Otherwise it returns silently and shows no
        // dialog.
        if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getSdkUserID())) {
            return;
        }
        String title = "特别提示";
        String connent = "\t\t\t\t账号注销为不可撤销操作，请谨慎操作;如您确定注销账号的，请登录示例手游官网点击【账号-注销账号】，如有任何疑问请咨询在线客服;请您知悉并理解，根据相关法律法规规定相关日志记录将保留不少于6个月的时间。";
        // Server texts from logOutDetail replace the built-in title and content. The built-in text
        // is used only when init_before produced no logOutDetail.
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getLogOutDetail() != null) {
            title = mInitBeforeBean.getData().getLogOutDetail().getGameTitle();
            connent = mInitBeforeBean.getData().getLogOutDetail().getGameText();
        }
        final TwCommomDialog commomDialog = new TwCommomDialog();
        commomDialog.setTitle(title).setContent(connent).setLeftBtnText("取消").setRightBtnText("确定").setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomDialog.dismiss();
                // Only logOutDetail type 2 submits the deletion. With any other type, or no
                // init_before data, confirming just closes the dialog.
                if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getLogOutDetail() != null && mInitBeforeBean.getData().getLogOutDetail().getType() == 2) {
                    deleteAccount(mInitBeforeBean.getData().getLogOutDetail().getCommitText());
                }
            }
        });
        commomDialog.show(activity.getFragmentManager(), "deleteAccountDialog1");
    }

    private void deleteAccount(final String successText) {
        TwLoadingDialog.showDialogForLoading(mAcivity);
        // phpsessid comes from the Eltator session object in Eltator mode and from the TWSDK
        // user's token otherwise. Both uid and token read the current user without a null check,
        // so sdkDeleteAccount's user check must come first.
        TwHttpUtils.getInstance().postBASE_URL().addParams("uid", TWSDK.getInstance().getUser().getUserID() + "")//用户账号id
                .addParams("phpsessid", isEltator() ? TwBaseInfo.gSessionObj.getSessionid() : TWSDK.getInstance().getUser().getToken())//用户登录token
                .addDo("cancel_submit")//action
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData baseData) {
                TwLoadingDialog.cancelDialogForLoading();
                // Only ret 1 counts as accepted. Other successful responses just close the loading
                // dialog with no message.
                if (baseData.getRet() == 1) {
                    showDeleteAccountSuccessDialog(successText);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                super.onError(ret, msg);
                TwLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastLongShow(mAcivity, msg);
            }
        });
    }

    private void showDeleteAccountSuccessDialog(String text) {
        final TwCommomDialog commomDialog = new TwCommomDialog();
        commomDialog.setTitle("账号注销申请提交成功").setContent(text).setShowOneBtn(true).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 38 tells the game through onDeleteAccountResult, and then the server logout
                // runs.
                TWSDK.getInstance().onResult(38, "delete account success");
                logoutAccount();
                commomDialog.dismiss();
            }
        }).show(getActivity().getFragmentManager(), "delete_account_success_dialog");
    }

    /**
     * 账号注销之后退出登录
     */
    private void logoutAccount() {
        // After deletion, the logout is reported as code 8 and auto-login is switched off whether
        // or not "unlogin" succeeds, so the game always ends up logged out.
        TwLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
        TwHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                TwLoadingDialog.cancelDialogForLoading();
                TWSDK.getInstance().onResult(8, "logout success");
                SPUtils.put(mAcivity, "isautologin", false);
            }

            @Override
            protected void onError(int ret, String msg) {
                super.onError(ret, msg);
                TwLoadingDialog.cancelDialogForLoading();
                TWSDK.getInstance().onResult(8, "logout success");
                SPUtils.put(mAcivity, "isautologin", false);
            }
        });
    }

    /**
     * True only for non-Eltator builds whose plugin reports support for "exit".
     */
    private boolean isSupportExit() {
        return !isEltator() && EltatorUser.getInstance().isSupport("exit");
    }


    private void setUserInfoNull() {
        // Replaces the session with an empty LoginReturn and blanks every field of the existing
        // TWSDK user rather than removing it. Checks for a null user therefore still pass
        // afterwards, and code relies on the token or user id being empty instead.
        TwBaseInfo.gSessionObj = new LoginReturn();
        if (TWSDK.getInstance().getUser() != null) {
            TWSDK.getInstance().getUser().setExtension("");
            TWSDK.getInstance().getUser().setSdkUserID("");
            TWSDK.getInstance().getUser().setSdkUserName("");
            TWSDK.getInstance().getUser().setToken("");
            TWSDK.getInstance().getUser().setUserID(0);
            TWSDK.getInstance().getUser().setUsername("");
            TWSDK.getInstance().getUser().setSuc(false);
        }
    }

    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " + resultCode);
        // Handles only results that arrive while the built-in pay dialog is showing on channel
        // "1", channel "68" or a configured channel. Intents without data are ignored.
        if (Constants.TWPAYDIALOGSHOWING && (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1)) {
            if (data == null) {
                LogUtil.i("data == null");
                return;
            }
            String respCode;
            String resultMsg = "";
            // 10033 is the default, and it stays for any response code other than success, cancel
            // or fail, together with an empty message.
            int payResult = 10033;
            Bundle bundle = data.getExtras() == null ? new Bundle() : data.getExtras();
            respCode = bundle.getString("resultCode");
            LogUtil.i("requestCode : " + requestCode);
            LogUtil.i("resultCode : " + resultCode);
            LogUtil.i("respCode : " + respCode);
            // The code is read from the "resultCode" extra, falling back to "pay_result" when that
            // is empty.
            if (TextUtils.isEmpty(respCode)) {
                respCode = bundle.getString("pay_result");
            }

            if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
                resultMsg = "支付成功";
                payResult = 10;
                TWSDK.getInstance().onResult(10, "pay success");
            } else if ((!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel")) || TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
                resultMsg = "支付取消";
                payResult = 33;
                TWSDK.getInstance().onResult(33, "pay cancel");
            } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
                resultMsg = "支付失败";
                payResult = 11;
            }
            // The event bus always gets the outcome, including the 10033 default, so the pay UI
            // can react even when TWSDK gets no code.
            EventBus.getDefault().post(new PayResultEvent(payResult, resultMsg));
        }
    }

    public static boolean isEltator() {
        // Fills TwBaseInfo.gChannelId from metadata on first use, with the same fallback to "67"
        // as setAppInfo. Because of this, isEltator also initialises the channel id for callers
        // that run before init.
        if (TextUtils.isEmpty(TwBaseInfo.gChannelId)) {
            int channelId = TWHttpUtils.getIntFromMateData(TWSDK.getInstance().getApplication(), "ELTATOR_CHANNELID");
            TwBaseInfo.gChannelId = Integer.toString(channelId == 0 ? 67 : channelId);
        }
        LogUtil.i("----isEltator");
        // Any AGENT_TYPE_ID metadata other than "1" forces non-Eltator mode, whatever the channel.
        if (FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID") != null) {
            String agentTypeID = FromMateDataUtils.getObjectFromMateData(TWSDK.getInstance().getApplication(), "AGENT_TYPE_ID") + "";
            LogUtil.i("agentTypeID=" + agentTypeID);
            if (!TextUtils.isEmpty(agentTypeID) && !agentTypeID.equals("1")) {
                return false;
            }
        }
        // Otherwise, channels "1", "67" and "68", or a configured channel, mean Eltator mode. For
        // example, a build with no AGENT_TYPE_ID and no ELTATOR_CHANNELID resolves to "67" and
        // returns true.
        if (TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67") || TwBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1) {
            return true;
        }
        return false;
    }

    public boolean isCheck() {
        boolean check = false;
        // Reads the cached "init" response. It returns false until the first successful
        // initLoginData, or if the cached JSON cannot be parsed.
        String logindata = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
            if (initBean != null) {
                if (initBean.getCheck() == 1) {
                    check = true;
                }
            }
        }
        return check;
    }

    public boolean isNeedVerification() {
        boolean need = false;
        String logindata = (String) SPUtils.get(TWSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
            if (initBean != null) {
                // passportCheck == 1 is the only value that requires verification.
                if (initBean.getPassportCheck() == 1) {
                    need = true;
                }
            }
        }
        return need;
    }

    public void onCreate(Bundle savedInstanceState) {
        TWSDK.getInstance().onCreate(savedInstanceState);

    }

    /**
     * Pay results are checked first, then TWSDK, then the permission manager, which exists only
     * after an online permission config. Returning from app settings reaches it through this path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
        TWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        if (permissionDataManager != null) {

            permissionDataManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        TWSDK.getInstance().onStart();
    }

    public void onPause() {
        TWSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();

    }

    public void onResume() {
        TWSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        TWSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        TWSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();

    }

    public void onDestroy() {
        LogUtil.e("onDestroy");
        TWSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
        if (liveChatView != null) {
            liveChatView.onDestroy();
        }
        // Cleared after onDestroy so that a later initWebview builds a fresh view instead of
        // reusing a destroyed one.
        liveChatView = null;

    }

    public void onRestart() {
        TWSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TWSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TWSDK.getInstance().onConfigurationChanged(newConfig);
        // The float view is repositioned only in Eltator mode, where it is used.
        if (isEltator()) {
            TwFloatView.getInstance().floatViewToGo();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        TWSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TWSDK.getInstance().onWindowFocusChanged(hasFocus);
    }


    public void showErrorAuthResult(int ret, String msg) {
        TwFloatView.getInstance().onDestroyFloatView();
        // Error 70 skips the toast but can still show the dialog. The float view is removed for
        // every error.
        if (ret != 70) {
            ToastUtils.toastLongShow(mAcivity, msg);
        }
        // The shared TwCommomDialog is shown only if it is not already added, visible or being
        // removed, so repeated errors do not stack dialogs. setShowDialogForLoginResultError can
        // turn it off.
        if (isShowDialogForLoginResultError && !TwCommomDialog.getDefault().isAdded() && !TwCommomDialog.getDefault().isVisible() && !TwCommomDialog.getDefault().isRemoving()) {
            TwCommomDialog.getDefault().setContent("亲爱的玩家，您好！登录异常[" + ret + ":" + msg + "]，请尽快联系客服协助解决。")//
                    .setShowOneBtn(true)
                    .setDiaCancelable(false)
                    .setClickTitleListern(new View.OnClickListener() {
                        // Click state lives in this anonymous listener, so each dialog shown here
                        // starts counting from zero.
                        private long startClickTime = 0;
                        int n = 0;

                        // 连续快速点击标题：第4次提示，第6次删除本地广告位和渠道位
                        @Override
                        public void onClick(View v) {
                            long nextClickTime = System.currentTimeMillis();
                            if (startClickTime <= 0) {
                                startClickTime = System.currentTimeMillis();
                                n++;
                            } else {
                                // Each click within 600 ms of the previous one counts. For
                                // example, clicks at 0, 300, 500, 900, 1200 and 1500 ms reach n =
                                // 6 and delete the stored ids.
                                if ((nextClickTime - startClickTime) < 600) {
                                    startClickTime = System.currentTimeMillis();
                                    n++;
                                    if (n == 6) {
                                        FileManagerUtils.delLocalAgentId(mAcivity);
                                        FileManagerUtils.delLocalSiteId(mAcivity);
                                        Toast.makeText(mAcivity, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                        TwCommomDialog.getDefault().dismiss();
                                    } else if (n == 4) {
                                        Toast.makeText(mAcivity, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    // A gap of 600 ms or more resets the count to zero without
                                    // counting this click, so the next click starts again at 1.
                                    startClickTime = 0;
                                    n = 0;
                                }
                            }

                        }
                    })
                    .show(mAcivity.getFragmentManager(), "onAuthResult");
        }
    }

    /**
     * Lets the game turn off the login-error dialog in showErrorAuthResult; the toast is still
     * shown.
     */
    public void setShowDialogForLoginResultError(boolean currentShowValue) {
        this.isShowDialogForLoginResultError = currentShowValue;
    }

    /**
     * 作用：当用户没有设置拥有储存权限情况下进行权限申请弹窗
     */
    private void showPermissionRequestDialog(final Activity activity, final Bundle savedInstanceState) {

        // One-button, non-cancelable dialog that lists the missing permissions. Its button leads
        // either back to the runtime request or to the app settings screen.
        ShowDefaultDialog.getDefault().setContent(CheckNeedPermissionStateUtils.getNeedPermissionMsg(activity)).setDiaCancelable(false)//
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            for (int i = 0; i < Constants.PERMISSIONS.length; i++) {
                                // A permission that is denied but may still be asked for again
                                // (rationale available) sends the user back through
                                // initLocalPermission, whose callbacks continue startup.
                                boolean isPermissionAllRefuse = (ActivityCompat.checkSelfPermission(activity, Constants.PERMISSIONS[i]) == PackageManager.PERMISSION_DENIED && ActivityCompat.shouldShowRequestPermissionRationale(activity, Constants.PERMISSIONS[i]));
                                if (isPermissionAllRefuse) {
                                    ShowDefaultDialog.getDefault().dismiss();
                                    initLocalPermission(activity, savedInstanceState);
                                    return;
                                }
                            }
                            // When no permission can be asked for again, the app's settings page
                            // opens with PermissionDataManager.REQUEST_CODE_SETTINGS. Its result
                            // is forwarded in onActivityResult.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivityForResult(intent, PermissionDataManager.REQUEST_CODE_SETTINGS);
                            ShowDefaultDialog.getDefault().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTitle("缺少权限").setShowOneBtn(true).show(activity.getFragmentManager(), "onAuthResult");
    }


    /**
     * 作用：选择实名制后，sdkPay（）接口无调用情况下实名制框弹出
     */
    public void showRealNameVerificationDialog(Activity activity, RealNameRegisterCallBack realNameRegisterCallBack) {
        // Requires an Activity and a logged-in user with a token. The registered callback gets the
        // dialog's registration result.
        if (activity == null) {
            LogUtil.e("pay：submitExtendData; activity is null");
            return;
        }
        if (TWSDK.getInstance().getUser() == null || TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }
        TwAuthenticationDialog twAuthenticationDialog = new TwAuthenticationDialog();
        twAuthenticationDialog.setRealNameRegisterCallBack(realNameRegisterCallBack);
        twAuthenticationDialog.show(activity.getFragmentManager(), "twAuthenticationDialog");
    }

}
