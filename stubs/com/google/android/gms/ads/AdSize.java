/*
 * Stand-in for AdMob's banner size (play-services-ads is not served; ads are not rebuilt).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The anchored adaptive banner for a width in dp: a strip of the standard banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        // Always 50 high here; AdMob derives the height from the screen.
        return new AdSize(width, 50);
    }
}
