/*
 * Username and password pair. The constructors allow an empty object, a username alone, or both,
 * and any field not given stays null.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

/**
 * 用户名和密码（游客注册返回的 data）
 */
public class User {

    private String username;
    private String password;

    public User() {
    }

    /**
     * password stays null with this constructor.
     */
    public User(String username) {
        this.username = username;
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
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
}
