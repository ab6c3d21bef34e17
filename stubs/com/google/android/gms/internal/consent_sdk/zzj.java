/*
 * Stand-in for the User Messaging Platform's consent information (UMP is not served): a plain
 * consent stand-in. The update succeeds at once and needs no form; ads may be requested once an
 * update has succeeded. Like UMP, it keeps that state in the app's preferences.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentInformation;

import consentparams.ConsentParams;

public class zzj implements ConsentInformation {

    private final SharedPreferences preferences;

    zzj(Context context) {
        preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public boolean canRequestAds() {
        return preferences.getBoolean("updated", false);
    }

    /**
     * onSuccess runs before this call returns, and activity and params go unused; UMP answers
     * later, after its server request completes.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentParams params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        preferences.edit().putBoolean("updated", true).apply();
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
