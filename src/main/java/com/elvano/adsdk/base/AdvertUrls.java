/*
 * Holds the report address, a timeout constant, and the module, function and key names used to
 * read config values through MelleRel.
 */
package com.elvano.adsdk.base;

public class AdvertUrls {
	public static String SURL = "https://report.example/reportAdTest";

	public static final long TIMEOUT = 5;

	public static final class config {
		public static final String MODULE_NAME = "config";
		public static final String FUNC_GET_VALUE = "getValue";
		public static final String KEY = "key";
		public static final String KEY_EXTEND3 = "extend3";
	}
}
