// Stand-in for Google Play Billing com.android.billingclient.api.BillingResult: the outcome of a billing call.
package com.android.billingclient.api;

public class BillingResult {
    static final int OK = 0;
    static final int SERVICE_DISCONNECTED = -1;

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
