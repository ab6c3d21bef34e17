/*
 * Stand-in for the Mobile Ads SDK's preload listener (play-services-ads is not served; ads are
 * not rebuilt).
 */
package V1;

public interface a_2 {
}
