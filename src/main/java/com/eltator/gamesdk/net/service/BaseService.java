/*
 * Holds the SDK's fixed server addresses and the backup-domain call. TwHttpUtils builds its preset
 * POST builders from the first four constants. initBackupDomain posts to BACKUP_DOMAIN_URL and
 * receives a BackupDomainUrlBean. It passes success to initBackupDomainSucc and failure to
 * initBackupDomainError on the given callBack, which must not be null.
 */
package com.eltator.gamesdk.net.service;

import android.content.Context;

import com.eltator.gamesdk.callback.BackupDomainCallBack;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BackupDomainUrlBean;

public class BaseService {
    public static final String BASE_URL = "https://apisdk.example/index.php";
    public static final String DATAS_URL = "https://apisdk.example/datas.php";
    public static final String URL_GETTOKEN = "https://apisdk.example/user/getToken";
    public static final String URL_ORDER_URL = "https://apisdk.example/pay/getOrderID";
    public static final String BACKUP_DOMAIN_URL = "https://apisdk.example/domain.php";
    /**
     * 用户协议页面，初始化接口返回 user_privacy_url 时替换
     */
    public static String XIEYIHTML = "https://apisdk.example/agreement.html";

    private static BaseService mInstance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized BaseService getDefault() {
        if (mInstance == null) {
            mInstance = new BaseService();
        }
        return mInstance;
    }

    /**
     * 获取备用域名；协议同意之前调用，不上传设备信息
     */
    public void initBackupDomain(Context context, final BackupDomainCallBack callBack) {
        TwHttpUtils.getInstance().post().url(BACKUP_DOMAIN_URL).addDo("backup_domain", true).build().execute(new Callback<BackupDomainUrlBean>(BackupDomainUrlBean.class) {
            @Override
            protected void onNext(BackupDomainUrlBean result) {
                callBack.initBackupDomainSucc(result);
            }

            @Override
            protected void onError(int ret, String msg) {
                callBack.initBackupDomainError(ret, msg);
            }
        });
    }
}
