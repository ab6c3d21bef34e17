/*
 * Both callback methods end in onConsentFormDismissed on the splash screen's callback. A kind 4
 * instance forwards a failure there. The kind 5 instance logs any error, may start ads, and opens
 * MainActivity in every case, so a consent error never holds the app at the splash screen.
 */
package consent;

import android.util.Log;

import com.cydania.goodmorningsms.activity.SplashActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * The consent callbacks, told apart by kind. Kind 5 (delegate: the splash screen) hears that
 * consent gathering is complete: it starts the ads once when they may be requested, then opens
 * MainActivity. Kind 4 (delegate: a kind 5 callback) hears that the consent update failed and
 * hands the error on.
 */
public class ConsentCallback implements ConsentForm.OnConsentFormDismissedListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final int kind;
    public final Object delegate;

    public ConsentCallback(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Valid only when the delegate is a ConsentCallback, which is the kind 4 case; a kind 5
     * instance would throw ClassCastException here.
     */
    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        ((ConsentCallback) delegate).onConsentFormDismissed(error);
    }

    @Override
    public void onConsentFormDismissed(FormError error) {
        SplashActivity activity = (SplashActivity) delegate;
        if (error != null) {
            Log.w("SplashActivity", "Consent: " + error.getMessage());
        }
        // getAndSet(true) returns the old value, so initialize runs at most once. The first call
        // sees false and starts ads; later calls see true and skip it.
        if (ConsentChecker.canShowAds(activity) && !activity.adsStarted.getAndSet(true)) {
            MobileAds.initialize(activity);
        }
        activity.openMainActivity();
    }
}
