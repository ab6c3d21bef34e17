/*
 * Stand-in for the Mobile Ads SDK's ad formats (play-services-ads is not served; ads are not
 * rebuilt).
 */
package D1;

public enum b_2 {
    APP_OPEN_AD,
    INTERSTITIAL,
    REWARDED
}
