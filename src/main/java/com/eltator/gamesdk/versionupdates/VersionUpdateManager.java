/*
 * Asks the server whether a newer app build exists and, if one does, shows a dialog whose button
 * opens the returned download URL. checkVersion reads the installed versionCode and posts it as
 * version_check. The response, parsed into VersionBean, decides whether showUpdateDialog runs, and
 * its force flag decides whether that dialog can be closed.
 */
package com.eltator.gamesdk.versionupdates;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.utils.LogUtil;

public class VersionUpdateManager {

    private static VersionUpdateManager instance;

    public static VersionUpdateManager getDefault() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    public static class VersionBean extends BaseData {
        private int version_code;
        private String url;
        private int force;

        public int getVersion_code() {
            return version_code;
        }

        public String getUrl() {
            return url;
        }

        public int getForce() {
            return force;
        }
    }

    public void checkVersion(final Activity activity) {
        final int versionCode = getVersionCode(activity);
        TwHttpUtils.getInstance().postBASE_URL().addDo("version_check").addParams("version_code", versionCode + "").build().execute(new CallBackAdapter<VersionBean>(VersionBean.class) {
            @Override
            protected void onNext(VersionBean result) {
                // The dialog appears only when the server build is strictly newer and a URL is
                // present. A local 12 with a server 13 shows it; a server 12 does not.
                if (result.getVersion_code() > versionCode && !TextUtils.isEmpty(result.getUrl())) {
                    showUpdateDialog(activity, result);
                }
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final VersionBean result) {
        // Only force == 1 counts as forced. A forced dialog cannot be cancelled, and its button
        // never dismisses it, so the dialog stays up after the link is opened.
        final boolean force = result.getForce() == 1;
        final TwCommomDialog dialog = new TwCommomDialog();
        String content = TextUtils.isEmpty(result.getMsg()) ? "发现新版本，请更新后继续游戏" : result.getMsg();
        dialog.setTitle("版本更新").setContent(content).setShowOneBtn(true).setLeftBtnText("立即更新").setDiaCancelable(!force).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure to open the URL, such as no app able to handle it, is only logged
                    // and leaves the dialog as it is.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUrl())));
                } catch (Exception e) {
                    LogUtil.e("open update url fail: " + e.getMessage());
                }
                if (!force) {
                    dialog.dismiss();
                }
            }
        }).show(activity.getFragmentManager(), "versionUpdateDialog");
    }

    private int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unresolvable package gives 0, so any positive server version brings up the
            // prompt.
            return 0;
        }
    }
}
