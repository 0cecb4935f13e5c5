/*
 * Serializable config item with a key, a value, a display name and two int flags read as booleans.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import java.io.Serializable;

/**
 * 初始化配置项（config 接口 data 列表的一项）
 * show 缺省为 1（显示），required 缺省为 0（非必选）
 */
public class InitConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;
    private String name;
    private int show = 1;
    private int required;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * True only for exactly 1, e.g. 2 counts as hidden.
     */
    public boolean show() {
        return show == 1;
    }

    /**
     * Same rule as show(): only 1 means required.
     */
    public boolean required() {
        return required == 1;
    }

    @Override
    public String toString() {
        return "InitConfig{key='" + key + "', value='" + value + "', name='" + name + "', show=" + show + ", required=" + required + "}";
    }
}
