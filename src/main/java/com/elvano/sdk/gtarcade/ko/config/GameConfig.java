/*
 * Holds the settings the host game supplies and the data of the role currently being played, as
 * one mutable object with no validation. The app identity fields (appId, appKey, game, channel,
 * orientation) have setters that return the instance so they can be chained, while the rest use
 * plain void setters. The six role fields are usually filled together by enterGame or levelUp,
 * which both route through setRoleMsg. Until then, strings stay empty, grade and vipGrade stay -1,
 * language is "ko" and the friends flag is true.
 */
package com.elvano.sdk.gtarcade.ko.config;

import com.elvano.sdk.gtarcade.ko.callback.GuestUpgradeCallback;

public final class GameConfig {

    private String appId = "";

    private String appKey = "";

    private String game = "";

    private String channel = "";

    /**
     * Has no initializer, so it is the int default 0 until setOrientation is called; no range
     * check is applied to what is stored.
     */
    private int orientation;

    private String serverName = "";

    private String roleName = "";

    private String language = "ko";

    /**
     * A boxed Boolean rather than a primitive, so its setter can store null and the getter hands
     * that back unchanged.
     */
    private Boolean facebook_user_friends_flag = true;

    /**
     * Null until setGuestUpgradeCallback is called; this class only stores the callback and never
     * invokes it itself.
     */
    private GuestUpgradeCallback guestUpgradeCallback;

    public String getAppId() {
        return appId;
    }

    /**
     * Returns this so configuration can be chained, e.g. new
     * GameConfig().setAppId(a).setAppKey(b).setGame(g); the chain cannot continue past
     * setOrientation because the later setters return void.
     */
    public GameConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public GameConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getGame() {
        return game;
    }

    public GameConfig setGame(String game) {
        this.game = game;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public GameConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public int getOrientation() {
        return orientation;
    }

    public GameConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Also overwritten by enterGame and levelUp, so a value set here lasts only until the next
     * role report.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * A public field read and written directly rather than through accessors; it starts false.
     */
    public boolean isGooglePay = false;
    private String serverId = "";
    private String roleId = "";
    private String gameId = "";
    private String opId = "";
    /**
     * -1 stands for "no level reported yet" for both grade and vipGrade; any int passed to
     * setRoleMsg or the setters replaces it unchecked.
     */
    private int grade = -1;
    private int vipGrade = -1;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(int vipGrade) {
        this.vipGrade = vipGrade;
    }

    /**
     * @param server_id         玩家登录时的服ID
     * @param role_id           角色的ID
     * @param level             设置当前角色等级
     * @param vip_level         角色VIP等级
     * @param role_name         角色名称
     * @param server_name       服务器名称
     */
    public void enterGame(String server_id, String role_id, int level, int vip_level, String role_name, String server_name) {
        // Identical in effect to levelUp, since both only call setRoleMsg, so either one replaces
        // all six role fields, not just the level.
        setRoleMsg(server_id, role_id, level, vip_level, role_name, server_name);
    }

    /**
     * @param server_id         玩家登录时的服ID
     * @param role_id           角色的ID
     * @param level             设置当前角色等级
     * @param vip_level         角色VIP等级
     * @param role_name         角色名称
     * @param server_name       服务器名称
     */
    public void levelUp(String server_id, String role_id, int level, int vip_level, String role_name, String server_name) {
        setRoleMsg(server_id, role_id, level, vip_level, role_name, server_name);
    }

    /**
     * Assigns all six fields in one step with no checks: null strings replace the "" defaults
     * as-is, and a call with level 3 and vip_level 0 leaves grade 3 and vipGrade 0.
     */
    private void setRoleMsg(String server_id, String role_id, int level, int vip_level, String role_name, String server_name) {
        serverId = server_id;
        roleId = role_id;
        grade = level;
        vipGrade = vip_level;
        roleName = role_name;
        serverName = server_name;
    }

    public Boolean getFacebook_user_friends_flag() {
        return facebook_user_friends_flag;
    }

    public void setFacebook_user_friends_flag(Boolean facebook_user_friends_flag) {
        this.facebook_user_friends_flag = facebook_user_friends_flag;
    }

    public GuestUpgradeCallback getGuestUpgradeCallback() {
        return guestUpgradeCallback;
    }

    public void setGuestUpgradeCallback(GuestUpgradeCallback guestUpgradeCallback) {
        this.guestUpgradeCallback = guestUpgradeCallback;
    }
}
