/*
 * Gathers the setup steps the tests share. freshProcess clears state between tests, firebaseTree
 * feeds the Firebase database a JSON file, and launch runs the splash screen and then the main
 * screen. idle, settle, shown and tapDrawerItem move the main looper and inspect the drawer
 * screen. Tests call freshProcess first, and call firebaseTree before launch so that the first
 * sync reads the file.
 */
package com.cydania.goodmorningsms.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.cydania.goodmorningsms.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.bridge.TaggedHolder;

/**
 * Test helper: starts the current app as the launcher does, from a fresh process state.
 */
public final class CurrentApp {

    private CurrentApp() {
    }

    /** Forgets what a process would not keep across a restart, and any Firebase tree file. */
    public static void freshProcess() {
        // Clearing the static holder mimics a new process, where statics start empty; otherwise a
        // value from an earlier test would leak into the next.
        TaggedHolder.current = null;
        FirebaseAuth.getInstance().signOut();
        // With the property cleared, no tree file is set until firebaseTree sets one again.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    /** Points the Firebase database stand-in at a new file holding this JSON tree. */
    public static File firebaseTree(String json) throws Exception {
        File file = File.createTempFile("firebase", ".json");
        // The file is deleted when the JVM exits; the returned handle lets a test rewrite the tree
        // in the middle of a test.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
        return file;
    }

    public static void idle() {
        // Advancing the main looper clock by one second runs posted tasks and delayed tasks due
        // within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer's slide run: Robolectric draws no frames by itself. */
    public static void settle(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twelve rounds of 100 ms give 1.2 seconds of looper time. Each round draws the decor view
        // onto a 1x1 bitmap so the drawer's animation gets a frame to step.
        for (int frame = 0; frame < 12; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Starts the splash screen and then the MainActivity it opens. */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen is expected to have started MainActivity; its intent is reused so the
        // main screen sees the same extras.
        Intent main = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        return activity;
    }

    /** Runs the step while no file may grow past the given size, as on a storage that fills up. */
    public static void withFileSizeLimit(long bytes, Runnable step) throws Exception {
        String pid = String.valueOf(ProcessHandle.current().pid());
        // Reads the current soft file-size limit of this JVM process so it can be put back
        // afterwards; readAllBytes blocks until prlimit closes its output.
        Process query = new ProcessBuilder("prlimit", "--pid", pid, "--fsize", "--output=SOFT", "--noheadings", "--raw").start();
        String before = new String(query.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // The trailing colon sets only the soft limit and leaves the hard limit as it was.
        new ProcessBuilder("prlimit", "--pid", pid, "--fsize=" + bytes + ":").inheritIO().start().waitFor();
        try {
            step.run();
        } finally {
            // Restoring in finally keeps later tests free of the limit even when the step throws.
            new ProcessBuilder("prlimit", "--pid", pid, "--fsize=" + before + ":").inheritIO().start().waitFor();
        }
    }

    /** The fragment that the drawer screen shows. */
    public static Fragment shown(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // With a NavHostFragment, the screen on view is its primary navigation fragment; otherwise
        // the found fragment itself is returned, which may be null.
        if (fragment instanceof NavHostFragment) {
            return fragment.getChildFragmentManager().getPrimaryNavigationFragment();
        }
        return fragment;
    }

    /** Taps a drawer item. */
    public static void tapDrawerItem(MainActivity activity, int id) {
        com.google.android.material.navigation.NavigationView navView = activity.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(id, 0);
        idle();
    }
}
