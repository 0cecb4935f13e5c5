/*
 * Plain holder for refund SDK settings: app identity strings, channel, account, game and operator
 * ids and a screen orientation value, each read and written through its own getter and setter.
 */
package com.elvano.sdk.refund.config;

public class RefundConfig {
    /**
     * String fields start empty rather than null; setters store whatever they are given, null
     * included.
     */
    private String appId = "";
    private String appKey = "";
    private String channel = "";
    private String appName = "";
    private String gameId = "";
    private String opId = "";
    private String applicationId = "";
    private String account = "";
    /**
     * Defaults to 0 until setOrientation is called; any int is stored as given.
     */
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation){
        this.orientation = orientation;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getOpId() {
        return opId;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Replaces account, gameId and opId in one call; every other field keeps its value.
     */
    public void setUpdate(String account,String gameId,String opId){
        this.account = account;
        this.gameId = gameId;
        this.opId = opId;
    }

}
