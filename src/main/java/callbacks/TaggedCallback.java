/*
 * Runs when the consent information update succeeds. It passes the held activity and callback to
 * UserMessagingPlatform, which shows a form only if one is required and then calls the callback's
 * onConsentFormDismissed, with a null error on success.
 */
package callbacks;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import consent.ConsentCallback;

/**
 * Kind 5: hears that the consent information was updated, loads and shows the consent form if one
 * is required, then reports completion to the callback.
 */
public class TaggedCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final int kind;
    public final Activity activity;
    public final ConsentCallback callback;

    public TaggedCallback(int kind, Activity activity, ConsentCallback callback) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The callback must have the splash screen as its delegate, because its
        // onConsentFormDismissed casts the delegate to SplashActivity.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback);
    }
}
