// Stand-in for Google Mobile Ads (<= 19) com.google.android.gms.ads.MobileAds: SDK start-up (nothing to start here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
