// Stand-in for Google Play Billing 2.x BillingFlowParams: what the purchase flow was launched with.
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String developerId;
    private String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public SkuDetails getSkuDetails() { return skuDetails; }
    public String getDeveloperId() { return developerId; }
    public String getAccountId() { return accountId; }

    public static class Builder {
        private final BillingFlowParams p = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { p.skuDetails = skuDetails; return this; }
        public Builder setDeveloperId(String developerId) { p.developerId = developerId; return this; }
        /**
         * The library's 2.x builder also takes an old SKU and a proration mode; this one does not.
         */
        public Builder setAccountId(String accountId) { p.accountId = accountId; return this; }

        public BillingFlowParams build() {
            if (p.skuDetails == null) throw new IllegalArgumentException("SkuDetails must be set");
            return p;
        }
    }
}
