/*
 * Holds two base addresses, overseas and ZH, and two request name constants with the ZH prefix.
 */
package com.elvano.push.bcore.constant;

public class H {
    public static final String OVERSEAS_BASE_HTTP = "https://collect.overseas-vendor.example";
    public static final String ZH_BASE_HTTP = "https://collect.vendor.example";
    public static final String ZH_MESSAGE_READ = "MessageRead";
    public static final String ZH_SET_TOKEN = "SetToken";
}
