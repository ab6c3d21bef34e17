/*
 * Stand-in for AdMob's bidding adapter base class (play-services-ads is not served; ads are not
 * rebuilt): only its type is named.
 */
package com.google.android.gms.ads.mediation.rtb;

public abstract class RtbAdapter {
}
