/*
 * Stand-in for the Mobile Ads SDK's preload client (play-services-ads is not served; ads are not
 * rebuilt): with no ad server there is nothing to preload.
 */
package D1;

import K1.V0_2;

import android.content.Context;

import java.util.List;

public class A_2 {

    public static A_2 a(Context context) {
        return new A_2();
    }

    public void zze(List<?> configurations, V0_2 callback) {
    }
}
