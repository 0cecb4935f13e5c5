/*
 * Shared constants for the refund SDK: version, signing key, intent and preference key names, the
 * order page model's class name, and two mutable exit flags.
 */
package com.elvano.sdk.refund.constant;

public final class Constants {

	/**
	 * GoogleRefundOrderModel reports an abnormal close only while this and GOOGLE_ORDER_MODEL_EXIT
	 * are both 0.
	 */
	public static int EXIT_TYPE = 0;
	public static int GOOGLE_ORDER_MODEL_EXIT = 0;

	/** 客户端版本 */
	public static final String SDK_VERSION = "1.0.0";
	/** 签名key */
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	/** 语言文件名Key */
	public static final String KEY_LANGUAGE_DIR = "language_dir";
	public static final String KEY_LIST_PARAMETER = "list_parameter";

	public static final String PARAMETER = "parameter";
	public static final String GOOGLE_REFUND_ORDER_INFO = "googleRefundOrderInfo";
	public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
	/** 谷歌补单页面model */
	public static final String GOOGLE_REFUND_ORDER_MODEL = "com.elvano.sdk.refund.module.GoogleRefundOrderModel";

}
