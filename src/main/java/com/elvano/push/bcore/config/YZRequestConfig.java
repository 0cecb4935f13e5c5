/*
 * Holds the app, game and key identifiers plus the result listener passed to push init calls. It
 * is a mutable bean with no validation, so any field may be null.
 */
package com.elvano.push.bcore.config;

import com.elvano.push.bcore.listener.YZPushListener;

public class YZRequestConfig {

    private String appid;
    private String gameid;
    private String appkey;
    private YZPushListener mListener;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public YZPushListener getListener() {
        return mListener;
    }

    /**
     * The setter's name differs from the getter getListener, but both use the same field.
     */
    public void setmListener(YZPushListener mListener) {
        this.mListener = mListener;
    }
}
