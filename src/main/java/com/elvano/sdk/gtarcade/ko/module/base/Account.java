/*
 * Persisted account record mapped to the account table by the framework's annotations. It holds
 * credentials, the account type, timestamps and third-party auth data. isGuest is derived from
 * type 0, and toString prints only id, username, type and uuid.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

import java.io.Serializable;

/**
 * 本地保存的账号记录（数据库表 account）
 * type：0 游客，1 自有账号，2 facebook，4 google
 */
@Table(name = "account")
public class Account implements Serializable {

    /**
     * A fixed serialization version keeps instances that were serialized earlier readable while
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private int id;
    private String username;
    private String password;
    private int type;
    private String uuid;
    /**
     * The field name uses an underscore while its setter is setLoginTime; there is no getter, so
     * Java code can only write it.
     */
    private long login_time;
    private long accountOutTime;
    private String authUser;
    private String authToken;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLoginTime(long loginTime) {
        this.login_time = loginTime;
    }

    public long getAccountOutTime() {
        return accountOutTime;
    }

    public void setAccountOutTime(long accountOutTime) {
        this.accountOutTime = accountOutTime;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    /**
     * authToken can be set but has no getter here.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public boolean isGuest() {
        return type == 0;
    }

    @Override
    public String toString() {
        // Password and auth fields are left out of the string.
        return "Account{id=" + id + ", username='" + username + "', type=" + type + ", uuid='" + uuid + "'}";
    }
}
