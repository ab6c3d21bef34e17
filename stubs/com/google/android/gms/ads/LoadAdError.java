/*
 * Stand-in for AdMob's load error (play-services-ads is not served; ads are not rebuilt).
 */
package com.google.android.gms.ads;

public class LoadAdError {

    /**
     * Public fields here; AdMob's LoadAdError offers getCode(), getMessage() and getDomain()
     * instead.
     */
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
