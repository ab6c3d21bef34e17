/*
 * Reacts only to a successful load, by making the banner view visible. Until then, and after a
 * failed load, this listener leaves the view's visibility untouched.
 */
package ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Kind 2: shows the exit panel's banner once it has loaded.
 */
public class AdViewListener extends AdListener {

    private final AdView adView;
    private final int kind;

    public AdViewListener(AdView adView, int kind) {
        this.adView = adView;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
