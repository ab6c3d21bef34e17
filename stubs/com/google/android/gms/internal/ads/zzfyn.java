/*
 * Stand-in for a Mobile Ads SDK marker type (play-services-ads is not served; ads are not
 * rebuilt): only its type is named.
 */
package com.google.android.gms.internal.ads;

public class zzfyn {
}
