/*
 * Stand-in for the Mobile Ads SDK's ad inspector listener binder (play-services-ads is not
 * served; ads are not rebuilt).
 */
package K1;

public class Y0_2 {
}
