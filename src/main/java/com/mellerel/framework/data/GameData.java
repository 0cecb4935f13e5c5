/*
 * Holds one game session's server, account, role and login values as nullable strings, plus the
 * key/value map inherited from its parent. Every field starts null and changes only through its
 * setter. copy builds a new instance from the getters, so later setter calls on either object do
 * not change the other's string fields.
 */
package com.mellerel.framework.data;

import com.mellerel.bcore.platform.internal.data.IData;

/**
 * 游戏数据结构对象
 */
public class GameData extends IData {

	private String serverId = null;
	private String serverName = null;
	private String accountId = null;
	private String roleId = null;
	private String roleName = null;
	private String roleLevel = null;
	private String loginData = null;

	private String osdkUserId = null;

	/**
	 * Copies account, server id and name, role id, name and level and login data. The parent's map
	 * is handed over through setMap(getMap()).
	 */
	public GameData copy() {
		GameData data = new GameData();
		data.setAccountId(getAccountId());
		data.setServerId(getServerId());
		data.setServerName(getServerName());
		data.setRoleId(getRoleId());
		data.setRoleName(getRoleName());
		data.setRoleLevel(getRoleLevel());
		data.setLoginData(getLoginData());
		data.setMap(getMap());
		return data;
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

	/**
	 * The parameter is named userId but the value is stored as the account id, which getAccountId
	 * returns.
	 */
	public void setAccountId(String userId) {
		this.accountId = userId;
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
