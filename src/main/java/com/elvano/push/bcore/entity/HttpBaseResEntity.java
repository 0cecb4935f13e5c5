/*
 * Read-only response body; with no setters, its fields can only be filled reflectively, e.g. by
 * Gson.
 */
package com.elvano.push.bcore.entity;

/**
 * 推送服务器应答 {status, msg}
 */
public class HttpBaseResEntity {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
