/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The key is the raw UTF-8
 * bytes of the key string, and the text form is Base64 without line breaks.
 */
package com.kf.framework.util;

import android.util.Base64;

import com.kf.framework.exception.SdkRuntimeException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bodies' encryption: AES of the first length characters of the text with the key
 * (SDKNativeWrapper.getKey()), as Base64 text.
 */
public class AESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text, int length, String key) {
        // length counts characters and must lie between 0 and text.length(), or substring throws;
        // pass text.length() to use the whole string.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key, text.substring(0, length).getBytes(UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(String text, int length, String key) {
        byte[] bytes = Base64.decode(text.substring(0, length), Base64.NO_WRAP);
        return new String(cipher(Cipher.DECRYPT_MODE, key, bytes), UTF_8);
    }

    private static byte[] cipher(int mode, String key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 byte length must be 16, 24 or 32. Otherwise init throws
            // InvalidKeyException, which is rethrown as SdkRuntimeException.
            cipher.init(mode, new SecretKeySpec(key.getBytes(UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new SdkRuntimeException("AES " + e.getMessage(), e);
        }
    }
}
