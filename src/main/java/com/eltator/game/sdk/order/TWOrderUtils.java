/*
 * Builds the order signature by joining the user, product, price, role, server and extension
 * values with their keys and the app key, then lowercasing the MD5 of the result.
 */
package com.eltator.game.sdk.order;

import android.content.Context;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TWOrderUtils {

    /**
     * 下单签名，取值与 TwConnectSDK.getOrder 发送的参数一致：
     * userID=..productID=..productName=..productDesc=..money=..roleID=..roleLevel=..serverID=..extension=..appKey
     */
    public static String generateSign(Context context, TwUser user, TWPayParams payParams) throws UnsupportedEncodingException {
        // Without a user, the id is signed as 0.
        int userId = user != null ? user.getUserID() : 0;
        StringBuilder sb = new StringBuilder();
        // Pairs are joined with no separator, so reordering any append changes the sign. Price is
        // multiplied as a float, so 6 becomes "600.0". Product id, name, description and server id
        // go through value, so a null there adds nothing.
        sb.append("userID=").append(userId)
                .append("productID=").append(value(payParams.getProductId()))
                .append("productName=").append(value(payParams.getProductName()))
                .append("productDesc=").append(value(payParams.getProductDesc()))
                .append("money=").append(payParams.getPrice() * 100f)
                .append("roleID=").append(payParams.getRoleId())
                .append("roleLevel=").append(payParams.getRoleLevel())
                .append("serverID=").append(value(payParams.getServerId()))
                .append("extension=").append(URLEncoder.encode(payParams.getExtension(), "utf-8"))
                .append(TwBaseInfo.gAppKey);
        return TWEncryptUtils.md5(sb.toString()).toLowerCase();
    }

    // 请求中的 null 值按空串发送
    private static String value(String s) {
        return s == null ? "" : s;
    }
}
