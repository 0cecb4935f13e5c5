/*
 * Static helpers: a throwable's full stack trace as text through Log, and the Base64 form of a
 * string through the bcore EncryptUtils.
 */
package com.mellerel.framework.util;

import android.util.Log;

import com.elvano.bcore.utils.EncryptUtils;

public class StringUtil {

	public static String getStackMsg(Throwable e) {
		return Log.getStackTraceString(e);
	}

	public static String toBase64fromString(String str) {
		return EncryptUtils.toBase64fromString(str);
	}
}
