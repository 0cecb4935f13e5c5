/*
 * Thin static wrappers: MD5 goes to CryptUtils and both Base64 string conversions go to Tools.
 */
package com.elvano.bcore.utils;

import com.elvano.analysis.internal.Tools;
import com.elvano.android.framework.CryptUtils;

public class EncryptUtils {

    /**
     * 32位小写 md5
     */
    public static String MD5(String str) {
        return CryptUtils.getMD5(str);
    }

    public static String deBase64fromString(String data) {
        return Tools.deBase64fromString(data);
    }

    public static String toBase64fromString(String data) {
        return Tools.toBase64fromString(data);
    }
}
