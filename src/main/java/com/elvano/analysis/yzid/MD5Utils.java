/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. Any exception,
 * including one from null content, returns "".
 */
package com.elvano.analysis.yzid;

import java.security.MessageDigest;

class MD5Utils {
    /**
     * 32位小写MD5, 失败时返回 ""
     */
    static String md5Decode32(String content) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff makes negative bytes format as two hex digits; for example,
                // byte -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
