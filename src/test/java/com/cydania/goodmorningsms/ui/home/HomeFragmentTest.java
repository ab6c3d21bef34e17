/*
 * Checks the home and favourites screens inside the launched main activity. The tests cover paging
 * newest first, the copy, share, WhatsApp and picture buttons, the favourite heart, and the
 * favourites list or its empty layout. The helpers find a laid-out ViewPager page by position,
 * read its message text and compare the heart's drawable with a resource. A fresh helper opens the
 * database file on each call.
 */
package com.cydania.goodmorningsms.ui.home;

import static com.cydania.goodmorningsms.activity.CurrentApp.launch;
import static com.cydania.goodmorningsms.activity.CurrentApp.shown;
import static com.cydania.goodmorningsms.activity.CurrentApp.tapDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cydania.goodmorningsms.R;
import com.cydania.goodmorningsms.activity.CurrentApp;
import com.cydania.goodmorningsms.activity.ImageShareActivity;
import com.cydania.goodmorningsms.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.favorites.FavoriteFragment;
import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        CurrentApp.freshProcess();
    }

    private DatabaseHelper database() {
        return new DatabaseHelper(app.getFilesDir().getPath() + "/gmsms.sqlite");
    }

    private static View page(ViewPager pager, int position) {
        // A child's index need not match its page position, so a page is found by its left edge.
        // Page n starts at n times the pager width; for example, page 1 starts at 1080 pixels in a
        // 1080-wide pager.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        // Only pages laid out near the current one exist as children, so asking for a far page
        // fails here.
        throw new AssertionError("no page " + position);
    }

    private static String text(View page) {
        return ((TextView) page.findViewById(R.id.msg)).getText().toString();
    }

    private boolean showsIcon(View page, int drawable) {
        ImageView button = page.findViewById(R.id.favorite_btn);
        // Drawables from the same resource share a constant state, so equal states mean the button
        // shows that resource.
        return button.getDrawable().getConstantState().equals(ContextCompat.getDrawable(app, drawable).getConstantState());
    }

    @Test
    public void homeShowsNewestFirstAndMovesNextAndPrevious() {
        MainActivity activity = launch();
        View home = shown(activity).getView();
        ViewPager pager = home.findViewById(R.id.home_pager);
        // The first page is expected to be the newest message, whose text starts this way.
        assertTrue(text(page(pager, 0)).startsWith("Good morning! Go gently"));
        home.findViewById(R.id.btn_home_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.btn_home_previous).performClick();
        // Two previous taps from page 1 check that previous stops at page 0 rather than going
        // below it.
        home.findViewById(R.id.btn_home_previous).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void homeCopiesSharesAndMakesPictures() {
        MainActivity activity = launch();
        View home = shown(activity).getView();
        String first = text(page(home.findViewById(R.id.home_pager), 0));

        home.findViewById(R.id.btn_home_copy).performClick();
        // Copy is expected to put the first page's text on the clipboard unchanged.
        assertEquals(first, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        home.findViewById(R.id.btn_home_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(first, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.btn_home_whatsapp).performClick();
        // With no WhatsApp app present, the button is expected to show this toast instead of
        // starting an activity.
        assertEquals("WhatsApp is not installed on your Device.", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.btn_home_picture).performClick();
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageShareActivity.class.getName(), picture.getComponent().getClassName());
        // Picture opens the image screen with the page text in its "message" extra.
        assertEquals(first, picture.getStringExtra("message"));
    }

    @Test
    public void favouriteButtonWritesStatusAndFlipsIcon() {
        MainActivity activity = launch();
        View page = page(shown(activity).getView().findViewById(R.id.home_pager), 0);
        // An unmarked message shows the remove drawable. After a tap, row 36 (the first page's
        // message) is marked and the add drawable shows; a second tap reverses both.
        assertTrue(showsIcon(page, R.drawable.ic_favorite_remove_24dp));
        page.findViewById(R.id.favorite_btn).performClick();
        assertTrue(database().isFavorite(36));
        assertTrue(showsIcon(page, R.drawable.ic_favorite_add_24dp));
        page.findViewById(R.id.favorite_btn).performClick();
        assertFalse(database().isFavorite(36));
        assertTrue(showsIcon(page, R.drawable.ic_favorite_remove_24dp));
    }

    @Test
    public void favouritesShowOnlyFavouritesOrTheEmptyLayout() {
        MainActivity activity = launch();
        tapDrawerItem(activity, R.id.nav_favorite);
        View empty = shown(activity).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_layout).getVisibility());
        // With no favourites, the pager is hidden and the empty layout is shown.
        assertEquals(View.GONE, empty.findViewById(R.id.viewpager).getVisibility());

        activity.updateMessageStatus(3, true);
        activity.updateMessageStatus(7, true);
        // Going to home and back rebuilds the favourites screen so it reads the two new marks.
        tapDrawerItem(activity, R.id.nav_home);
        tapDrawerItem(activity, R.id.nav_favorite);
        FavoriteFragment favorites = (FavoriteFragment) shown(activity);
        ViewPager pager = favorites.getView().findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // Two marks give two pages, expected in this order of their texts.
        assertTrue(text(page(pager, 0)).startsWith("Morning wishes"));
        assertTrue(text(page(pager, 1)).startsWith("Good morning, sunshine"));
    }
}
