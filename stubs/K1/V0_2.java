/*
 * Stand-in for the Mobile Ads SDK's preload callback binder (play-services-ads is not served;
 * ads are not rebuilt).
 */
package K1;

public class V0_2 {

    public final String descriptor;

    public V0_2(String descriptor) {
        this.descriptor = descriptor;
    }
}
