// Stand-in for Google Play Billing 2.x/3.x com.android.billingclient.api.BillingClient (no Play Store here).
// It answers unpaid: queryPurchases finds no purchase. Only a test may set purchases, with setPurchasesForTest.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static class Builder {
        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        /**
         * This always builds; the library's build throws without a listener or without
         * enablePendingPurchases.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }

    private static final Map<String, List<Purchase>> testPurchases = new HashMap<>();

    private boolean connected;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Tests only: the purchases of this type (by SKU) that queryPurchases reports from now on. */
    public static synchronized void setPurchasesForTest(String skuType, String... skus) {
        List<Purchase> list = new ArrayList<>();
        for (String sku : skus) {
            list.add(new Purchase(sku));
        }
        testPurchases.put(skuType, list);
    }

    /** Tests only: back to no purchases. */
    public static synchronized void clearPurchasesForTest() {
        testPurchases.clear();
    }

    /**
     * Setup always succeeds here and onBillingServiceDisconnected is never called, while the
     * library can report a failed setup or a disconnection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                stateListener.onBillingSetupFinished(new BillingResult());
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(null);
        }
        synchronized (BillingClient.class) {
            List<Purchase> list = testPurchases.get(skuType);
            return new Purchase.PurchasesResult(list == null ? new ArrayList<Purchase>() : new ArrayList<>(list));
        }
    }

    public void endConnection() {
        connected = false;
    }
}
