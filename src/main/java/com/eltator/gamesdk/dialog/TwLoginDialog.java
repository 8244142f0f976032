/*
 * Login and registration dialog with three modes that share one layout: account login, phone-code
 * login, and registration. showType decides which input group, title and main-button text appear.
 * setShowType and the mode links change it and call refresh, which updates views only while root
 * is set. A successful login stores the session globally and in preferences, then passes control
 * to TwLoginControl. A registration instead starts an auto-login with the new credentials. Errors
 * appear as toasts and the dialog stays open.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;

public class TwLoginDialog extends BaseDialogFragment {
    /**
     * Any mode other than TYPE_PHONE shows the account inputs. Only TYPE_REGISTER changes the main
     * button to register.
     */
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ACCOUNT = 2;
    public static final int TYPE_REGISTER = 3;

    private int showType = TYPE_ACCOUNT;
    private View root;

    /**
     * Account-only subclasses force TYPE_ACCOUNT: setShowType(TYPE_PHONE) on TwLoginDialog_qudao
     * still shows account login. Before the view exists the mode is only stored, and initView
     * applies it.
     */
    public void setShowType(int showType) {
        this.showType = isAccountOnly() ? TYPE_ACCOUNT : showType;
        refresh();
    }

    /** 渠道登录框只保留账号登录 */
    protected boolean isAccountOnly() {
        return false;
    }

    /**
     * Chooses the title from the mode. Subclasses override it with a fixed title.
     */
    protected String getTitleText() {
        if (showType == TYPE_PHONE) {
            return "手机号登录";
        }
        return showType == TYPE_REGISTER ? "注册账号" : "账号登录";
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_login";
    }

    @Override
    protected void initView(View root) {
        this.root = root;
        findView(root, "eltator_btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button either registers or logs in with the account, depending on the
                // mode. Phone login has its own button.
                if (showType == TYPE_REGISTER) {
                    register();
                } else {
                    accountLogin();
                }
            }
        });
        findView(root, "eltator_btn_get_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findView(root, "eltator_btn_phone_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin();
            }
        });
        findView(root, "eltator_tv_to_account").setOnClickListener(switchTo(TYPE_ACCOUNT));
        findView(root, "eltator_tv_to_phone").setOnClickListener(switchTo(TYPE_PHONE));
        findView(root, "eltator_tv_to_register").setOnClickListener(switchTo(TYPE_REGISTER));
        refresh();
    }

    /**
     * Each link gets a new listener holding its own target mode.
     */
    private View.OnClickListener switchTo(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowType(type);
            }
        };
    }

    private void refresh() {
        if (root == null) {
            return;
        }
        boolean phone = showType == TYPE_PHONE;
        ((TextView) findView(root, "eltator_tv_login_title")).setText(getTitleText());
        // The account and phone groups exclude each other; register mode reuses the account group.
        findView(root, "eltator_ll_account").setVisibility(phone ? View.GONE : View.VISIBLE);
        findView(root, "eltator_ll_phone").setVisibility(phone ? View.VISIBLE : View.GONE);
        // Account-only dialogs hide the mode links, so the mode never leaves TYPE_ACCOUNT.
        findView(root, "eltator_ll_switch").setVisibility(isAccountOnly() ? View.GONE : View.VISIBLE);
        ((Button) findView(root, "eltator_btn_login")).setText(showType == TYPE_REGISTER ? "注册" : "登录");
    }

    /**
     * Returns the trimmed text of the EditText with this id name. It needs root to be set.
     */
    private String text(String idName) {
        return ((EditText) findView(root, idName)).getText().toString().trim();
    }

    /**
     * Checks the account before the password, so at most one toast appears.
     */
    private boolean checkAccount(String account, String pwd) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(getActivity(), "请输入账号");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.toastShow(getActivity(), "请输入密码");
            return false;
        }
        return true;
    }

    private void accountLogin() {
        final String account = text("eltator_et_account");
        final String pwd = text("eltator_et_password");
        if (!checkAccount(account, pwd)) {
            return;
        }
        final Activity activity = getActivity();
        // Posts the login action with the typed credentials and a fixed type value of 1.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("login")
                .addParams("uname", account)
                .addParams("pwd", pwd)
                .addParams("type", "1")
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                // Passes on the typed credentials, unlike phone login, which uses the ones the
                // server returns.
                loginSuccess(activity, account, pwd, results);
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    private void register() {
        final String account = text("eltator_et_account");
        final String pwd = text("eltator_et_password");
        if (!checkAccount(account, pwd)) {
            return;
        }
        final Activity activity = getActivity();
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("reg")
                .addParams("uname", account)
                .addParams("pwd", pwd)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                // The registration response itself is not stored. The new account goes through
                // TwLoginControl's auto-login with the same credentials.
                TwLoginControl.getInstance().startAutoLogin(activity, account, pwd, true, TwBaseInfo.gChannelId);
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    private void sendCode() {
        String phone = text("eltator_et_phone");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getActivity(), "请输入手机号");
            return;
        }
        final Activity activity = getActivity();
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("send_code")
                .addParams("phone", phone)
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                ToastUtils.toastShow(activity, "验证码已发送");
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    /**
     * Checks the phone number before the code. An empty value stops the login with one toast and
     * no request.
     */
    private void phoneLogin() {
        String phone = text("eltator_et_phone");
        String code = text("eltator_et_code");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShow(getActivity(), "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.toastShow(getActivity(), "请输入验证码");
            return;
        }
        final Activity activity = getActivity();
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("phone_login")
                .addParams("phone", phone)
                .addParams("code", code)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn results) {
                // Phone login has no typed password, so the account name and password come from
                // the server response.
                loginSuccess(activity, results.getUname(), results.getPwd(), results);
            }

            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    private void loginSuccess(Activity activity, String account, String pwd, LoginReturn results) {
        // Replaces the global session, which other dialogs such as device auth read for the user
        // name.
        TwBaseInfo.gSessionObj = results;
        // Turns on the auto-login and save-password flags and stores the session id before handing
        // off.
        SPUtils.put(activity, "isautologin", true);
        SPUtils.put(activity, "savepsd", true);
        SPUtils.put(activity, "sessionid", results.getSessionid());
        TwLoginControl.getInstance().prepareStartFloatViewService(activity, account, pwd, true, TwBaseInfo.gChannelId, results);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes later setShowType calls only store the mode.
        root = null;
    }
}
