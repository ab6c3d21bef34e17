/*
 * Stand-in for the Mobile Ads SDK's preload configuration (play-services-ads is not served; ads
 * are not rebuilt): ad unit id a, format a() and buffer size d.
 */
package V1;

public class b_2 {

    public final String a;
    public final int d;
    private final D1.b_2 format;

    public b_2(String adUnitId, D1.b_2 format, int bufferSize) {
        this.a = adUnitId;
        this.format = format;
        this.d = bufferSize;
    }

    public D1.b_2 a() {
        return format;
    }
}
