/*
 * Stand-in for the Mobile Ads SDK's internal client holder (play-services-ads is not served; ads
 * are not rebuilt), with the members that MobileAds.java uses. There is no SDK behind it:
 * initialization completes at once on the main looper and no remote client is ever bound.
 */
package K1;

import D1.b_2;
import D1.t_2;
import V1.c_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class a1_2 {

    private static final a1_2 instance = new a1_2();

    /** The ad formats that can be preloaded. */
    public static final Set<b_2> l = EnumSet.of(b_2.APP_OPEN_AD, b_2.INTERSTITIAL, b_2.REWARDED);

    /** Guards the initialization state g, h and f. */
    public final Object d = new Object();
    /** Guards preload submissions. */
    public final Object e = new Object();
    /** Guards the client j. */
    public final Object i = new Object();
    /** Cached adapter statuses; the stand-in has no adapters. */
    public final List<Object> f = new ArrayList<>();
    /** Initialization started. */
    public boolean g;
    /** Initialization completed. */
    public boolean h;
    /** The remote client; none in the stand-in. */
    public n0_2 j;
    public t_2 k = new t_2();
    public c_2 a;
    public c_2 b;
    public c_2 c;

    public static a1_2 d() {
        return instance;
    }

    public void e(Context context, OnInitializationCompleteListener listener) {
        synchronized (d) {
            g = true;
            h = true;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(f()));
        }
    }

    /** Binds the remote client; the stand-in has none to bind. */
    public void b(Context context) {
    }

    public InitializationStatus f() {
        return new InitializationStatus() {
        };
    }
}
