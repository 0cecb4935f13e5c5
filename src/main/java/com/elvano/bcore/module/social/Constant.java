/*
 * Holds the string keys that CafeImpl's attachBaseContext reads from its JSON config, grouped into
 * Korean and Global variants, plus CafeImpl's class name and the "Cafe" prefix that getFuncPrefix
 * returns.
 */
package com.elvano.bcore.module.social;

public class Constant {
    public static final String JARNAME = "com.elvano.bcore.module.social.CafeImpl";
    public static final String CAFE_PREFIX = "Cafe";

    public static final String LANGUAGE = "language";

    // Korean
    public static final String CAFE_ID = "cafeId";
    public static final String CLIENT_ID = "clientId";
    public static final String CLIENT_SECRET = "clientSecret";

    // Global
    public static final String CONSUMER_KEY = "consumerKey";
    public static final String CONSUMER_SECRET_KEY = "consumerSecretKey";
    public static final String CUMMUNITY_NO = "cummunityNo";
    public static final String LOUNGE_NO = "loungeNo";
}
