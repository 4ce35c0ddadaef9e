/*
 * Decrypts a Base64 string with Triple DES in ECB mode with PKCS5 padding and returns the plain
 * text as UTF-8. Malformed Base64, bad padding or a mismatched key makes decode throw to its
 * caller.
 */
package com.yd.config.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the ad config: Base64, then DESede with the key that the config server encrypts with.
 */
public class DES3Utils {
    private static final String KEY = "YD_CONFIG_PLACEHOLDER_K!";

    public static String decode(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
