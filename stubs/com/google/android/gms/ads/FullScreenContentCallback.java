/*
 * Stand-in for AdMob's full-screen ad callback (play-services-ads is not served; ads are not
 * rebuilt).
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
