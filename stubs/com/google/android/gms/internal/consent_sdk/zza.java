/*
 * Stand-in for the User Messaging Platform's entry point (UMP is not served): a plain consent
 * stand-in. zza(context).zzb() is the consent information of the app.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class zza {

    private final Context context;

    private zza(Context context) {
        this.context = context.getApplicationContext();
    }

    public static zza zza(Context context) {
        return new zza(context);
    }

    public zzj zzb() {
        return new zzj(context);
    }
}
