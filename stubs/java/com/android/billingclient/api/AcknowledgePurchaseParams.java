// Stand-in for Google Play Billing 2.x AcknowledgePurchaseParams: the purchase token (and payload) of the purchase to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;
    private String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() { return purchaseToken; }
    public String getDeveloperPayload() { return developerPayload; }

    public static class Builder {
        /**
         * Each build returns this one object, so setters called later change params already built;
         * Play Billing builds a new object each time.
         */
        private final AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) { p.purchaseToken = purchaseToken; return this; }
        public Builder setDeveloperPayload(String developerPayload) { p.developerPayload = developerPayload; return this; }

        public AcknowledgePurchaseParams build() {
            if (p.purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            return p;
        }
    }
}
