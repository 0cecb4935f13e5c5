/*
 * Process-wide switches for the refund SDK, held in one lazily created instance.
 */
package com.elvano.sdk.refund.config;

public final class SdkConfig {

    private static SdkConfig sSdkConfig;

    /**
     * Both flags start true until a setter changes them.
     */
    private boolean isRequestRefundOrder = true;

    private boolean isForceShow = true;

    private SdkConfig(){}

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls get
     * the same instance.
     */
    public static final synchronized SdkConfig getInstance(){
        if(sSdkConfig == null){
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    public boolean isRequestRefundOrder() {
        return isRequestRefundOrder;
    }

    public void setRequestRefundOrder(boolean requestRefundOrder) {
        isRequestRefundOrder = requestRefundOrder;
    }

    public boolean isForceShow() {
        return isForceShow;
    }

    public void setForceShow(boolean forceShow){
        isForceShow = forceShow;
    }
}
