/*
 * Runs the SDK login flow from choosing how to log in through to reporting the logged-in session
 * to the game. The entry points login, twTencentLogin and qudao_login either start a timed
 * auto-login pop or show a login dialog fragment kept under the tag "logindialog". Account login,
 * auto-login and one-tap login all post to the server and store the reply in the shared
 * TwBaseInfo.gSessionObj before moving on. prepareStartFloatViewService then routes through a
 * device-auth dialog or goes straight to startFloatViewService. startFloatViewService closes the
 * dialogs, may save credentials, starts the float view and hands a JSON login result to
 * TWSDK.onLoginResult, so gSessionObj must be set before it runs.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.deeplink.floatlink.TwDeeplinkFloat;
import com.eltator.gamesdk.dialog.BaseDialogFragment;
import com.eltator.gamesdk.dialog.TwAuthenticationNoticeDialog;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwDeviceAuthDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog;
import com.eltator.gamesdk.dialog.TwLoginDialog_qudao;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.dialog.TwRegisterQuickDialog;
import com.eltator.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.DialogDataTipsBean;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.eltator.gamesdk.onelogin.TwOneLoginManager;
import com.eltator.gamesdk.popwindows.TwSwiAccountLoadingPop;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

import org.json.JSONObject;

/**
 * Lazily created shared controller; it keeps no per-login fields, and every flow passes its data
 * through parameters or through TwBaseInfo.gSessionObj.
 */
