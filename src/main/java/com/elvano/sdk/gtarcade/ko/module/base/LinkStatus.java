/*
 * Holds the link status as one raw string, with no parsing or checks.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

/**
 * 账号关联状态（getAllUserType 返回的 data）
 */
public class LinkStatus {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
