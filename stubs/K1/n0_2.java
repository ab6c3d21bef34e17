/*
 * Stand-in for the Mobile Ads SDK's remote client interface (play-services-ads is not served;
 * ads are not rebuilt), with the calls that MobileAds.java makes on it.
 */
package K1;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface n0_2 {

    void zzf(float volume);

    void zzh(boolean muted);

    void zzi(IObjectWrapper context, String adUnitId);

    String zzm();

    void zzn(String adapterClassName);

    void zzs();

    void zzt(Y0_2 listener);

    void zzu(boolean enabled);

    void zzv(String plugin);

    void zzw();
}
