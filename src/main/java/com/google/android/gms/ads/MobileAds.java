package com.google.android.gms.ads;

import D1.A_2;
import D1.p_2;
import D1.t_2;
import D1.v_2;

import K1.V0_2;
import K1.Y0_2;
import K1.a1_2;
import K1.n0_2;

import O1.f_2;
import O1.l_2;

import V1.c_2;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.mediation.rtb.RtbAdapter;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbhe;
import com.google.android.gms.internal.ads.zzbyj;
import com.google.android.gms.internal.ads.zzcdd;
import com.google.android.gms.internal.ads.zzgrt;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

/**
 * The central class to access the Google Mobile Ads SDK.
 */
public class MobileAds {

    /**
     * The error domain of the Mobile Ads SDK.
     */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    /**
     * Initializes the Google Mobile Ads SDK.
     *
     * @param context the Android {@link Context} for the application.
     */
    public static void initialize(Context context) {
        // A null listener means initialization runs with no completion callback.
        a1_2.d().e(context, null);
    }

    /**
     * Initializes the Google Mobile Ads SDK with a completion listener.
     *
     * @param context  the Android {@link Context} for the application.
     * @param listener the listener notified when initialization has completed.
     */
    public static void initialize(Context context,
            OnInitializationCompleteListener listener) {
        a1_2.d().e(context, listener);
    }

    /**
     * Disables the initialization of mediation adapters.
     *
     * @param context the Android {@link Context} for the application.
     */
    public static void disableMediationAdapterInitialization(Context context) {
        a1_2 instance = a1_2.d();
        // Lock i guards j, so the check and the call below see the same client.
        synchronized (instance.i) {
            instance.b(context);

            if (instance.j != null) {
                try {
                    // Never runs. It keeps the RemoteException catch legal, because Java rejects
                    // catching a checked exception the try block cannot throw.
                    if (false) {
                        throw new RemoteException();
                    }
                    instance.j.zzs();
                } catch (RemoteException e) {
                    l_2.c("Unable to disable mediation adapter initialization.");
                }
            }
        }
    }

    /**
     * Gets the initialization status of the Google Mobile Ads SDK.
     *
     * @return the {@link InitializationStatus} for the Google Mobile Ads SDK.
     */
    public static InitializationStatus getInitializationStatus() {
        return a1_2.d().f();
    }

