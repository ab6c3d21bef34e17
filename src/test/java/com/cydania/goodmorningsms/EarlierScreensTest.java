/*
 * Drives the earlier screens under Robolectric. Each test builds activities, clicks their views
 * and checks the result in the local database, the started intents, the clipboard, toasts, or the
 * JSON file that firebaseTree returns. bundledDatabase runs the splash once to put the bundled
 * database in place and drops the intents that run started, so nextStarted sees only what the test
 * itself triggers.
 */
package com.cydania.goodmorningsms;

import static com.cydania.goodmorningsms.activity.CurrentApp.firebaseTree;
import static com.cydania.goodmorningsms.activity.CurrentApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cydania.goodmorningsms.activity.CurrentApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class EarlierScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearDatabaseFile() {
        // Clears whatever a test left under FirebaseDatabase.FILE_PROPERTY, so the next test does
        // not start with it set.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    private DatabaseHelper bundledDatabase() {
        // Setting up the splash copies the bundled file into the files directory, as
        // splashCopiesDatabaseAndOpensCards checks.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts MainActivity; clearing here keeps that intent out of nextStarted.
        shadowOf(app).clearNextStartedActivities();
        // The helper is opened after the copy, so it sees the bundled rows.
        return new DatabaseHelper(app.getFilesDir().getPath() + "/gmsms.sqlite");
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String pageText(ViewPager pager, int index) {
        // Reads the text of the pager's child view at index, which is a child of the view group
        // rather than the adapter item with that number.
        return ((TextView) pager.getChildAt(index).findViewById(R.id.txt_sms)).getText().toString();
    }

    @Test
    public void splashCopiesDatabaseAndOpensCards() {
        // Setup alone must copy the file, start MainActivity and finish the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(new File(app.getFilesDir(), "gmsms.sqlite").exists());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAndCardsCopyTheDatabaseAgainAfterACopyCutShortByFullStorage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The file is deleted so that both copy methods start with no database.
        new File(app.getFilesDir(), "gmsms.sqlite").delete();
        // Each copy runs under a 4096-byte file size limit, so it stops part way. bundledDatabase
        // then runs the splash normally, and a count of 36 shows that run replaced the truncated
        // file instead of keeping it.
        CurrentApp.withFileSizeLimit(4096, splash::copyDatabaseFromAssets);
        CurrentApp.withFileSizeLimit(4096, main::copyDatabase);
        assertEquals(36, android.database.DatabaseUtils.queryNumEntries(bundledDatabase().getDatabase(), "messages"));
    }

    @Test
    public void cardsOpenTheirScreens() {
        bundledDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each click starts one activity, which is read straight afterwards, so every card is
        // paired with the screen it opens.
        main.findViewById(R.id.card_jocks).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.card_submit).performClick();
        assertEquals(SubmitActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.card_rate).performClick();
        assertEquals(FavoriteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backShowsExitPopupAndCancelHidesIt() {
        bundledDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View popup = main.findViewById(R.id.exit_popup);
        assertEquals(View.GONE, popup.getVisibility());
        // Back does not leave the screen here; it shows the popup.
        main.onBackPressed();
        assertEquals(View.VISIBLE, popup.getVisibility());
        main.findViewById(R.id.btn_cancel).performClick();
        // Pending main-thread work runs before the check, because the popup is hidden only after
        // that work.
        idle();
        assertEquals(View.GONE, popup.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void dailySyncStoresFirebaseMessagesOncePerDay() throws Exception {
        DatabaseHelper db = bundledDatabase();
        // The tree holds two plain messages and a submit node with one nested child.
        File tree = firebaseTree("{\"morningsms\": {\"a\": \"Rise, it's morning\", \"b\": \"Second hello\","
                + " \"submit\": {\"x\": \"A user's text\"}}}");
        // Signing out first makes MainActivity sign in again; a non-null user after idle shows
        // that the sign-in ran.
        FirebaseAuth.getInstance().signOut();
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
        // Apostrophes come back as double quotes, so the counts use the replaced text; for
        // example, Rise, it's morning is stored as Rise, it"s morning.
        assertEquals(1, count(db, "Rise, it\"s morning"));
        assertEquals(1, count(db, "Second hello"));
        // A count of 0 for the submit child's text shows that the submit node was skipped.
        assertEquals(0, count(db, "A user\"s text"));
        // Today's date, in dd-MM-yyyy with the default locale, must match what the sync stored
        // under lastsync.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, app.getSharedPreferences("goodmornigsms", Context.MODE_PRIVATE).getString("lastsync", null));

        // The tree file is rewritten with a new message. A second start on the same day must not
        // store it, so its count stays 0.
        Files.write(tree.toPath(), "{\"morningsms\": {\"c\": \"Third hello\"}}".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(0, count(db, "Third hello"));
    }

    static int count(DatabaseHelper db, String sms) {
        // Counts exact matches on sms, so a message stored twice would give 2.
        return (int) android.database.DatabaseUtils.queryNumEntries(db.getDatabase(), "messages", "sms = ?", new String[]{sms});
    }

    @Test
    public void messagesPageCopyAndFavourite() {
        DatabaseHelper db = bundledDatabase();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        String first = pageText(pager, 0);
        // Depends on the text of the bundled database's first message.
        assertTrue(first.startsWith("Good morning! A new day"));
        // The actions are called with a null View, so they must not use their argument.
        activity.nextAction(null);
        assertEquals(1, pager.getCurrentItem());
        activity.previousAction(null);
        assertEquals(0, pager.getCurrentItem());

        activity.copyAction(null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getText().toString());

        View favorite = pager.getChildAt(0).findViewById(R.id.float_favorite);
        favorite.performClick();
        // The first page's heart toggles row 1's status: one click sets it to a favourite and the
        // next click clears it.
        assertTrue(db.isFavorite(1));
        favorite.performClick();
        assertFalse(db.isFavorite(1));

        activity.whatsappAction(null);
        // No WhatsApp app is present, so the toast for a missing app is the expected outcome.
        assertEquals("WhatsApp is not installed on your Device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesShowEmptyTextOrTheFavourite() {
        DatabaseHelper db = bundledDatabase();
        FavoriteActivity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // The bundled table has no favourites, so the empty text shows and the message view is
        // gone.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txt_no_record).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.rl_message_view).getVisibility());

        // Row 4 is marked in the database directly, and a new FavoriteActivity is built to read
        // the changed table.
        db.setFavorite(4, true);
        FavoriteActivity one = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, one.findViewById(R.id.rl_message_view).getVisibility());
        ViewPager pager = one.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // Only row 4 is a favourite, so there is a single page and it shows that row's text.
        assertTrue(pageText(pager, 0).startsWith("Wake up and dream big"));
    }

    @Test
    public void pictureSwatchChangesColourAndShareWritesJpeg() {
        Intent intent = new Intent(app, ImageShareActivity.class).putExtra("message", "Good morning!");
        ImageShareActivity activity = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
        RecyclerView palette = activity.findViewById(R.id.rcl_color);
        // The holder at position 2 must already be laid out for findViewHolderForAdapterPosition
        // to return it; the click runs ColorAdapter's tap handler.
        palette.findViewHolderForAdapterPosition(2).itemView.performClick();
        int[] colors = app.getResources().getIntArray(R.array.colors);
        // The frame's background must be a ColorDrawable holding the colour at the tapped
        // position.
        assertEquals(colors[2], ((ColorDrawable) activity.findViewById(R.id.frame_main).getBackground()).getColor());

        activity.findViewById(R.id.rl_share).performClick();
        // Sharing writes the picture into the Good Morning folder under files; exactly one
        // non-empty .jpg is expected.
        File[] pictures = new File(app.getFilesDir(), "Good Morning").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().endsWith(".jpg") && pictures[0].length() > 0);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and its stream must be a content URI.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pictureMessageHasItsDimensionSizeOnADenseScreen() {
        Intent intent = new Intent(app, ImageShareActivity.class).putExtra("message", "Good morning!");
        TextView message = Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get().findViewById(R.id.txt_sms);
        // getDimension already returns pixels, so the text size must equal it within half a pixel;
        // at xhdpi, a 20dp dimension, for example, is 40px.
        assertEquals(app.getResources().getDimension(R.dimen.normal_size), message.getTextSize(), 0.5f);
    }

    @Test
    public void submitWritesOnlyNonEmptyMessages() throws Exception {
        // The tree starts empty, so any morningsms node read back afterwards was written by the
        // activity.
        File tree = firebaseTree("{}");
        SubmitActivity activity = Robolectric.buildActivity(SubmitActivity.class).setup().get();
        // With the field empty, the click only shows a toast: the activity stays open and no
        // morningsms node appears.
        activity.findViewById(R.id.btn_submit).performClick();
        assertFalse(activity.isFinishing());
        assertNull(new JSONObject(new String(Files.readAllBytes(tree.toPath()), StandardCharsets.UTF_8)).optJSONObject("morningsms"));

        ((EditText) activity.findViewById(R.id.edit_message)).setText("Good morning, neighbours!");
        activity.findViewById(R.id.btn_submit).performClick();
        // After a real message, submit holds exactly one child, whose value under the pushed key
        // is the text.
        JSONObject submit = new JSONObject(new String(Files.readAllBytes(tree.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("morningsms").getJSONObject("submit");
        assertEquals(1, submit.length());
        assertEquals("Good morning, neighbours!", submit.getString(submit.keys().next()));
        assertTrue(activity.isFinishing());
    }
}
