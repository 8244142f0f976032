/*
 * Keeps saved login accounts on external storage as JSON arrays in two files, a shared one under
 * an eltator folder and one under a folder named after the app's package, and mirrors the last
 * entered account in shared preferences. The public save and delete calls check storage permission
 * first, then run the same read, edit and write cycle on both files. getStrFormSDCard reads a file
 * into a string, getLoginInfo parses it into LoginInfo entries, the list is edited, and listToJSon
 * plus addStrToSDCard write it back whole. getLastLoginInfo combines the preferences with a list
 * from one of the getters to choose the account to prefill.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录账号密码的 SD 卡存取
 */
public class LoginInfoUtils {
    /**
     * 去除 account 相同密码不同的 mList
     *
     * @param mList
     */
    public static List<LoginInfo> removeRepartLoginInfo(List<LoginInfo> mList) {
        // 使用TreeSet
        Set<LoginInfo> dataSet = new TreeSet<>(new Comparator<LoginInfo>() {
            @Override
            public int compare(LoginInfo o1, LoginInfo o2) {
                // Entries with equal account names count as equal, so the set keeps one per
                // account, and the result comes back sorted by account through String.compareTo.
                return o1.getU().compareTo(o2.getU());
            }
        });
        // TreeSet.addAll ignores an element whose account is already present, so the first
        // occurrence in list order wins. For example, [b/1, a/2, b/3] gives [a/2, b/1].
        dataSet.addAll(mList);
        return new ArrayList<>(dataSet);
    }

    /**
     * 去除 account 相同 取第一个
     *
     * @param mList
     */
    public static List<LoginInfo> removeRepartLoginInfoNew(List<LoginInfo> mList) {
        // 去除重复的account
        if (mList != null && mList.size() > 0) {
            // Unlike the TreeSet version, this keeps list order and the first entry for each
            // account, and it removes duplicates from the caller's list in place. A null or empty
            // list is returned unchanged.
            for (int i = 0; i < mList.size(); i++) {
                for (int j = i + 1; j < mList.size(); j++) {
                    if (mList.get(i).getU().equals(mList.get(j).getU())) {
                        mList.remove(j);
                        // After a removal the next element has shifted into index j, so j steps
                        // back to check it. For example, [a, b, a, a] with i=0 removes index 2
                        // twice and leaves [a, b].
                        j--;
                    }
                }
            }
            mList = new ArrayList<>(mList);
        }
        return mList;
    }

    /**
     * 获取包目录下 SDCard中登录的 account Psd
     */
    public static List<LoginInfo> getPackageLoginInfoFormSDCard() {
        // When the storage permission check returns true, an empty list is returned and storage is
        // never touched.
        List<LoginInfo> list;
        // 读写权限判断
        if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(TWSDK.getInstance()
                .getApplication())) {
            list = new ArrayList<>();
            return list;
        }


        // The path is <external storage>/<package name>/logininfo/logininfo.ini. This is the same
        // file that getStrFormSDCard(true) reads and addStrToSDCard(true) writes.
        String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + TWSDK.getInstance().getApplication().getApplicationInfo().packageName +
                "/logininfo";
        File accountDir = new File(ACCOUNT_DIR_PATH);
        String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + TWSDK.getInstance().getApplication().getApplicationInfo().packageName +
                "/logininfo/logininfo.ini";
        File accountFile = new File(ACCOUNT_FILE_PATH);

