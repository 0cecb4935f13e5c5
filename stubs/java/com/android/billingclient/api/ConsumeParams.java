// Stand-in for Google Play Billing 2.x ConsumeParams: the purchase token (and payload) of the purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    private String purchaseToken;
    private String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() { return purchaseToken; }
    public String getDeveloperPayload() { return developerPayload; }

    public static class Builder {
        /**
         * Each build returns this one object, so later setters change it; Play Billing builds a
         * new object each time.
         */
        private final ConsumeParams p = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) { p.purchaseToken = purchaseToken; return this; }
        public Builder setDeveloperPayload(String developerPayload) { p.developerPayload = developerPayload; return this; }

        public ConsumeParams build() {
            if (p.purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            return p;
        }
    }
}
