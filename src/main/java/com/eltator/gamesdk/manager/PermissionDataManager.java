/*
 * Runs the consent step before permission handling and reports the outcome through
 * PermissionListern. initShowAgreementDialog either shows the agreement dialog or skips straight
 * to goOn. Agreeing stores "1" under the preference key agreement, so later runs skip the dialog;
 * refusing reports onPermissionReject with code -1. goOn reports 201 when saveDetail asks for
 * permissions and 200 otherwise. setPermissionListern must be called first, since every path calls
 * the listener without a null check.
 */
package com.eltator.gamesdk.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.dialog.TwTemporaryAgreementDialog;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * 用户协议与权限说明：先同意协议，再决定是否在本地申请权限
 */
public class PermissionDataManager {

    /**
     * TwConnectSDK 在权限缺失时打开应用设置页使用的请求码
     */
    public static final int REQUEST_CODE_SETTINGS = 20500;

    /**
     * Init payload supplied once at construction; userOnceDetail and saveDetail may each be null,
     * and the checks treat null as switched off.
     */
    private final InitBeforeBean.DataDTO mData;
    private PermissionListern mListern;

    public interface PermissionListern {
        void onPermissionSucc(int code, String msg);

        void onPermissionReject(int code, String msg);
    }

    public PermissionDataManager(InitBeforeBean.DataDTO data) {
        mData = data;
    }

    public void setPermissionListern(PermissionListern listern) {
        mListern = listern;
    }

    /**
     * Example: with winSwitch 1 and nothing stored, the dialog is shown; with "1" already stored,
     * or with winSwitch 0, goOn runs at once.
     */
    public void initShowAgreementDialog() {
        if (mData.getUserOnceDetail() != null && mData.getUserOnceDetail().getWinSwitch() == 1
                && TextUtils.isEmpty(SPUtils.get(TwConnectSDK.getInstance().getActivity(), "agreement", "") + "")) {
            TwTemporaryAgreementDialog agreementDialog = new TwTemporaryAgreementDialog();
            agreementDialog.setData(mData);
            agreementDialog.setOnButtonClickListener(new TwTemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                    mListern.onPermissionReject(-1, "refuse agreement");
                }

                @Override
                public void onRightButtonClick() {
                    SPUtils.put(TwConnectSDK.getInstance().getActivity(), "agreement", "1");
                    goOn();
                }
            });
            // Not cancelable, so a back press or a tap outside cannot close it without a decision.
            agreementDialog.setCancelable(false);
            agreementDialog.show(TwConnectSDK.getInstance().getActivity().getFragmentManager(), "TwTemporaryAgreementDialog");
        } else {
            goOn();
        }
    }

    private void goOn() {
        if (mData.getSaveDetail() != null && mData.getSaveDetail().getWinSwitch() == 1) {
            mListern.onPermissionSucc(201, "request permissions");
        } else {
            mListern.onPermissionSucc(200, "success");
        }
    }

    /**
     * 从应用设置页返回后重新走协议与权限流程
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SETTINGS) {
            initShowAgreementDialog();
        }
    }
}
