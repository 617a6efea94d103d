/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding and wraps the result in base64, and
 * reverses both steps. Both methods use CIPHER and build the key the same way, so
 * encode_des_base64 output decodes with the same key bytes.
 */
package com.garnetix.tvbee.android.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 字符串工具类：接口数据的 DES + base64 编解码
 */
public class StringUtils {

    private static final String CIPHER = "DES/ECB/PKCS5Padding";

    /**
     * DES 加密后 base64 编码(不换行)
     */
    public static String encode_des_base64(String plain, byte[] key) throws UnsupportedEncodingException {
        byte[] data = plain.getBytes("UTF-8");
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            // DESKeySpec uses the first 8 bytes of key and throws InvalidKeyException if there are
            // fewer. That failure and every other security failure is rethrown unchecked.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * base64 解码后 DES 解密，失败返回 null
     */
    public static String decode_base64_des(String b64, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            // DEFAULT decoding also accepts input with line breaks. Data or a key that breaks the
            // padding fails in doFinal and ends in the catch below.
            return new String(cipher.doFinal(Base64.decode(b64, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            Logger.e("--->UN 数据解码失败:" + e);
            return null;
        }
    }
}
