/*
 * Hashes a string's UTF-8 bytes with MessageDigest and writes each digest byte as two lowercase
 * hex digits, high half first.
 */
package com.elvano.android.framework.crypt;

import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex.
 */
public class Md5 {

    /**
     * 32 hex characters of the MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking after the shift drops sign extension, so byte -1 gives 15 twice and
                // writes "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
