/*
 * Encrypts UTF-8 text with AES in ECB mode with PKCS5 padding and returns the result as Base64
 * without line breaks. The key's UTF-8 bytes must be 16, 24 or 32 long. Any other length, or a
 * null argument, ends in the catch and gives "".
 */
package com.yd.config.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtil {
    /**
     * AES with the given 16-byte key, as Base64; "" when it can't be done.
     */
    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
