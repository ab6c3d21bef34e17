/*
 * Stand-in for AdMob's initialization listener (play-services-ads is not served; ads are not
 * rebuilt).
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
