/*
 * Declares three calls, one each for interstitial, rewarded and banner handlers. Each takes a
 * context, placement info and its handler; the banner call also takes a layout, width and height.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import y4.c_2;

public interface e_2 {
    void c(Context context, c_2 placementInfo, ScarInterstitialAdHandler scarAdHandler);

    void a(Context context, c_2 placementInfo, ScarRewardedAdHandler scarAdHandler);

    void b(Context context, RelativeLayout relativeLayout, c_2 placementInfo, int width, int height, ScarBannerAdHandler scarAdHandler);
}
