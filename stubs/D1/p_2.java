/*
 * Stand-in for the Mobile Ads SDK's ad inspector listener (play-services-ads is not served; ads
 * are not rebuilt).
 */
package D1;

public interface p_2 {

    void a();
}