        String content = "";
        // The folder is created even on a read, so a later write has somewhere to go.
        if (!accountDir.exists()) {
            accountDir.mkdirs();
        }
        try {
            // Lines are joined without separators. The JSON written by listToJSon is a single
            // line, so nothing is lost.
            BufferedReader br = new BufferedReader(new FileReader(accountFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            content = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("eltator", e.getMessage() + "");
            Log.e("eltator", ACCOUNT_FILE_PATH + " is not exists getLoginInfoFormSDCard()");
        }
        // Empty content gives an empty list. Malformed content gives whatever getLoginInfo parsed
        // before it hit the error.
        if (!TextUtils.isEmpty(content)) {
            list = getLoginInfo(content);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取 SDCard中登录的 account Psd
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        List<LoginInfo> list;
        // 读写权限判断
        if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(TWSDK.getInstance()
                .getApplication())) {
            list = new ArrayList<>();
            return list;
        }

        // Same steps as the package-folder reader, but on the shared <external
        // storage>/eltator/logininfo/logininfo.ini file that every package using this path shares.
        String ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/eltator/logininfo";
        File accountDir = new File(ACCOUNT_DIR_PATH);
        String ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/eltator/logininfo/logininfo.ini";
        File accountFile = new File(ACCOUNT_FILE_PATH);

        String content = "";
        if (!accountDir.exists()) {
            accountDir.mkdirs();
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(accountFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            content = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("eltator", e.getMessage() + "");
            Log.e("eltator", ACCOUNT_FILE_PATH + " is not exists getLoginInfoFormSDCard()");
        }
        if (!TextUtils.isEmpty(content)) {
            list = getLoginInfo(content);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * @param account
     * @param state   要保存的密码状态
     */
    public static void addLoginInfoToSDCard(Context context, String account,
                                            String password, boolean state) {
        // 不用保存相同数据
        if (!(account.equals(TwUtils.getStringKeyForValue(context, "eltator_account")) &&
                password.equals(TwUtils.getStringKeyForValue(context, "eltator_password")) &&
                (state == TwUtils.getStringKeyForBoolValue(context, "eltator_issave")))) {

            // 读写权限判断
            if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(TWSDK.getInstance().getApplication())) {
                // This return also skips the preference update, so the next call still compares
                // against the older values.
                return;
            }

            // 处理上次输入的账号密码，便于对比
            TwUtils.setSharePreferences(context, "eltator_account", account);
            TwUtils.setSharePreferences(context, "eltator_password", password);
            TwUtils.setSharePreferences(context, "eltator_issave", state);
            Log.e("eltator", "保存账号密码");

            // The shared file is written first, then the package-folder file, and each gets its
            // own read, edit and write cycle.
            addLoginInfoToSDCardSecond(false, account, password, state);
            addLoginInfoToSDCardSecond(true, account, password, state);
        }
    }

    /**
     * @param isChild  是否是子包
     * @param account
     * @param password
     * @param state
     */
    private static void addLoginInfoToSDCardSecond(boolean isChild, String account, String
            password, boolean state) {
        // A missing file yields an empty string, never null. new JSONArray("") then throws inside
        // getLoginInfo, which is caught and gives an empty list.
        String listStr = getStrFormSDCard(isChild);
        List<LoginInfo> firstInfoList;
        if (listStr != null) {
            firstInfoList = getLoginInfo(listStr);
        } else {
            firstInfoList = new ArrayList<>();
        }

        List<LoginInfo> mapList = new ArrayList<>();
        LoginInfo info = new LoginInfo();
        info.setU(account);
        info.setS(state);
        // The file format has no field for the save flag, so an unsaved password is stored as an
        // empty string.
        if (state) {
            info.setP(password);
        } else {
            info.setP("");
        }
        mapList.add(info);
        // 去除重复的账户
        for (int i = 0; i < firstInfoList.size(); i++) {
            if (firstInfoList.get(i).getU().equals(account)) {
                firstInfoList.remove(i);
                i--;
            }
        }
        // 追加到末尾
        firstInfoList.addAll(mapList);
        String jsonStr = listToJSon(firstInfoList);
        addStrToSDCard(jsonStr, isChild);
    }

    /**
     * 删除指定账号
     */
    public static void delAccountFormSDCard(String account) {
        //读写权限判断
        if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(TWSDK.getInstance().getApplication())) {
            return;
        }
        // The account is removed from the shared file first, then from the package-folder file.
        delAccountFormSDCardHandle(account, false);
        //子包中也要删除
        delAccountFormSDCardHandle(account, true);
    }

    private static void delAccountFormSDCardHandle(String account, boolean isChild) {
        Log.i("eltator", "account : " + account);
        List<LoginInfo> infoList;
        String listStr = getStrFormSDCard(isChild);
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);
        } else {
            infoList = new ArrayList<>();
        }
        // Only the first match is removed. Files written through addLoginInfoToSDCardSecond hold
        // at most one entry per account.
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getU().equals(account)) {
                Log.i("eltator", "for account : " + account);
                // Clears the remembered last account when it is the one being deleted. On the
                // second file the preference is already cleared, so this does nothing.
                deleLastAccount(account);
                infoList.remove(i);
                break;
            }
        }
        // The file is rewritten even when no entry matched.
        String jsonStr = listToJSon(infoList);
        addStrToSDCard(jsonStr, isChild);
    }

    /**
     * 是否存在某个账号
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        Log.i("eltator", "account : " + account);
        List<LoginInfo> infoList;
        //读写权限判断
        if (CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(TWSDK.getInstance().getApplication())) {
            return false;
        }

        // Only the package-folder file is searched, not the shared one.
        String listStr = getStrFormSDCard(true);
        if (!TextUtils.isEmpty(listStr)) {
            infoList = getLoginInfo(listStr);
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getU().equals(account)) {
                    Log.i("eltator", "for account : " + account);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 如果是上次登录的账号 就删除
     *
     * @param account 要删除的account
     */
    private static void deleLastAccount(String account) {
        //判断
        if (account.equals(TwUtils.getStringKeyForValue(TwBaseInfo.gContext, "eltator_account"))) {
            Log.i("eltator", "account.equals(ELTATOR_ACCOUNT)");
            TwUtils.setSharePreferences(TwBaseInfo.gContext, "eltator_account", "");
            TwUtils.setSharePreferences(TwBaseInfo.gContext, "eltator_password", "");
        }
    }

    /**
     * 获取SDCard中的 json字符串
     *
     * @param isChild true 包目录下 false 同个CP下
     * @return
     */
    private static String getStrFormSDCard(boolean isChild) {
        // Returns an empty string when the file is missing or unreadable, and never returns null.
        String ACCOUNT_FILE_PATH = "";
        if (isChild) {
            ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + TWSDK.getInstance().getApplication().getApplicationInfo().packageName
                    + "/logininfo/logininfo.ini";
        } else {
            ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/eltator/logininfo/logininfo.ini";
        }
        String content = "";
        try {
            File accountFile = new File(ACCOUNT_FILE_PATH);
            BufferedReader br = new BufferedReader(new FileReader(accountFile));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            content = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("eltator", e.getMessage() + "");
            Log.e("eltator", ACCOUNT_FILE_PATH + " is not exists");
        }
        return content;
    }

    /**
     * FileOutputStream opens without append, so each call replaces the whole file. The directory
     * is created first when it is absent.
     */
    private static void addStrToSDCard(String content, boolean isChild) {
        String ACCOUNT_FILE_PATH;
        String ACCOUNT_DIR_PATH;
        try {
            if (isChild) {
                ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + TWSDK.getInstance().getApplication().getApplicationInfo().packageName +
                        "/logininfo";
                //SD卡绝对路径
                ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + TWSDK.getInstance().getApplication().getApplicationInfo().packageName +
                        "/logininfo/logininfo.ini";

            } else {
                ACCOUNT_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/eltator/logininfo";
                //SD卡绝对路径
                ACCOUNT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/eltator/logininfo/logininfo.ini";
            }
            File accountDir = new File(ACCOUNT_DIR_PATH);
            File accountFile = new File(ACCOUNT_FILE_PATH);
            if (!accountDir.exists()) {
                accountDir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(accountFile);
            // getBytes uses the platform default charset.
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("eltator", e.getMessage() + "");
            e.printStackTrace();
        }
    }

    /**
     * Each key of each object becomes one LoginInfo, with the key as account and the string value
     * as password. The save flag is not set. For example, [{"a":"1"},{"b":""}] gives (a,"1") and
     * (b,"").
     */
    private static List<LoginInfo> getLoginInfo(String jsonStr) {
        List<LoginInfo> datas = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                JSONArray names = itemObject.names();
                // names() is null for an empty object, so an empty object adds no entry.
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        LoginInfo info = new LoginInfo();
                        String name = names.getString(j);
                        String value = itemObject.getString(name);
                        info.setU(name);
                        info.setP(value);
                        datas.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error, the entries collected before it are still returned.
            Log.e("eltator", e.getMessage() + "");
            Log.e("eltator", "get infomap exception , e : " + e);
        }
        return datas;
    }

    /**
     * 把list数据转化为字符串
     *
     * @param datas
     * @return
     */
    private static String listToJSon(List<LoginInfo> datas) {
        // Writes one single-key object per entry, in list order. If a put fails, an empty object
        // is still appended, and getLoginInfo skips it on reading.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put(datas.get(i).getU(), datas.get(i).getP());
            } catch (JSONException e) {
                Log.e("eltator", e.getMessage() + "");
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    /**
     * 获取上次 SharedPreferences 存储的 account 并结合 SDCard mList 查询psd
     *
     * @param context
     * @param list
     * @return
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        // With no preference data and an empty or null list, an empty LoginInfo is returned.
        LoginInfo info = new LoginInfo();
        // 上次输入的账号密码
        String userName = TwUtils.getStringKeyForValue(context, "eltator_account");
        String password =
                TwUtils.getStringKeyForValue(context, "eltator_password");
        boolean isSave =
                TwUtils.getStringKeyForBoolValue(context, "eltator_issave");
        // Both the stored name and password must be non-empty for this branch. That holds after a
        // normal save, because the real password goes to preferences.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            info.setU(userName);
            if (isSave) {
                info.setP(password);
            } else {
                info.setP("");
            }
            // 上次登录有效账号
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // A matching list entry overrides the password. For an account saved with
                    // state false, the password is set to "" here, then stays "" because the file
                    // holds "".
                    if (list.get(i).getU().equals(userName)) {
                        info.setP(list.get(i).getP());
                        break;
                    }
                }
            }
        } else {
            if (list != null && list.size() > 0) {
                /**
                 * 如果没有上一次记录，取最后记录 mList
                 */
                info = list.get(list.size() - 1);
            }
        }
        return info;
    }
}
