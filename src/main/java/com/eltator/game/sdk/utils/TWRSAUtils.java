/*
 * Encrypts text with the built-in RSA public key and returns Base64 without line breaks.
 */
package com.eltator.game.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（RSA/ECB/PKCS1Padding，分段加密，结果 Base64）
 */
public class TWRSAUtils {
    private static final String DEFAULT_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3jo6ggLOO8LnDRU5Jhf/MJHYaSF0f5Lnp+U8EAK9XVG7KzbSa9Lu/EzKyqgCw2Nvn0J5fhxlryXu0oo8KHJacQj29zakAa0vrW1fjrCFaGRwjQVq4Zb9TJELHnV7F/R2iFu0zqgBL+iFPF1XlzoA3Esnv0JJ4Mr6i/+RfrQtD9AX3fb7GvIBBdo+LKnhqLqg1Ee7jbfknZXU79VICmvMeKIkfxAZGpfWOUxU4Fe+Re+e1P3iHpNDuFFQgUGk/cVJBhqo1M/l64/lrZqCCkm1wcENwiftKwI1++ZeNqMV6ir5Uwbv5CEs5tyIo/eC9XkQ+aJQBunaAONSrSMYTsJuQwIDAQAB";
    /** 2048 位密钥，PKCS1 填充每段最多 245 字节 */
    private static final int MAX_ENCRYPT_BLOCK = 245;

    public static String encryptWithDefault(String data) {
        try {
            // The key and cipher are built on every call, so calls share no state.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(DEFAULT_PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] input = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // doFinal returns the cipher to its initialised state, so one cipher encrypts every
            // block. For example, 500 bytes of UTF-8 go in as 245, 245 and 10 bytes, and the
            // encrypted blocks are appended in that order.
            for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
                byte[] block = cipher.doFinal(input, offset, Math.min(MAX_ENCRYPT_BLOCK, input.length - offset));
                out.write(block, 0, block.length);
            }
            // Empty input skips the loop and encodes an empty array.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Security failures become an unchecked exception, so callers do not declare them.
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
