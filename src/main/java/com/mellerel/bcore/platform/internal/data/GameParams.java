/*
 * Holds a game role's identifiers as strings plus IData's extra key/value map. convert() turns
 * them into a framework GameData, and copy() into a separate GameParams. Every field starts null
 * and changes only through its setter.
 */
package com.mellerel.bcore.platform.internal.data;

import com.mellerel.framework.data.GameData;

/**
 * @description 游戏参数
 */
public class GameParams extends IData {

    private String serverId = null;//区服id
    private String serverName = null;//区服名称
    private String accountId = null;//账户id
    private String roleId = null;//角色id
    private String roleName = null;//角色名称
    private String roleLevel = null;//角色等级
    private String loginData = null;
    private String osdkUserId = null;

    public GameParams() {

    }

    /**
     * Copies each field and the flat extra map into a new GameData. osdkUserId and IData's
     * per-endId maps are not passed on.
     */
    public GameData convert() {
        GameData gameData = new GameData();
        gameData.setAccountId(this.getAccountId());
        gameData.setServerId(this.getServerId());
        gameData.setServerName(this.getServerName());
        gameData.setRoleId(this.getRoleId());
        gameData.setRoleName(this.getRoleName());
        gameData.setRoleLevel(this.getRoleLevel());
        gameData.setLoginData(this.getLoginData());
        // getMap() creates an empty map when none exists, so GameData always receives a non-null
        // map.
        gameData.setMap(this.getMap());
        return gameData;
    }

    /**
     * The copy gets its own flat map, because setMap copies entries one by one through setData.
     * Later puts on either object do not affect the other, and entries with null values are
     * dropped. osdkUserId and the per-endId maps are not copied.
     */
    public GameParams copy() {
        GameParams gameParams = new GameParams();
        gameParams.setAccountId(this.getAccountId());
        gameParams.setServerId(this.getServerId());
        gameParams.setServerName(this.getServerName());
        gameParams.setRoleId(this.getRoleId());
        gameParams.setRoleName(this.getRoleName());
        gameParams.setRoleLevel(this.getRoleLevel());
        gameParams.setLoginData(this.getLoginData());
        gameParams.setMap(this.getMap());
        return gameParams;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getLoginData() {
        return loginData;
    }

    public String getOsdkUserId() {
        return osdkUserId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setLoginData(String loginData) {
        this.loginData = loginData;
    }

    public void setOsdkUserId(String osdkUserId) {
        this.osdkUserId = osdkUserId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
