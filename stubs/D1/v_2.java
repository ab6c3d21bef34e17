/*
 * Stand-in for the Mobile Ads SDK's version info (play-services-ads is not served; ads are not
 * rebuilt).
 */
package D1;

public class v_2 {

    public final int major;
    public final int minor;
    public final int micro;

    public v_2(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }
}
