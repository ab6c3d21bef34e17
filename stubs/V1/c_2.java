/*
 * Stand-in for the Mobile Ads SDK's ad preloader (play-services-ads is not served; ads are not
 * rebuilt).
 */
package V1;

public class c_2 {

    /** Releases the preloader; the stand-in holds nothing. */
    public void k() {
    }
}
