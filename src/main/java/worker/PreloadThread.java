/*
 * run sleeps for SPLASH_DELAY_MS, that is 3000 ms, then posts openMainActivity to the main thread.
 * An interrupt during the sleep ends the thread without opening anything. The caller must start
 * the thread; it runs on its own thread, and only the final call is posted to the main one.
 */
package worker;

import com.cydania.goodmorningsms.activity.SplashActivity;

/**
 * The splash screen's fallback: opens MainActivity on the main thread after the splash delay, so
 * the splash never hangs when consent does not answer. openMainActivity lets only the first
 * opener through.
 */
public class PreloadThread extends Thread {

    public static final long SPLASH_DELAY_MS = 3000;

    private final SplashActivity activity;

    public PreloadThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SPLASH_DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        // Activity calls must run on the main thread, so the call is posted there rather than made
        // from this thread.
        activity.runOnUiThread(activity::openMainActivity);
    }
}
