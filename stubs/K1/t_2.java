/*
 * Stand-in for the Mobile Ads SDK's flag registry holder (play-services-ads is not served; ads
 * are not rebuilt).
 */
package K1;

import com.google.android.gms.internal.ads.zzbhe;

public class t_2 {

    public static final t_2 e = new t_2();

    public final zzbhe.Values c = new zzbhe.Values();
}
