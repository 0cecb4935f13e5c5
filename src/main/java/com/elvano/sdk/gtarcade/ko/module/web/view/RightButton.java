/*
 * Holds the settings for the title bar's right button: a label, an action, and a flag saying how
 * to treat that action, with the flag read from the JSON key local_function.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * @Comments 网页标题栏右侧按钮配置
 */
public class RightButton {

    private String title;

    /**
     * 网页地址或本地功能名
     */
    private String action;

    /**
     * 1 为本地功能，其它为网页地址
     */
    @JSONField(name = "local_function")
    private int localFunction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @JSONField(serialize = false)
    public boolean isLocalFunction() {
        // Only exactly 1 counts. A missing key leaves the int at 0, so the action is then treated
        // as a web address.
        return localFunction == 1;
    }
}
