/*
 * Stand-in for AdMob's initialization status (play-services-ads is not served; ads are not
 * rebuilt).
 */
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods here; AdMob's InitializationStatus has getAdapterStatusMap() with each
 * adapter's state.
 */
public interface InitializationStatus {
}
