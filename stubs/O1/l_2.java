/*
 * Stand-in for the Mobile Ads SDK's logger (play-services-ads is not served; ads are not rebuilt).
 */
package O1;

import android.util.Log;

public class l_2 {

    public static void c(String message) {
        Log.w("Ads", message);
    }

    public static void d(String message, Throwable e) {
        Log.e("Ads", message, e);
    }
}
