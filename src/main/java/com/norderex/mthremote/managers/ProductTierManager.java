/*
 * Holds the current product tier, which starts as FREE, and saves it to settings whenever it is
 * set. Tiers are compared by their enum declaration order.
 */
package com.norderex.mthremote.managers;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.model.ProductTier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ProductTierManager {

    private ProductTier mTier = ProductTier.FREE;
    /**
     * The getter returns this set as it stands, and the setter replaces the reference.
     */
    private Set<ProductTier> enabledProductTiers = new HashSet<>
            (Arrays.asList(ProductTier.STANDARD, ProductTier.PREMIUM, ProductTier.PREMIUM_UPGRADE));

    public void setTier(ProductTier tier) {
        mTier = tier;
        MainApplication.getSettingsHelper().saveProductTier(tier);
    }

    public ProductTier getTier() {
        return mTier;
    }

    public Set<ProductTier> getEnabledProductTiers() {
        return this.enabledProductTiers;
    }

    public void setEnabledProductTiers(Set<ProductTier> enabledProductTiers) {
        this.enabledProductTiers = enabledProductTiers;
    }

    public boolean isCurrentTierAtLeast(ProductTier tier) {
        ProductTier currentTier = getTier();
        // The test is by ordinal, so the tier passed in must be declared at or before the current
        // one. An equal tier gives true, and a null current tier gives false.
        return currentTier != null && (currentTier.ordinal() >= tier.ordinal());
    }
}
