/*
 * Stand-in for AdMob's banner listener (play-services-ads is not served; ads are not rebuilt).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
