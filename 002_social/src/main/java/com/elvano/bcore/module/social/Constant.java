/*
 * String constants for the social module: the implementing class name, the "Cafe" prefix, and the
 * JSON keys that CafeImpl.attachBaseContext reads.
 */
package com.elvano.bcore.module.social;

public class Constant {
	/**
	 * 实现类的类名
	 */
	public static final String JARNAME = "com.elvano.bcore.module.social.CafeImpl";
	
	//配置常量
	public static final String CAFE_PREFIX =  "Cafe";
	public static final String LANGUAGE = "language";
	public static final String CAFE_ID = "cafeId";
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT_SECRET = "clientSecret";
	public static final String CONSUMER_KEY = "consumerKey";
	public static final String CONSUMER_SECRET_KEY = "consumerSecretKey";
	public static final String CUMMUNITY_NO = "cummunityNo";
	public static final String LOUNGE_NO = "loungeNo";
	
	
}
