/*
 * LeftButton holds the JSON-mapped settings for the web title bar's left buttons. These are a
 * style code, an optional close confirmation with title and message, and an inherit value. Two
 * transient flags, showClose and showBack, are excluded from serialization and set at runtime.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * @Comments 网页标题栏左侧按钮配置
 */
public class LeftButton {

    /**
     * These are the style values that style can carry. style is an Integer, so it stays null when
     * the JSON omits it.
     */
    public static final int STYLE_CUSTOM = -1;
    public static final int STYLE_NONE = 0;
    public static final int STYLE_ONLY_BACK = 1;
    public static final int STYLE_ONLY_CLOSE = 2;
    public static final int STYLE_ALL = 3;

    private Integer style;

    /**
     * Read from "close_confirm". needConfirm is true only when the value is exactly 1.
     */
    @JSONField(name = "close_confirm")
    private int closeConfirm;

    @JSONField(name = "close_title")
    private String closeTitle;

    @JSONField(name = "close_message")
    private String closeMessage;

    /**
     * Filled from the JSON key "inherit". Because it is an Integer, it stays null when the key is
     * absent.
     */
    @JSONField(name = "inherit")
    private Integer extend;

    /**
     * Marked transient so it is never written out with the configuration. It holds runtime state
     * only.
     */
    private transient boolean showClose;

    private transient boolean showBack;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public int getCloseConfirm() {
        return closeConfirm;
    }

    public void setCloseConfirm(int closeConfirm) {
        this.closeConfirm = closeConfirm;
    }

    public String getCloseTitle() {
        return closeTitle;
    }

    public void setCloseTitle(String closeTitle) {
        this.closeTitle = closeTitle;
    }

    public String getCloseMessage() {
        return closeMessage;
    }

    public void setCloseMessage(String closeMessage) {
        this.closeMessage = closeMessage;
    }

    /**
     * serialize = false keeps this derived flag out of JSON output.
     */
    @JSONField(serialize = false)
    public boolean needConfirm(){
        return closeConfirm == 1;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public Integer getExtend() {
        return extend;
    }

    public void setExtend(Integer extend) {
        this.extend = extend;
    }
}
