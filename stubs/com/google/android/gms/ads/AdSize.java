// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdSize: the banner sizes the app names (a banner
// never fills here, so none is laid out).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Unlike the library's sizes, these carry no width or height.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
