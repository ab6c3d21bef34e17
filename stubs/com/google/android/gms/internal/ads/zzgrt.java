/*
 * Stand-in for the Mobile Ads SDK's string helper (play-services-ads is not served; ads are not
 * rebuilt).
 */
package com.google.android.gms.internal.ads;

public class zzgrt {

    /** The text, or an empty string for null. */
    public static String zza(String text) {
        return text == null ? "" : text;
    }
}
