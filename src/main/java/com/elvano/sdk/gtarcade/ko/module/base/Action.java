/*
 * showUpgrade() is true only when the field equals exactly 1; any other value, including the
 * default 0, gives false.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

import java.io.Serializable;

/**
 * 登录后服务端下发的动作；showUpgrade 为 1 时提示游客升级
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private int showUpgrade;

    public boolean showUpgrade() {
        return showUpgrade == 1;
    }
}
