// Stand-in for Google Play Billing com.android.billingclient.api.BillingResult: the outcome of a billing call.
package com.android.billingclient.api;

/**
 * Empty here; the library's carries a response code.
 */
public class BillingResult {
}