public class TwLoginControl {
    /**
     * Single shared instance, null until the first getInstance call.
     */
    private static TwLoginControl mLoginControl = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TwLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new TwLoginControl();
        }
        return mLoginControl;
    }


    /**
     * Decides the step after a successful login. The device-auth check reads
     * TwBaseInfo.gSessionObj rather than the loginReturn argument, so callers store the reply
     * there first. When isOpenAuthIMei is set, the device-auth dialog decides whether login
     * finishes. Otherwise an optional tips dialog is shown and startFloatViewService runs at once.
     * loginReturn must be non-null, because its reset fields are read on both branches.
     */
    public void prepareStartFloatViewService(Activity activity, final String account, final String password, final boolean isSave, final String channelId, LoginReturn loginReturn) {
        if (TwBaseInfo.gSessionObj != null && TwBaseInfo.gSessionObj.getDeviceAuthConfig() != null && TwBaseInfo.gSessionObj.getDeviceAuthConfig().isOpenAuthIMei()) {
            TwLoginControl.getInstance().showDeviceAuthDialog(activity, account, password, isSave, channelId, loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg());
        } else {
            try {
                // The tips dialog is shown only when the player flag equals "dialog". Any
                // exception while building it, such as missing tips data, is printed and login
                // still continues below.
                if ("dialog".equals(loginReturn.getPlayero())) {
                    showDataTipsDialog(activity, loginReturn.getData_tips());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TwLoginControl.getInstance().startFloatViewService(activity, account, password, isSave, channelId, loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg());
        }
    }


    /**
     * Builds a single-button notice from the server's tips. dataTips and its button object must be
     * non-null, or an exception is thrown, which the caller in prepareStartFloatViewService
     * catches.
     */
    public void showDataTipsDialog(Activity activity, DialogDataTipsBean dataTips) {
        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setShowOneBtn(true);
        twCommomDialog.setDisplayType(1);
        twCommomDialog.setContentTextSize(12);
        twCommomDialog.setContent(dataTips.getMsge());
        twCommomDialog.setLeftBtnText(dataTips.getButton().getUser_back());
        // The single visible button is the left one, so its listener is the only way the user
        // closes the notice.
        twCommomDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twCommomDialog.dismiss();
            }
        });
        twCommomDialog.show(activity.getFragmentManager(), "loginCommonDialog");
    }


    /**
     * Finishes a login whose result is already in TwBaseInfo.gSessionObj. It returns early if the
     * activity is null, finishing or destroyed. isDestroyed is only consulted when SDK_INT is
     * above JELLY_BEAN_MR1, so on older versions only the first two checks guard the rest.
     */
    public void startFloatViewService(final Activity activity, final String account, final String password, boolean isSave, final String channelId, int cancel_reset_login, String cancel_reset_msg) {
        if (activity==null||activity.isFinishing()||Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1&&activity.isDestroyed()){
            return;
        }
        // When cancel_reset_login is 1, a reset notice is shown, but the login still carries on
        // below instead of stopping here.
        if (cancel_reset_login == 1) {
            TwCommomDialog.getDefault()
                    .setContent(cancel_reset_msg)
                    .setShowOneBtn(true)
                    .show(activity.getFragmentManager(), "login_reset_dialog");
        }

        if (null != TwBaseInfo.gSessionObj) {

            // Copies the session's fcm code and age into the connect SDK's authentication bean. An
            // empty fcm string becomes 0; a non-numeric one throws NumberFormatException out of
            // this method.
            TwConnectSDK.getInstance().getAuthenticationBean().setCode(TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm()) ? 0 : Integer.parseInt(TwBaseInfo.gSessionObj.getFcm()));

            TwConnectSDK.getInstance().getAuthenticationBean().setAge(TwBaseInfo.gSessionObj.getAge());

        }

        String agentId = CommonFunctionUtils.getAgentId(activity);
        String siteId = CommonFunctionUtils.getSiteId(activity);
        // The authentication notice is checked only after the bean above has been filled from the
        // session.
        TwAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);

        LogUtil.i("agentId = " + agentId);
        LogUtil.i("siteId = " + siteId);

        String deviceId = Util.getDeviceParams(activity);
        // Closes any loading dialog opened by postLogin or by a login dialog before the login UI
        // is torn down.
        TwLoadingDialog.cancelDialogForLoading();

        // Uses dismissAllowingStateLoss so closing the login dialog does not throw if the activity
        // has already saved its state.
        BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }


        // Credentials are written to the SD card only when both account and password are non-empty
        // and the channel is "1" or "68", or the channel config returns 1. channelId must be
        // non-null here. The log line prints regardless of whether the save happens.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            LogUtil.e("no save ac");
            if (channelId.equals("1") || channelId.equals("68") || ChannelControlManager.getChannleConfigured() == 1) {
                LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
            }
        }

        TwFloatView.getInstance().startFloatView(activity);

        // The welcome toast uses a custom layout whose resources are looked up by name at runtime
        // and is placed at the top of the screen. It greets the account argument passed in, not
        // the session's user name.
        View view = LayoutInflater.from(activity).inflate(TwUtils.addRInfo("layout", "eltator_dialog_swiaccountloading"), null);
        TextView loadingText = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_loading_text"));
        loadingText.setText("亲爱的" + account + ",欢迎回来");

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

        // The reported openid and sessionid come from gSessionObj, not from the account argument,
        // so gSessionObj must be non-null here. The null check above only guards the
        // authentication copy.
        String result = getEltatorLoginParam(TwBaseInfo.gSessionObj.getUname(), TwBaseInfo.gSessionObj.getSessionid(), deviceId, agentId, siteId);
        TWSDK.getInstance().onLoginResult(result, channelId);

    }

    /**
     * Builds the flat JSON string given to TWSDK.onLoginResult, with platflag fixed to "1". If a
     * put throws, the error is printed and the partly filled object is still serialized and
     * returned.
     */
    private String getEltatorLoginParam(String userName, String sessionId, String deviceId, String agentId, String siteId) {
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

    /**
     * Logs in with stored credentials and the cached session id sent as phpsessid. On success the
     * reply always becomes the global session. Only when isInput is true does it go on to show the
     * quick-register dialog and finish login, with isSave read from "savepsd" (default true).
     * TwBaseInfo.gContext must be an Activity for those casts. A null password throws inside the
     * try, is printed, and nothing is posted.
     */
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {
        // Concatenating with "" turns whatever type SPUtils returns into a String; a missing key
        // gives the empty default.
        String sessionid = "" + SPUtils.get(TwBaseInfo.gContext, "sessionid", "");
        try {

            // The type sent depends only on password length: a 32-character password is posted
            // with type 2, while a password such as "abc123" (6 characters) keeps type 1.
            int type = 1;
            if (password.length() == 32) {
                type = 2;
            }
            TwHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("phpsessid", sessionid)
                    .addParams("pwd", password)
                    .addParams("type", "" + type)
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn results) {
                    // Stored before any UI step, because prepareStartFloatViewService and
                    // startFloatViewService read the session from this global.
                    TwBaseInfo.gSessionObj = results;
                    if (isInput) {
                        TwAuthenticationNoticeDialog.isRegister = true;
                        TwRegisterQuickDialog.startDialog((Activity) TwBaseInfo.gContext, account, password, results.getUname(), results.getUid());
                        TwLoginControl.this.prepareStartFloatViewService((Activity) TwBaseInfo.gContext, account, password, (Boolean) SPUtils.get(TwBaseInfo.gContext, "savepsd", true), channelId, results);
                    }

                }

                @Override
                protected void onError(int ret, String msg) {
                    // On failure the loading dialog is closed and the server message is toasted;
                    // no dialog is reopened here.
                    TwLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(TwBaseInfo.gContext, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main login entry. It first removes the float view and the deeplink float so neither remains
     * visible during login. Auto-login is chosen only when "isautologin" is true, a stored account
     * and password exist, and that account is also found on the SD card. Otherwise the account
     * dialog is shown, the one-tap callbacks are registered, and one-tap login may be started.
     */
    public void login(Activity activity, String channelId) {
        LogUtil.e("twlogincontrol  login");
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();


        if ((Boolean) SPUtils.get(activity, "isautologin", false) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))
                && LoginInfoUtils.isHaveAccountFormSDCard(TwUtils.getStringKeyForValue(activity, "eltator_account"))) {
            initAutoLogin(activity, channelId);

        } else {


            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
            // showLoginDialog adds the dialog only when it is not already added, so calling login
            // again does not stack a second dialog.
            showLoginDialog(manager, loginDialog);

            // These callbacks steer between the one-tap authorization page and the account dialog.
            // They capture this activity and fragment manager, so they act on the screen that was
            // current when login was called.
            TwOneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
                @Override
                public void onAuthActivityCreate() {
                    /*判断触发进入授权界面时是否存在登录弹窗，如果存在关闭*/
                    BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
                    if (loginDialog != null) {
                        loginDialog.dismissAllowingStateLoss();
                    }
                }

                @Override
                public void onPreGetTokenSuccess(String phone, boolean isRequestToken) {
                    LogUtil.e("预取号成功 = " + phone + " 是否需要拉起授权 = " + isRequestToken);
                    // Token authorization is requested only when the helper asks for it. The
                    // agreement checkbox is required only when the cached init data has regHidden
                    // equal to 1.
                    if (isRequestToken) {
                        /*获取初始化接口成功时缓存的配置信息，这里主要用于是否需要勾选用户协议*/
                        boolean regHidden = false;
                        String logindata = (String) SPUtils.get(activity, "INITLOGINDATA", "");
                        if (!TextUtils.isEmpty(logindata)) {
                            InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
                            if (initBean != null && initBean.getRegHidden() == 1) {
                                regHidden = true;
                            }
                        }
                        TwOneLoginManager.getInstance().getHelper().requestToken(activity, BaseService.XIEYIHTML, regHidden);
                    }

                }

                @Override
                public void onPreGetTokenFail(int errorCode, String errorMessage) {
                    LogUtil.e("预取号失败");
                }

                @Override
                public void onRequestTokenSuccess(String processId, String token, String authcode) {
                    // A one-tap token is exchanged for an SDK session on the server; see
                    // postLogin.
                    postLogin(processId, token, authcode);
                }

                @Override
                public void onRequestTokenFail(int errorCode, String errorMessage) {
                    super.onRequestTokenFail(errorCode, errorMessage);
                }

                @Override
                public void gotoAccountLogin() {
                    // 跳转账号登录
                    BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(TwLoginDialog.TYPE_ACCOUNT);
                    // Each goto callback reuses the dialog found under the tag when one exists,
                    // sets the tab to show, and adds the dialog only if it is not already added.
                    showLoginDialog(manager, loginDialog);
                }

                @Override
                public void gotoRegister() {
                    // 跳转账号注册
                    BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(TwLoginDialog.TYPE_REGISTER);
                    showLoginDialog(manager, loginDialog);
                }

                @Override
                public void gotoOrderPhoneLogin() {
                    // 跳转手机验证码登录
                    BaseDialogFragment loginDialog = obtainTwLoginDialog(manager, activity);
                    ((TwLoginDialog) loginDialog).setShowType(TwLoginDialog.TYPE_PHONE);
                    showLoginDialog(manager, loginDialog);
                }
            });

            // Cached init data is read through the connect SDK's activity rather than the activity
            // argument. Both flags stay false when nothing is cached or parsing returns null.
            String logindata = (String) SPUtils.get(TwConnectSDK.getInstance().getActivity(), "INITLOGINDATA", "");
            boolean regHidden = false;
            boolean isOneLogin = false;
            /*获取初始化接口成功时缓存的配置信息，这里主要用于确定是否开启一键登录以及是否需要勾选用户协议*/
            if (!TextUtils.isEmpty(logindata)) {
                InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
                if (initBean != null && initBean.getRegHidden() == 1) {
                    regHidden = true;
                }
                if (initBean != null && initBean.getOnceLoginStatus() == 1) {
                    isOneLogin = true;
                }
            }
            /*判断是否配置一键登录appid*/
            String oneLoginAppId = TWSDK.getInstance().getSDKParams().getString("ELTATOR_ONELOGIN_APPID");
            // One-tap login starts only when the ELTATOR_ONELOGIN_APPID SDK parameter is non-empty
            // and the init data has onceLoginStatus equal to 1; otherwise only the account dialog
            // is shown.
            if (!TextUtils.isEmpty(oneLoginAppId) && isOneLogin) {
                /*预取号*/
                TwOneLoginManager.getInstance().getHelper().requestToken(TwConnectSDK.getInstance().getActivity(), BaseService.XIEYIHTML, regHidden);
            }
        }
    }

    /**
     * Returns the dialog already registered under "logindialog" if there is one, so its state is
     * kept. Only a newly created TwLoginDialog gets its cancelable flag from the
     * ELTATOR_LOGIN_UNCANCELABLE manifest metadata; when that flag is true, the dialog cannot be
     * dismissed by back or outside taps.
     */
    private BaseDialogFragment obtainTwLoginDialog(FragmentManager manager, Activity activity) {
        BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
        if (loginDialog == null) {
            loginDialog = new TwLoginDialog();
            boolean ELTATOR_LOGIN_UNCANCELABLE = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
            loginDialog.setCancelable(!ELTATOR_LOGIN_UNCANCELABLE);
        }
        return loginDialog;
    }

    //设备认证
    public void showDeviceAuthDialog(final Activity activity, final String account, final String password, final boolean isSave, final String channelId, final int cancel_reset_login, final String cancel_reset_msg) {


        // Does nothing when no session is stored. The device-auth config must be non-null;
        // prepareStartFloatViewService checks that before calling. For auth type "code", a
        // non-cancelable verification dialog resumes startFloatViewService with the same arguments
        // when auth succeeds. Any other type only shows the auth text.
        if (TwBaseInfo.gSessionObj != null) {
            LoginReturn.DeviceAuthConfig config = TwBaseInfo.gSessionObj.getDeviceAuthConfig();
            if ("code".equals(config.getAuthType())) {
                TwDeviceAuthDialog deviceAuthDialog = new TwDeviceAuthDialog();
                deviceAuthDialog.setCancelable(false);

                deviceAuthDialog.setTips(config.getAuthText());
                deviceAuthDialog.setOnAuthResultListener(new TwDeviceAuthDialog.OnAuthResultListener() {
                    @Override
                    public void onAuthSuccess() {
                        TwLoginControl.this.startFloatViewService(activity, account, password, isSave, channelId, cancel_reset_login, cancel_reset_msg);
                    }
                });
                // The dialog is shown on the connect SDK's activity, not on the activity argument,
                // although that argument is still what startFloatViewService receives.
                deviceAuthDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "deviceAuthDialog");
            } else {
                // On this branch the single button only dismisses the notice;
                // startFloatViewService is not called, so the login is not reported to the game
                // from here.
                TwCommomDialog.getDefault().setContent(config.getAuthText())
                        .setDiaCancelable(true)
                        .setShowOneBtn(true)
                        .setLiftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Dismiss failures are printed so a click can never crash the
                                    // host.
                                    TwCommomDialog.getDefault().dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "onAuthResult");
            }
        }
    }


    /**
     * Exchanges the one-tap process id, token and authcode for a session through the "once_login"
     * action while a loading dialog is shown. On success the reply is stored and
     * startFloatViewService is called directly, without the device-auth check used by
     * prepareStartFloatViewService. TwBaseInfo.gContext must be an Activity for that cast.
     */
    private void postLogin(String processId, String token, String authcode) {
         TwLoadingDialog.showDialogForLoading(TWSDK.getInstance().getContext(), "登陆中...", true);
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("once_login")
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authcode)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        LogUtil.e("uid = " + results.getUid());
                        LogUtil.e("uname = " + results.getUname());
                        LogUtil.e("bindPhone = " + results.getBindPhone());
                        LogUtil.e("is_verify = " + results.getIs_verify());

                        TwBaseInfo.gSessionObj = results;
                        // Passing isSave true with channel "1" meets the save condition in
                        // startFloatViewService, so a returned non-empty user name and password
                        // are written to the SD card.
                        TwLoginControl.getInstance().startFloatViewService((Activity) TwBaseInfo.gContext, results.getUname(), results.getPwd(), true, "1", results.getCancel_reset_login(), results.getCancel_reset_msg());

                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The loading dialog is closed before the toast so the user can try again.
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(TwConnectSDK.getInstance().getActivity(), msg);
                    }



                    @Override
                    public void onErrorData(int ret, String msg, String url, String mParameters) {
                        // Keeps the default error-data handling, then also reports the failed
                        // request with its code, message, URL and parameters to the log reporter,
                        // with 1 as the first argument.
                        super.onErrorData(ret, msg, url, mParameters);
                        LogReportUtils.getDefault().onLoginErrorReport(1,ret,msg,url,mParameters);
                    }
                });
    }


    /**
     * Same shape as login, but auto-login does not require the account to be on the SD card. A
     * fresh dialog is TwLoginDialog_tencent, and no one-tap callbacks are registered.
     */
    public void twTencentLogin(Activity activity, String channelId) {
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        if ((Boolean) SPUtils.get(activity, "isautologin", false) &&
                !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity, channelId);

        } else {

            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_tencent();
                boolean ELTATOR_LOGIN_UNCANCELABLE = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!ELTATOR_LOGIN_UNCANCELABLE);
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * Channel variant of login, using TwLoginDialog_qudao. Like twTencentLogin, it skips the SD
     * card check and one-tap login. The first log line records the auto-login flag and stored
     * account used in the check below.
     */
    public void qudao_login(Activity activity, String channelId) {
        TwFloatView.getInstance().onDestroyFloatView();
        TwDeeplinkFloat.getInstance().hideLinkFloat();
        LogUtil.i((Boolean) SPUtils.get(activity, "isautologin", false) + "----" + TwUtils.getStringKeyForValue(activity, "eltator_account"));
        if ((Boolean) SPUtils.get(activity, "isautologin", false) && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_account"))
                && !TextUtils.isEmpty(TwUtils.getStringKeyForValue(activity, "eltator_password"))) {
            initAutoLogin(activity, channelId);

        } else {

            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new TwLoginDialog_qudao();
                boolean ELTATOR_LOGIN_UNCANCELABLE = TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!ELTATOR_LOGIN_UNCANCELABLE);
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * Adds the dialog only when it is not added, visible or being removed, so repeated calls leave
     * one fragment under the tag. Both branches commit allowing state loss and finish the
     * transaction before returning, so a later findFragmentByTag sees the dialog.
     * commitNowAllowingStateLoss is used from API 24 (N) onward, and commit plus
     * executePendingTransactions below it.
     */
    private void showLoginDialog(FragmentManager manager, BaseDialogFragment loginDialog) {
        if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {

                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                manager.executePendingTransactions();
            }

        }
    }


    /**
     * Shows the switch-account pop for auto-login and does nothing if the activity is null or
     * finishing. The pop decides through its callback: timeOutLogin logs in with the stored
     * account, and swiAccount drops to a manual login dialog.
     */
    private void initAutoLogin(Activity activity, String channelId) {

        if (activity == null || activity.isFinishing()) {
            return;
        }
        final TwSwiAccountLoadingPop twSwiAccountLoadingPop = new TwSwiAccountLoadingPop(activity);
        twSwiAccountLoadingPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
            @Override
            public void timeOutLogin() {

                // Credentials are read when the pop times out, not when it is created. Unlike
                // startAutoLogin, no phpsessid is sent. Type is 2 for a 32-character password and
                // 1 otherwise.
                String uname = TwUtils.getStringKeyForValue(activity, "eltator_account");
                String psd = TwUtils.getStringKeyForValue(activity, "eltator_password");
                int type = 1;
                if (psd.length() == 32) {
                    type = 2;
                }

                TwHttpUtils.getInstance().postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uname)
                        .addParams("pwd", psd)
                        .addParams("type", "" + type)
                        .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        TwBaseInfo.gSessionObj = results;
                        // Auto-login always finishes with isSave true.
                        TwLoginControl.getInstance().prepareStartFloatViewService(activity, uname, psd, true, channelId, results);


                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        TwLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, msg);
                    }
                });
            }

            @Override
            public void swiAccount() {
                TwFloatView.getInstance().onDestroyFloatView();
                // Clearing the flag first matters, because each login entry checks "isautologin"
                // and would otherwise start this auto-login pop again instead of showing a dialog.
                SPUtils.put(TWSDK.getInstance().getApplication(), "isautologin", false);
                // Order of choice: channel "67" or a non-Eltator build goes to qudao_login, then
                // the ELTATOR_ISTENCENT metadata goes to twTencentLogin, and only the remaining
                // case uses login with one-tap support.
                if (TwBaseInfo.gChannelId.equals("67") || (!TwConnectSDK.isEltator())) {
                    TwLoginControl.this.qudao_login(activity, channelId);
                    return;
                }

                if (TWHttpUtils.getBooleanFromMateData(activity, "ELTATOR_ISTENCENT")) {
                    twTencentLogin(activity, channelId);
                    return;
                }
                login(activity, channelId);


            }
        });

        // Outside touches are disabled so the pop closes only through its own callbacks.
        twSwiAccountLoadingPop.setOutsideTouchable(false);
        twSwiAccountLoadingPop.showPop();
    }
}
