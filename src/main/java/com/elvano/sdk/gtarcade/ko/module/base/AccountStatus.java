/*
 * Holds account lookup flags kept as ints, with mobile as a string; each boolean getter tests for
 * exactly 1, so 0 or any other value reads as false.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

public class AccountStatus {

    private int exist;
    private String mobile;
    private int isBind;
    private int isMobile;

    public boolean isExist() {
        return exist == 1;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean hasBind() {
        return isBind == 1;
    }

    public void setBind(int bind) {
        isBind = bind;
    }

    public boolean isMobile() {
        return isMobile == 1;
    }

    public void setIsMobile(int isMobile) {
        this.isMobile = isMobile;
    }
}
