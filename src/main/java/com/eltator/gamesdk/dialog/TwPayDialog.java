/*
 * Payment dialog that lists the pay types cached in TwConnectSDK. Picking one asks the server for
 * a pay URL for the order and starts a separate pay activity. While the dialog exists it listens
 * on EventBus: PayResultEvent updates the status text and records the last code, and LogoutEvent
 * closes the dialog. Closing reports 11 "pay fail" to TWSDK.onResult if the last code was 11, and
 * 33 "pay cancel" otherwise.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.RetPayTypeBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.mobile.eventbus.LogoutEvent;
import com.eltator.mobile.eventbus.PayResultEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 支付界面：商品、金额与支付方式；选择后拉起支付（钱包），结果经 PayResultEvent 返回
 */
public class TwPayDialog extends BaseDialogFragment {
    private static final String TAG = "TwPayDialog";
    /**
     * Request code passed to startActivityForResult when starting the pay activity.
     */
    public static final int PAY_REQUEST_CODE = 10086;
    /**
     * The pay activity is started by class name, so a class with this name must exist in the host
     * app.
     */
    private static final String PAY_ACTIVITY = "com.eltator.stub.pay.PayActivity";

    private TWPayParams mPayParams;
    private boolean mIsNewPay;
    /**
     * Code from the most recent PayResultEvent; it stays 0 until one arrives.
     */
    private int mLastResultCode;
    private TextView mResultText;

    public static void show(Activity activity, TWPayParams payParams, boolean isNewPay) {
        // An existing dialog with this tag is taken as a payment in progress. The new request is
        // refused with a toast and no result callback.
        if (activity.getFragmentManager().findFragmentByTag(TAG) != null) {
            ToastUtils.toastShow(activity, "正在支付中，请勿重复下单");
            return;
        }
        TwPayDialog dialog = new TwPayDialog();
        dialog.mPayParams = payParams;
        dialog.mIsNewPay = isNewPay;
        // Not cancelable, so the user leaves through the close button, which reports a result.
        dialog.setCancelable(false);
        // The pay-callback flag is cleared and the showing flag set before the dialog is shown.
        Constants.ISPAYCALLBACK = false;
        Constants.TWPAYDIALOGSHOWING = true;
        dialog.show(activity.getFragmentManager(), TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps events arriving for the
        // fragment's whole life, including when its view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The showing flag is cleared only when the fragment is destroyed.
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_pay";
    }

    @Override
    protected void initView(View root) {
        ((TextView) findView(root, "eltator_tv_pay_title")).setText(mIsNewPay ? "支付中心" : "充值");
        ((TextView) findView(root, "eltator_tv_pay_product")).setText("商品：" + mPayParams.getProductName());
        ((TextView) findView(root, "eltator_tv_pay_amount")).setText("金额：" + mPayParams.getPrice() + "元");
        mResultText = findView(root, "eltator_tv_pay_result");
        LinearLayout typesLayout = findView(root, "eltator_ll_pay_types");
        RetPayTypeBean payTypeBean = TwConnectSDK.getInstance().getRetPayTypeBean();
        // With no pay types, no buttons are added and a message is shown; the user can still close
        // the dialog.
        if (payTypeBean == null || payTypeBean.getData() == null || payTypeBean.getData().isEmpty()) {
            mResultText.setText("暂无可用的支付方式");
        } else {
            for (RetPayTypeBean.PayType payType : payTypeBean.getData()) {
                // Copied into a final local so each button's listener keeps its own type.
                final String type = payType.getType();
                Button button = new Button(getActivity());
                button.setText(payType.getName());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPayUrl(type);
                    }
                });
                typesLayout.addView(button);
            }
        }
        findView(root, "eltator_btn_pay_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a last code of 11 counts as failure. No event, or any other code, is
                // reported as a cancel.
                if (mLastResultCode == 11) {
                    TWSDK.getInstance().onResult(11, "pay fail");
                } else {
                    TWSDK.getInstance().onResult(33, "pay cancel");
                }
                dismissAllowingStateLoss();
            }
        });
    }

    private void requestPayUrl(String payType) {
        // Concatenating with an empty string turns the order id into a string, whatever its type.
        final String orderId = "" + mPayParams.getOrderID();
        mResultText.setText("正在启动支付...");
        // The pay-callback flag is cleared again on every attempt.
        Constants.ISPAYCALLBACK = false;
        TwHttpUtils.getInstance().postBASE_URL().addDo("pay_url").addParams("order_id", orderId).addParams("pay_type", payType).build().execute(new CallBackAdapter<PayUrlBean>(PayUrlBean.class) {
            @Override
            protected void onNext(PayUrlBean t) {
                Activity activity = getActivity();
                // The response can arrive after the fragment is detached; if so, nothing is
                // launched.
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(activity, PAY_ACTIVITY);
                intent.putExtra("url", t.getUrl());
                intent.putExtra("order_id", orderId);
                // Started from the host activity, so the result goes to that activity's
                // onActivityResult, not to this fragment.
                activity.startActivityForResult(intent, PAY_REQUEST_CODE);
            }

            @Override
            protected void onError(int ret, String msg) {
                super.onError(ret, msg);
                // The status text shows the failure, and the user can pick a type again.
                mResultText.setText("启动支付失败：" + msg);
            }
        });
    }

    /**
     * Handles each PayResultEvent delivered by EventBus. The text changes only while the view
     * exists. Code 10 closes the dialog without calling onResult here.
     */
    public void onEvent(PayResultEvent event) {
        mLastResultCode = event.getCode();
        if (mResultText != null) {
            mResultText.setText(event.getMsg());
        }
        if (event.getCode() == 10) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * A logout closes the dialog without reporting a pay result.
     */
    public void onEvent(LogoutEvent event) {
        dismissAllowingStateLoss();
    }

    /**
     * Response model for pay_url that adds only a url field to BaseData.
     */
    public static class PayUrlBean extends BaseData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
