/*
 * Asks canRequestAds on every call, with no caching, so a change in consent is seen at the next
 * check.
 */
package consent;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zza;

/**
 * Whether the app may request ads: the consent information allows ad requests.
 */
public class ConsentChecker {

    public static boolean canShowAds(Context context) {
        return zza.zza(context).zzb().canRequestAds();
    }
}
