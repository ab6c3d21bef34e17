/*
 * Stand-in for the User Messaging Platform (UMP is not served): a plain consent stand-in. No
 * consent form is ever required, so none is shown and the listener hears at once that it is done.
 */
package com.google.android.ump;

import android.app.Activity;

public class UserMessagingPlatform {

    /**
     * Only this method here; UMP's UserMessagingPlatform also has getConsentInformation and
     * loadConsentForm.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
