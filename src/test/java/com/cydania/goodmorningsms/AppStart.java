/*
 * start turns a class name into a launcher intent, then repeats the same steps for each screen. It
 * builds and sets up that activity, lets the main looper run five seconds of queued work, draws
 * the window into a bitmap, saves it and prints a line, then takes the next activity the app asked
 * to start. The loop ends when nothing was started, the intent has no component, or ten screens
 * have been shown.
 */
package com.cydania.goodmorningsms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here; not a test (the test command does not pick it
 * up). Launches the launcher activity, or the one named by -Dstart.activity, follows every
 * activity the app itself starts, prints each screen's class and title and saves a PNG of it under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The default is the splash screen; any other class name given must be an Activity, or
        // asSubclass throws.
        String name = System.getProperty("start.activity",
                "com.cydania.goodmorningsms.activity.SplashActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of ten keeps two screens that start each other from looping forever.
        for (int step = 1; intent != null && intent.getComponent() != null && step <= 10; step++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs main-looper tasks posted up to five seconds ahead, so delayed UI work has
            // finished before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            View root = activity.getWindow().getDecorView();
            // Math.max(1, ...) keeps a window that was never laid out, at 0x0, from making
            // createBitmap throw; such a screen is saved as a single pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()),
                    Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, step + "-" + type.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CharSequence title = activity.getTitle();
            // When the activity has a support action bar, its title replaces the activity title,
            // since that bar is where the title is shown.
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
            }
            System.out.println("Screen " + step + ": " + type.getName() + " \"" + title + "\" -> " + png.getPath());
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed once; null ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
