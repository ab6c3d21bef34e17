/*
 * Stand-in for the Mobile Ads SDK's request configuration (play-services-ads is not served; ads
 * are not rebuilt).
 */
package D1;

public class t_2 {
}
