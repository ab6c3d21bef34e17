/*
 * Takes the result of an interstitial load and stores the ad on the screen that asked for it,
 * through keep, which casts the held activity by kind. On a successful load it also attaches the
 * handler that decides what happens when the ad closes. The activity must be a MainActivity for
 * kind 3 and an ImageShareActivity for any other kind, or the casts throw ClassCastException.
 */
package ads;

import android.app.Activity;

import com.cydania.goodmorningsms.activity.ImageShareActivity;
import com.cydania.goodmorningsms.activity.MainActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial load callback of the current app. Kind 3 (MainActivity) keeps the ad until it
 * is dismissed, then loads the next. Kind 2 (the picture screen) keeps it so that back can show it
 * once, and leaves the screen when it is dismissed. A failed load clears the screen's ad.
 */
public class AdLoadCallback extends InterstitialAdLoadCallback {

    private final Activity activity;
    private final int kind;

    public AdLoadCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // The ad is stored before its callback is attached. Both act on the same object, so the
        // dismiss handler still applies when the screen shows the ad later.
        keep(ad);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Every kind other than 3 takes the else branch, so kind 2 is not tested for
                // itself.
                if (kind == 3) {
                    // Clearing before the reload leaves the screen with no ad until the new load
                    // reports back through onAdLoaded or onAdFailedToLoad.
                    keep(null);
                    ((MainActivity) activity).loadInterstitialAd();
                } else {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        keep(null);
    }

    private void keep(InterstitialAd ad) {
        if (kind == 3) {
            ((MainActivity) activity).setInterstitialAd(ad);
        } else {
            ((ImageShareActivity) activity).interstitialAd = ad;
        }
    }
}
