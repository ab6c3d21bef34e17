/*
 * Stand-in for the Mobile Ads SDK's flags (play-services-ads is not served; ads are not rebuilt):
 * each flag with its default value, and the reader that answers it. With no server
 * configuration every flag keeps its default.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbhe {

    /** Preload limit for app-open ads. */
    public static final zzbhe zzfu = new zzbhe(1);
    /** Preload limit for interstitials. */
    public static final zzbhe zzfs = new zzbhe(2);
    /** Preload limit for rewarded ads. */
    public static final zzbhe zzft = new zzbhe(2);
    /** Retries of the signal WebView setup. */
    public static final zzbhe zzlg = new zzbhe(false);
    /** Attempt limit of the signal WebView setup. */
    public static final zzbhe zzlh = new zzbhe(3);
    /** Keeps overlay session tokens out. */
    public static final zzbhe zzmV = new zzbhe(false);

    private final Object defaultValue;

    private zzbhe(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Loads the flags for a context; the stand-in has no server values to load. */
    public static void zza(Context context) {
    }

    public static final class Values {

        public Object zzd(zzbhe flag) {
            return flag.defaultValue;
        }
    }
}
