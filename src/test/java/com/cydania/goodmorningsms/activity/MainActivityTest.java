/*
 * Runs the main activity end to end against the bundled message database and a Firebase tree file.
 * The tests cover launch through the splash screen, recovery from a truncated database copy,
 * drawer actions, database restore, the daily sync and the back-press exit panel. Each test starts
 * from freshProcess and clears the tree property afterwards, so sign-in, static holders and tree
 * files never carry between tests. The tests expect the bundled database to hold 36 messages.
 */
package com.cydania.goodmorningsms.activity;

import static com.cydania.goodmorningsms.activity.CurrentApp.firebaseTree;
import static com.cydania.goodmorningsms.activity.CurrentApp.idle;
import static com.cydania.goodmorningsms.activity.CurrentApp.launch;
import static com.cydania.goodmorningsms.activity.CurrentApp.settle;
import static com.cydania.goodmorningsms.activity.CurrentApp.shown;
import static com.cydania.goodmorningsms.activity.CurrentApp.tapDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.ui.home.HomeFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.favorites.FavoriteFragment;
import consent.ConsentChecker;
import database.DatabaseHelper;
import schedule.ScheduleFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        CurrentApp.freshProcess();
    }

    @After
    public void clearTree() {
        // Clearing again after each test keeps a tree set by firebaseTree from reaching later
        // tests run in the same JVM.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    private DatabaseHelper database() {
        // A new helper on each call opens the file as it is now, so reads see changes the activity
        // made, including a restore that replaced the file.
        return new DatabaseHelper(app.getFilesDir().getPath() + "/gmsms.sqlite");
    }

    @Test
    public void launchGathersConsentAndOpensMainOnceWithHome() {
        // Consent is expected to be absent in a fresh process and gathered while the splash screen
        // sets up.
        assertFalse(ConsentChecker.canShowAds(app));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ConsentChecker.canShowAds(app));
        assertTrue(splash.adsStarted.get());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A null second start shows that the splash screen opened MainActivity exactly once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void launchCopiesTheDatabaseAgainAfterACopyCutShortByFullStorage() throws Exception {
        MainActivity first = launch();
        new File(app.getFilesDir(), "gmsms.sqlite").delete();
        // Under a 4096-byte file-size limit the copy writes at most that many bytes, leaving a
        // cut-short file. The next launch is expected to copy again so all 36 bundled messages
        // show.
        CurrentApp.withFileSizeLimit(4096, first::copyDatabaseFromAssets);
        assertEquals(36, homePager(launch()).getAdapter().getCount());
    }

    @Test
    public void drawerItemsShareRateAndOpenScreens() {
        MainActivity activity = launch();
        tapDrawerItem(activity, R.id.nav_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is expected to end with the package name, as a store link does.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));

        // No store app: rate us falls back to the web page
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only a browser is registered, and only for the web page URL, so no app answers the store
        // intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // rate action has to fall back to the web page.
        shadowOf(app).checkActivities(true);
        tapDrawerItem(activity, R.id.nav_rate_us);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
        // Checking is turned back off so later starts in this test need no resolve info.
        shadowOf(app).checkActivities(false);

        tapDrawerItem(activity, R.id.nav_favorite);
        assertTrue(shown(activity) instanceof FavoriteFragment);
        tapDrawerItem(activity, R.id.nav_schedule);
        assertTrue(shown(activity) instanceof ScheduleFragment);
    }

    @Test
    public void upButtonOpensTheDrawerOnHome() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The up button starts the drawer's slide, and settle draws frames so that it ends open.
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void restoreDatabaseOkBringsBackBundledRowsCancelKeepsThem() {
        MainActivity activity = launch();
        // Marking message 1 as a favourite gives the restore something to undo.
        activity.updateMessageStatus(1, true);

        tapDrawerItem(activity, R.id.nav_restore_db);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must close the dialog and leave the favourite in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(database().isFavorite(1));

        // A synced row beyond the bundle, shown on a fresh home
        database().addMessage("Synced after the bundle");
        // Leaving home and coming back rebuilds the home screen, which then reads 37 rows: the 36
        // bundled plus the added one.
        tapDrawerItem(activity, R.id.nav_favorite);
        tapDrawerItem(activity, R.id.nav_home);
        assertEquals(37, homePager(activity).getAdapter().getCount());

        // OK replaces the file with the bundled copy, dropping the added row and the favourite
        // mark, so home shows 36 again.
        restoreOk(activity);
        assertFalse(database().isFavorite(1));
        ViewPager pager = homePager(activity);
        assertEquals(36, pager.getAdapter().getCount());
        // The first child is the newest message, id 36, so its heart toggles row 36 on and off.
        View heart = pager.getChildAt(0).findViewById(R.id.favorite_btn);
        heart.performClick();
        assertTrue(database().isFavorite(36));
        heart.performClick();
        assertFalse(database().isFavorite(36));

        // The favourites screen shown reads the restored file too
        activity.updateMessageStatus(2, true);
        // With message 2 marked, restoring while favourites are on screen must leave that screen
        // showing its empty layout, read from the restored file.
        tapDrawerItem(activity, R.id.nav_favorite);
        restoreOk(activity);
        View favorites = shown(activity).getView();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_layout).getVisibility());
    }

    private static ViewPager homePager(MainActivity activity) {
        // The shown fragment is cast to HomeFragment, so calling this while another screen is
        // shown throws ClassCastException.
        return ((HomeFragment) shown(activity)).getView().findViewById(R.id.home_pager);
    }

    private static void restoreOk(MainActivity activity) {
        // Opens the restore dialog from the drawer, presses OK and lets posted work run.
        tapDrawerItem(activity, R.id.nav_restore_db);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dailySyncSignsInAndStoresFirebaseMessagesOncePerDay() throws Exception {
        // The tree has a plain child and a child under "submit"; only the plain one is expected to
        // become a message.
        File tree = firebaseTree("{\"a\": \"Hello, it's today\", \"submit\": {\"x\": \"Not this one\"}}");

        launch();
        // A signed-in user afterwards shows that the sync signs in from the signed-out state
        // freshProcess left.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
        // The stored text is expected to have its apostrophe turned into a double quote, which is
        // the form the count looks up.
        assertEquals(1, count("Hello, it\"s today"));
        assertEquals(0, count("Not this one"));
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        // The sync day is kept as dd-MM-yyyy in the "goodmornigsms" preferences under "lastsync".
        assertEquals(today, app.getSharedPreferences("goodmornigsms", Context.MODE_PRIVATE).getString("lastsync", null));

        Files.write(tree.toPath(), "{\"b\": \"Later the same day\"}".getBytes(StandardCharsets.UTF_8));
        // A second MainActivity on the same day finds lastsync equal to today and skips the sync,
        // so the rewritten tree adds nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(0, count("Later the same day"));
    }

    private long count(String sms) {
        // queryNumEntries counts the rows of messages whose sms column equals the text exactly.
        return android.database.DatabaseUtils.queryNumEntries(database().getDatabase(), "messages", "sms = ?", new String[]{sms});
    }

    @Test
    public void backShowsExitPanelCancelHidesItAndClosesTheDrawer() {
        MainActivity activity = launch();
        View exit = activity.findViewById(R.id.exitLayout);
        // On home with the drawer closed, back shows the exit panel rather than finishing.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        activity.findViewById(R.id.btnCancel).performClick();
        idle();
        assertEquals(View.GONE, exit.getVisibility());

        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back closes the drawer first and leaves the exit panel hidden.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.GONE, exit.getVisibility());

        // Back then shows the panel again, and its exit button finishes the activity.
        activity.onBackPressed();
        activity.findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationPermissionIsRequestedAndItsGrantToasts() {
        MainActivity activity = launch();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks for POST_NOTIFICATIONS with request code 1001 on launch. The result is
        // fed back by hand because Robolectric shows no system dialog.
        assertEquals(1001, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.txt_permission_message), ShadowToast.getTextOfLatestToast());
    }
}
