// Stand-in for the payment app (wallet) the pay screen hands an order to. It pays nothing: it asks the SDK
// server for the order's status and returns it ("NOTPAY" unless a test marked the order paid; "fail" when
// the server cannot be reached), as the wallet's result "resultCode".
package com.eltator.stub.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("order_id");
        LogUtil.i("wallet pay url: " + getIntent().getStringExtra("url") + ", order: " + orderId);
        TwHttpUtils.getInstance().postBASE_URL().addDo("pay_status").addParams("order_id", orderId).build().execute(new CallBackAdapter<PayStatusBean>(PayStatusBean.class) {
            @Override
            protected void onNext(PayStatusBean t) {
                finishWith(t.getStatus());
            }

            @Override
            protected void onError(int ret, String msg) {
                super.onError(ret, msg);
                finishWith("fail");
            }
        });
    }

    private void finishWith(String status) {
        setResult(RESULT_OK, new Intent().putExtra("resultCode", status));
        finish();
    }

    public static class PayStatusBean extends BaseData {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
