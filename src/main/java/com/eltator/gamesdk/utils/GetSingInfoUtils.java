/*
 * Computes MD5, SHA-1 or SHA-256 fingerprints of the app's first signing certificate.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名的摘要（大写十六进制，冒号分隔），取不到签名时为 ""
 */
public class GetSingInfoUtils {

    public static String signatureMD5(Context context) {
        return digest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return digest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return digest(context, "SHA-256");
    }

    private static String digest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is hashed; when none is present, the result is "".
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // A colon goes before every byte except the first. Bytes 0x0A and 0xFF give
                // "0A:FF", since %02X prints a negative byte unsigned.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or missing package info, is logged and
            // gives "".
            LogUtil.e("signature " + algorithm + ": " + e.getMessage());
            return "";
        }
    }
}
