// Stand-in for Google Play Billing 2.x SkuDetailsParams: the product ids and type to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList = new ArrayList<>();
    private String skuType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getSkusList() { return skusList; }
    public String getSkuType() { return skuType; }

    public static class Builder {
        /**
         * Each build returns this one object; Play Billing builds a new one each time.
         */
        private final SkuDetailsParams p = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) { p.skusList = new ArrayList<>(skusList); return this; }
        public Builder setType(String type) { p.skuType = type; return this; }
        public SkuDetailsParams build() { return p; }
    }
}
