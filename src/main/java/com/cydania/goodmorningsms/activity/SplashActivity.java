/*
 * Shows the splash screen, starts a PreloadThread, and creates the shared TaggedHolder.current if
 * there is none, then asks it for a consent update with a ConsentCallback. When the holder's
 * delegate already allows ad requests, MobileAds is initialised and MainActivity opens straight
 * away. Back presses are ignored here.
 */
package com.cydania.goodmorningsms.activity;

import consent.ConsentCallback;

import util.ErrorLogger;

import worker.PreloadThread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.cydania.goodmorningsms.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.TaggedHolder;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * getAndSet lets the initialise-and-open step run at most once per activity instance.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    public final AtomicBoolean mainOpened = new AtomicBoolean(false);
    public static final int INITIAL_COUNT = 0;
    public long startTime;
    public TaggedHolder taggedHolder;

    public final void openMainActivity() {
        // The flag keeps later calls from starting MainActivity twice; finish removes the splash
        // from the back stack.
        if (mainOpened.getAndSet(true)) return;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_splash);

            PreloadThread preloadThread = new PreloadThread(this);
            preloadThread.start();

            Context applicationContext = getApplicationContext();
            if (TaggedHolder.current == null) {
                // The shared holder is built with the application context, so it does not keep
                // this activity alive.
                TaggedHolder.current = new TaggedHolder(applicationContext);
            }

            taggedHolder = TaggedHolder.current;
            taggedHolder.requestConsentUpdate(this, new ConsentCallback(this, 5));

            // Ads are initialised only once, when consent already allows requests
            if (((zzj) taggedHolder.delegate).canRequestAds() && !adsStarted.getAndSet(true)) {
                MobileAds.initialize(this);
                openMainActivity();
            }
        } catch (Exception e) {
            ErrorLogger.log(e, "Exception: ", "SplashActivity");
        }
    }
}
