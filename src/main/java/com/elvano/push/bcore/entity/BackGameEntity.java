/*
 * Result envelope with no getters; fields are set once in the constructor and are read only
 * through serialization, e.g. to JSON.
 */
package com.elvano.push.bcore.entity;

import java.util.Map;

/**
 * 回传游戏的数据 {code, msg, data}
 */
public class BackGameEntity {
    private int code;
    private String msg;
    private Map<String, Object> data;

    public BackGameEntity(int code, String msg, Map<String, Object> data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
