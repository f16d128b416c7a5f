// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest: an ad request (no ad server here, so the
// test devices it names go nowhere).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
