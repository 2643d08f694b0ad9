/*
 * Maps each purchase tier to a Play Billing product id and builds the product entry used to query
 * that product's details.
 */
package com.norderex.mthremote.model;

import com.android.billingclient.api.QueryProductDetailsParams;

public enum ProductTier {
    FREE("free"),
    STANDARD("standard"),
    PREMIUM("premium"),
    PREMIUM_UPGRADE("premium_upgrade");

    private String mProductId;

    ProductTier(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }

    public QueryProductDetailsParams.Product getProduct() {
        // Every tier is queried as a one-time in-app product, never as a subscription.
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mProductId)
                .setProductType("inapp")
                .build();
    }

    /**
     * Unknown ids and null fall back to FREE, because equals on each stored id returns false for
     * them.
     */
    public static ProductTier fromString(String productId) {
        for (ProductTier tier : values()) {
            if (tier.getProductId().equals(productId)) {
                return tier;
            }
        }
        return FREE;
    }
}
