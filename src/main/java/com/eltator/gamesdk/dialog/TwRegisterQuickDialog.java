/*
 * Shows the details of a newly created account in a dialog. startDialog packs account, password,
 * uname and uid into the fragment's argument Bundle and shows the dialog under the tag
 * registerQuickDialog. initView later reads the same four keys back to fill the labels, so the key
 * strings in both methods must match. The close button is the only control this class wires.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TwRegisterQuickDialog extends BaseDialogFragment {

    public static void startDialog(Activity activity, String account, String password, String uname, String uid) {
        TwRegisterQuickDialog dialog = new TwRegisterQuickDialog();
        // The values travel in the arguments rather than in fields, so Android restores them along
        // with the fragment if it recreates it.
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("password", password);
        args.putString("uname", uname);
        args.putString("uid", uid);
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "registerQuickDialog");
    }

    @Override
    protected String getLayoutName() {
        return "eltator_dialog_register_quick";
    }

    @Override
    protected void initView(View root) {
        Bundle args = getArguments();
        ((TextView) findView(root, "eltator_tv_account")).setText("账号：" + args.getString("account"));
        ((TextView) findView(root, "eltator_tv_password")).setText("密码：" + args.getString("password"));
        ((TextView) findView(root, "eltator_tv_uid")).setText("用户名：" + args.getString("uname") + "  UID：" + args.getString("uid"));
        findView(root, "eltator_btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss is used so that a click arriving after the activity has
                // saved its state does not throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
