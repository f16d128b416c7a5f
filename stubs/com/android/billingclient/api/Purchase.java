// Stand-in for Google Play Billing com.android.billingclient.api.Purchase: one purchase of a SKU.
package com.android.billingclient.api;

import java.util.List;

/**
 * SKU only; the library's Purchase also holds token and state.
 */
public class Purchase {

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        /** null when the client is not connected. */
        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
