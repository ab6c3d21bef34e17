/*
 * Stand-in for the Mobile Ads SDK's query info generator (play-services-ads is not served; ads
 * are not rebuilt).
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzcdd {

    void zzj(IObjectWrapper webView);

    IObjectWrapper zzm(IObjectWrapper context, IObjectWrapper client, String origin, IObjectWrapper callback);
}
