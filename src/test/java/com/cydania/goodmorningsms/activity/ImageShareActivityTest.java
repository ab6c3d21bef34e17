/*
 * Starts the picture-making screen with a fixed message and checks its controls. A palette swatch
 * recolours the image container, and the message text keeps its dimension on a dense screen. Send
 * writes a JPEG under the app's files and shares it by content URI, while save writes to a
 * document the user picks. Back shows a loaded interstitial ad once before closing. Every test
 * goes through start, which passes the message extra and idles the looper so posted work finishes.
 */
package com.cydania.goodmorningsms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydania.goodmorningsms.R;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ImageShareActivity start() {
        Intent intent = new Intent(app, ImageShareActivity.class).putExtra("message", "Good morning!");
        ImageShareActivity activity = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
        CurrentApp.idle();
        return activity;
    }

    /** A whole JPEG stream: start-of-image marker first, end-of-image marker last. */
    private static boolean isJpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Checks the first two bytes for the start-of-image marker FF D8 and the last two for the
        // end-of-image marker FF D9, so a file cut short fails. The length guard keeps the indexes
        // in range for tiny files.
        return bytes.length > 4 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8
                && (bytes[bytes.length - 2] & 0xff) == 0xff && (bytes[bytes.length - 1] & 0xff) == 0xd9;
    }

    @Test
    public void swatchTapChangesTheBackground() {
        ImageShareActivity activity = start();
        RecyclerView palette = activity.findViewById(R.id.rv_color_palette);
        // The swatch at adapter position 5 must map to entry 5 of the color array, so view holder
        // positions and array indexes are expected to match.
        palette.findViewHolderForAdapterPosition(5).itemView.performClick();
        int[] colors = app.getResources().getIntArray(R.array.androidcolors);
        assertEquals(colors[5], ((ColorDrawable) activity.findViewById(R.id.image_container).getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void messageTextHasItsDimensionSizeOnADenseScreen() {
        TextView message = start().findViewById(R.id.tv_message);
        // getDimension returns pixels scaled for xhdpi, and the 0.5 tolerance absorbs rounding of
        // the text size.
        assertEquals(app.getResources().getDimension(R.dimen.font_size_big), message.getTextSize(), 0.5f);
    }

    @Test
    public void sendWritesAJpegAndSharesItsContentUri() throws Exception {
        ImageShareActivity activity = start();
        activity.findViewById(R.id.btn_send).performClick();
        // The pictures folder is expected to hold exactly one file after one send, so a leftover
        // or a second write fails the length check.
        File[] pictures = new File(app.getFilesDir(), "Good Morning").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(isJpeg(pictures[0]));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // carries the picture URI.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is expected to equal the package name, the name under which the app serves
        // its files.
        assertEquals(app.getPackageName(), stream.getAuthority());
    }

    @Test
    public void saveWritesAJpegToThePickedDocument() throws Exception {
        ImageShareActivity activity = start();
        activity.findViewById(R.id.btn_save).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        // Request code 40 is the code the activity's result handling is expected to match when the
        // document comes back.
        assertEquals(40, request.requestCode);

        File document = File.createTempFile("picked", ".jpg");
        document.deleteOnExit();
        // A file URI to a temp file plays the picked document, so the written bytes can be read
        // back from disk.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        assertTrue(isJpeg(document));
        assertEquals(activity.getString(R.string.message_successfully_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsALoadedInterstitialOnlyOnce() {
        ImageShareActivity activity = start();
        // A one-element array lets the anonymous ad class increase the count from inside its
        // method.
        int[] shows = {0};
        activity.interstitialAd = new InterstitialAd() {
            // The callback setter ignores its argument, so show does nothing but count calls.
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
                shows[0]++;
            }
        };
        // The first back should show the ad and keep the activity open; the second should finish
        // without showing it again.
        activity.onBackPressed();
        assertEquals(1, shows[0]);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(1, shows[0]);
        assertTrue(activity.isFinishing());
    }
}
