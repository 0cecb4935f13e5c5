/*
 * Static helpers that hand MD5 hashing to Md5 and Base64-encode bytes through android.util.Base64
 * on a single line.
 */
package com.elvano.android.framework;

import android.util.Base64;

import com.elvano.android.framework.crypt.Md5;

/**
 * Digests and encodings.
 */
public class CryptUtils {

    public static String getMD5(String text) {
        return Md5.getMD5(text);
    }

    /**
     * Base64 on one line.
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
