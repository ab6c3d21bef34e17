/*
 * Stand-in for the User Messaging Platform's consent information type (UMP is not served): its
 * update listeners.
 */
package com.google.android.ump;

/**
 * Declares no methods here; UMP's ConsentInformation declares requestConsentInfoUpdate,
 * canRequestAds, getConsentStatus and reset.
 */
public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
