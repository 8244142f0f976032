/*
 * Reads and deletes a crash_log.ini file, acting only while external storage is mounted.
 * CrashFiles picks the location. On devices at Q or lower, with the app targeting below Q and the
 * permission check returning false, it is a package-named folder at the root of external storage.
 * Otherwise it is the app's external Documents folder from KitKat on, or its internal files
 * folder.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * cp 错误信息存储工具类
 */
public class TwCrashHandlerInfoUtils {
    public static String getCrashHandlerInfo(Context mContext) {
        // Stays null when storage is not mounted, the folder or file is missing, or reading fails.
        // Lines are joined without separators.
        String content = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CrashFiles crashFiles = new CrashFiles(mContext).invoke();
            File dirFile = crashFiles.getDirFile();
            File outFile = crashFiles.getOutFile();

            if (!dirFile.exists()) {
                // A missing folder is created here, and null is returned without trying to read.
                dirFile.mkdirs();
            } else {
                if (outFile.exists()) {
                    try {
                        BufferedReader br = new BufferedReader(new FileReader(outFile));
                        StringBuilder sb = new StringBuilder();

                        String readline = "";
                        while ((readline = br.readLine()) != null) {
                            sb.append(readline);
                        }
                        content = sb.toString();
                        br.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return content;
    }

    public static void delCrashHandlerInfo(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CrashFiles crashFiles = new CrashFiles(context).invoke();
            File dirFile = crashFiles.getDirFile();
            File outFile = crashFiles.getOutFile();
            if (dirFile.exists()) {
                if (outFile.exists()) {
                    outFile.delete();
                }
            }
        }
    }

    private static class CrashFiles {
        private Context context;
        private File dirFile;
        private File outFile;

        CrashFiles(Context context) {
            this.context = context;
        }

        File getDirFile() {
            return dirFile;
        }

        File getOutFile() {
            return outFile;
        }

        /**
         * Both File fields stay null until invoke runs, so each caller must call it before the
         * getters.
         */
        public CrashFiles invoke() {
            String twCrashHandlerInfoName = "/crash_log.ini";

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
                    context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q &&
                    !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)) {
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/" + context.getPackageName();
                dirFile = new File(path);
                outFile = new File(path + twCrashHandlerInfoName);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    dirFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                } else {
                    dirFile = context.getFilesDir();
                }
                outFile = new File(dirFile.getPath() + twCrashHandlerInfoName);
            }
            return this;
        }
    }
}