    /**
     * Retrieves the internal version of the Google Mobile Ads SDK.
     *
     * @return the Google Mobile Ads SDK's internal version, or an empty string if unavailable.
     */
    private static String getInternalVersion() {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            // If this check does not stop execution, the null test below still returns an empty
            // string instead of calling a missing client.
            Preconditions.checkState(instance.j != null, "MobileAds.initialize() must be called prior to getting version string.");

            if (instance.j == null) {
                return "";
            }

            try {
                if (false) {
                    throw new RemoteException();
                }
                return zzgrt.zza(instance.j.zzm());
            } catch (RemoteException e) {
                l_2.d("Unable to get internal version.", e);
                return "";
            }
        }
    }

    /**
     * Retrieves the {@link t_2} for the Google Mobile Ads SDK.
     */
    public static t_2 getRequestConfiguration() {
        return a1_2.d().k;
    }

    /**
     * Retrieves the version of the Google Mobile Ads SDK.
     *
     * @return the Google Mobile Ads SDK's version.
     */
    public static v_2 getVersion() {
        a1_2.d();
        // The constant "24.9.0" splits into three parts, giving 24, 9, 0. Any other part count or
        // a non-numeric part yields 0.0.0.
        String[] split = TextUtils.split("24.9.0", "\\.");
        if (split.length != 3) {
            return new v_2(0, 0, 0);
        }
        try {
            return new v_2(
                    Integer.parseInt(split[0]),
                    Integer.parseInt(split[1]),
                    Integer.parseInt(split[2]));
        } catch (NumberFormatException unused) {
            return new v_2(0, 0, 0);
        }
    }

    /**
     * Opens the ad inspector.
     *
     * @param context          the {@link Context}
     * @param onAdInspectorClosedListener listener notified if the ad inspector cannot be opened.
     */
    public static void openAdInspector(Context context,
            p_2 onAdInspectorClosedListener) {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            instance.b(context);

            if (instance.j != null) {
                try {
                    if (false) {
                        throw new RemoteException();
                    }
                    // The listener is only notified when this call throws. If the client is
                    // absent, nothing happens and the listener is never called.
                    instance.j.zzt(new Y0_2());
                } catch (RemoteException e) {
                    l_2.c("Unable to open the ad inspector.");
                    if (onAdInspectorClosedListener != null) {
                        onAdInspectorClosedListener.a();
                    }
                }
            }
        }
    }

    /**
     * Opens a debug menu for the Google Mobile Ads SDK.
     *
     * @param context         the Android {@link Context}
     * @param adUnitIdForTest an ad unit ID passed to the debug menu
     */
    public static void openDebugMenu(Context context, String adUnitIdForTest) {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            Preconditions.checkState(instance.j != null, "MobileAds.initialize() must be called prior to opening debug menu.");

            if (instance.j == null) {
                return;
            }

            try {
                if (false) {
                    throw new RemoteException();
                }
                instance.j.zzi(ObjectWrapper.wrap(context), adUnitIdForTest);
            } catch (RemoteException e) {
                l_2.d("Unable to open debug menu.", e);
            }
        }
    }

    /**
     * Sets whether to enable the collection of the publisher's first-party ID.
     *
     * @param publisherFirstPartyIdEnabled whether to enable the collection.
     */
    public static boolean putPublisherFirstPartyIdEnabled(boolean publisherFirstPartyIdEnabled) {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            Preconditions.checkState(instance.j != null, "MobileAds.initialize() must be called prior to enable/disable the publisher first-party ID.");
            // Returns true only once the call has reached the client. A missing client or a remote
            // failure returns false.
            try {
                n0_2 client = instance.j;
                if (client != null) {
                    if (false) {
                        throw new RemoteException();
                    }
                    client.zzu(publisherFirstPartyIdEnabled);
                    return true;
                }
            } catch (RemoteException e) {
                l_2.d("Unable to " + (publisherFirstPartyIdEnabled ? "enable" : "disable")
                        + " the publisher first-party ID.", e);
            }
            return false;
        }
    }

    /**
     * Registers a custom tabs session.
     *
     * @return the registered session, or {@code null} if registration failed.
     */
    public static CustomTabsSession registerCustomTabsSession(
            Context context,
            CustomTabsClient activity,
            String url,
            CustomTabsCallback delegate) {
        a1_2.d();
        // This method must run on the main UI thread.
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        zzcdd generator = zzbyj.zza(context);
        if (generator == null) {
            l_2.c("Internal error, query info generator is null.");
            return null;
        }
        try {
            if (false) {
                throw new RemoteException();
            }
            // The returned wrapper is unwrapped and cast to CustomTabsSession. An
            // IllegalArgumentException is treated like a remote failure and yields null.
            return (CustomTabsSession) ObjectWrapper.unwrap(generator.zzm(ObjectWrapper.wrap(context), ObjectWrapper.wrap(activity), url, ObjectWrapper.wrap(delegate)));
        } catch (RemoteException | IllegalArgumentException e) {
            l_2.d("Unable to register custom tabs session. Error: ", e);
            return null;
        }
    }

    /**
     * Register an {@link RtbAdapter} with the Google Mobile Ads SDK.
     *
     * @param adapterClass a class that extends {@link RtbAdapter}
     */
    public static void registerRtbAdapter(
            Class<? extends RtbAdapter> adapterClass) {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            // Without a client this is a silent no-op. No initialization check is raised here,
            // unlike the other setters.
            if (instance.j != null) {
                try {
                    if (false) {
                        throw new RemoteException();
                    }
                    instance.j.zzn(adapterClass.getCanonicalName());
                } catch (RemoteException e) {
                    l_2.d("Unable to register RtbAdapter", e);
                }
            }
        }
    }

    /**
     * Registers a webview.
     *
     * @param webView the {@link WebView} to register.
     */
    public static void registerWebView(WebView webView) {
        a1_2.d();
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");

        // A null webview is logged and ignored before any generator lookup.
        if (webView == null) {
            l_2.c("The webview to be registered cannot be null.");
            return;
        }

        zzcdd generator = zzbyj.zza(webView.getContext());
        if (generator == null) {
            l_2.c("Internal error, query info generator is null.");
            return;
        }

        try {
            if (false) {
                throw new RemoteException();
            }
            generator.zzj(ObjectWrapper.wrap(webView));
        } catch (RemoteException e) {
            l_2.d("", e);
        }
    }

    /**
     * Sets the app's mute state.
     *
     * @param appMuted {@code true} if the app should be muted; {@code false} otherwise
     */
    public static void setAppMuted(boolean appMuted) {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            Preconditions.checkState(instance.j != null, "MobileAds.initialize() must be called prior to setting app muted state.");

            if (instance.j == null) {
                return;
            }

            try {
                if (false) {
                    throw new RemoteException();
                }
                instance.j.zzh(appMuted);
            } catch (RemoteException e) {
                l_2.d("Unable to set app mute state.", e);
            }
        }
    }

    /**
     * Sets the app's volume, given as a floating point number from 0.0 to 1.0.
     *
     * @param appVolume a floating point number from 0.0 to 1.0
     */
    public static void setAppVolume(float appVolume) {
        a1_2 instance = a1_2.d();
        // Validated before taking the lock, so an out-of-range value fails even without
        // initialization. Both 0.0 and 1.0 are accepted.
        Preconditions.checkArgument(appVolume >= 0.0f && appVolume <= 1.0f, "The app volume must be a value between 0 and 1 inclusive.");
        synchronized (instance.i) {
            Preconditions.checkState(instance.j != null, "MobileAds.initialize() must be called prior to setting the app volume.");

            if (instance.j == null) {
                return;
            }

            try {
                if (false) {
                    throw new RemoteException();
                }
                instance.j.zzf(appVolume);
            } catch (RemoteException e) {
                l_2.d("Unable to set app volume.", e);
            }
        }
    }

    private static void setPlugin(String plugin) {
        a1_2 instance = a1_2.d();
        synchronized (instance.i) {
            Preconditions.checkState(instance.j != null, "MobileAds.initialize() must be called prior to setting the plugin.");

            if (instance.j == null) {
                return;
            }

            try {
                if (false) {
                    throw new RemoteException();
                }
                instance.j.zzv(plugin);
            } catch (RemoteException e) {
                l_2.d("Unable to set plugin.", e);
            }
        }
    }

    /**
     * Sets the Google Mobile Ads SDK's {@link t_2}.
     *
     * @param requestConfiguration the configuration to set for the SDK.
     */
    public static void setRequestConfiguration(
            t_2 requestConfiguration) {
        a1_2 instance = a1_2.d();
        // Only null is rejected. No initialized client is needed to store the configuration.
        Preconditions.checkArgument(requestConfiguration != null, "Null passed to setRequestConfiguration.");
        synchronized (instance.i) {
            instance.k = requestConfiguration;
        }
    }

    /**
     * Checks the preload configurations, then starts preloading ads.
     **/
    @Deprecated
    public static void startPreload(
            Context context, List<V1.b_2> preloadConfigurations,
            V1.a_2 listener) {
        a1_2 instance = a1_2.d();
        zzbhe.zza(context);
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        for (V1.b_2 next : preloadConfigurations) {
            // The duplicate key joins format and a. For example, two configs with format REWARDED
            // and the same a produce a count of 2.
            String str = next.a() + "#" + next.a;
            Integer num = 0;
            if (hashMap.containsKey(str)) {
                num = (Integer) hashMap.get(str);
            }
            hashMap.put(str, Integer.valueOf(num + 1));
        }
        Iterator it = hashMap.entrySet().iterator();
        boolean error = false;
        while (true) {
            // Stops at the first duplicate found, so one message covers every duplicate pair.
            if (!it.hasNext()) {
                break;
            } else if (((Integer) ((Map.Entry) it.next()).getValue()).intValue() > 1) {
                hashSet.add("Preload configurations include duplicated ad unit IDs and ad format combinations");
                error = true;
                break;
            }
        }
        HashMap hashMap2 = new HashMap();
        for (V1.b_2 next2 : preloadConfigurations) {
            D1.b_2 format = next2.a();
            // Each unsupported config adds a message and sets error. Only supported formats are
            // counted toward the per-format limits.
            if (!a1_2.l.contains(next2.a())) {
                hashSet.add("PreloadConfiguration ad format is not supported:"
                        .concat(String.valueOf(next2.a())));
            } else {
                Integer num2 = 0;
                if (hashMap2.containsKey(format)) {
                    num2 = (Integer) hashMap2.get(format);
                }
                hashMap2.put(format, Integer.valueOf(num2 + 1));
                int buffer = next2.d;
                // Buffer sizes 0 through 15 pass. For example, 16 reports the maximum and -1
                // reports the lower bound.
                if (buffer > 15) {
                    hashSet.add("Preload configurations' buffer size exceeds the maximum limit 15 for " + format.name());
                } else {
                    if (buffer >= 0) {
                        continue;
                    }
                    hashSet.add("Preload configurations' buffer size less than 0 for " + format.name());
                }
            }
            // Reached only when the config was unsupported or its buffer was out of range. Valid
            // configs skip this via continue.
            error = true;
        }
        // Per-format caps come from these three flags. Any other supported format gets limit 0, so
        // even one config of it fails.
        EnumMap enumMap = new EnumMap(D1.b_2.class);
        enumMap.put(D1.b_2.APP_OPEN_AD,
                K1.t_2.e.c.zzd(zzbhe.zzfu));
        enumMap.put(D1.b_2.INTERSTITIAL,
                K1.t_2.e.c.zzd(zzbhe.zzfs));
        enumMap.put(D1.b_2.REWARDED,
                K1.t_2.e.c.zzd(zzbhe.zzft));
        for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
            D1.b_2 format = (D1.b_2) entry.getKey();
            Integer count = (Integer) entry.getValue();
            Integer limit = 0;
            if (enumMap.containsKey(format)) {
                limit = (Integer) enumMap.get(format);
            }
            // For example, three INTERSTITIAL configs against a cap of 2 add a message naming
            // limit 2.
            if (count > limit) {
                hashSet.add("Preload configurations' size exceeds the maximum limit " + limit + " for " + format.name());
                error = true;
            }
        }
        Status status;
        if (error) {
            // Messages come from a HashSet, so repeated texts appear once and their order is
            // unspecified.
            StringBuilder sb = new StringBuilder();
            Iterator it2 = hashSet.iterator();
            while (it2.hasNext()) {
                sb.append((String) it2.next());
                if (it2.hasNext()) {
                    sb.append(", ");
                }
            }
            String string = sb.toString();
            l_2.c(string);
            status = new Status(CommonStatusCodes.ERROR, string);
        } else {
            status = Status.RESULT_SUCCESS;
        }
        String str2 = status.getStatusMessage();
        // A null status message is passed as an empty string.
        Preconditions.checkArgument(status.isSuccess(), str2 == null ? "" : str2);
        // Every config is converted and sent in input order. Lock e serializes preload
        // submissions.
        synchronized (instance.e) {
            ArrayList arrayList = new ArrayList();
            for (V1.b_2 configuration : preloadConfigurations) {
                arrayList.add(f_2.p(context, configuration));
            }
            try {
                if (false) {
                    throw new RemoteException();
                }
                // A remote failure is only logged, so callers get no signal that preloading did
                // not start.
                A_2.a(context).zze(arrayList,
                        new V0_2("com.google.android.gms.ads.internal.client.IAdPreloadCallback"));
            } catch (RemoteException e) {
                l_2.d("Unable to start preload.", e);
            }
        }
    }

    private static void stop() {
        a1_2 instance = a1_2.d();
        // The state flags and cached entries are reset under d first. The client is then shut down
        // under i. The two locks are taken one after another, never nested.
        synchronized (instance.d) {
            instance.h = false;
            instance.g = false;
            instance.f.clear();
        }
        synchronized (instance.i) {
            try {
                if (false) {
                    throw new RemoteException();
                }
                n0_2 client = instance.j;
                if (client != null) {
                    client.zzw();
                }
            } catch (RemoteException e) {
                l_2.d("Unable to stop the SDK.", e);
            }
            // Cleared even when zzw throws, so a later call sees no client.
            instance.j = null;
            c_2 first = instance.a;
            // Each of a, b and c is released with k() and then nulled. This makes a repeated stop
            // skip ones already released.
            if (first != null) {
                first.k();
                instance.a = null;
            }
            c_2 second = instance.b;
            if (second != null) {
                second.k();
                instance.b = null;
            }
            c_2 third = instance.c;
            if (third != null) {
                third.k();
                instance.c = null;
            }
        }
    }
}
