/*
 * Stand-in for AdMob's ad request (play-services-ads is not served; ads are not rebuilt).
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * build() ignores all targeting here; AdMob's Builder also offers methods such as
         * addKeyword and setContentUrl.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
