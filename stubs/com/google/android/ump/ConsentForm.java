/*
 * Stand-in for the User Messaging Platform's consent form type (UMP is not served): its dismissed
 * listener.
 */
package com.google.android.ump;

/**
 * No show() here; UMP's ConsentForm has show(Activity, OnConsentFormDismissedListener).
 */
public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
