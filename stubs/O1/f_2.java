/*
 * Stand-in for the Mobile Ads SDK's preload helpers (play-services-ads is not served; ads are not
 * rebuilt).
 */
package O1;

import V1.b_2;

import android.content.Context;

public class f_2 {
    /** The form in which a preload configuration is sent to the SDK; here the configuration itself. */
    public static Object p(Context context, b_2 configuration) {
        return configuration;
    }
}
