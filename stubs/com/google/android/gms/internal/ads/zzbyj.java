/*
 * Stand-in for the Mobile Ads SDK's query info source (play-services-ads is not served; ads are
 * not rebuilt): there is no SDK, so there is no query info generator.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzbyj {

    public static zzcdd zza(Context context) {
        return null;
    }
}
