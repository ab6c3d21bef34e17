/*
 * Pages through the user's favorite messages, read from a local SQLite file, one per ViewPager
 * page, with actions to copy, share, bookmark or turn a message into an image. A single shared
 * cursor backs both the pager adapter and every action, so each reader moves it to the needed
 * position before reading the "sms" or "id" column. Page changes and copies feed a counter that
 * decides when a preloaded interstitial ad is shown. After a shown ad is dismissed, the next one
 * is loaded. A banner ad stays hidden until it loads.
 */
package com.cydania.goodmorningsms;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import database.DatabaseHelper;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Actions needed between interstitial shows; raised by one after each show, so ads become
     * gradually rarer.
     */
    int adInterval = 15;
    InterstitialAd interstitialAd;
    /**
     * Cursor over the favorite rows, opened in onCreate; it is null if setup failed before the
     * query.
     */
    Cursor cursor;
    /**
     * Index of the page shown, kept in step by onPageSelected and by the next and previous
     * buttons.
     */
    int position;

    ViewPager viewPager;
    AdView adView;

    DatabaseHelper database;
    /**
     * Counts actions since the last shown ad; it starts at 4 so the first ad comes sooner, after
     * 11 actions rather than 15.
     */
    int actionCount;


    /**
     * The market scheme opens the store app directly; if nothing handles it, the exception falls
     * back to the web listing for the same package.
     */
    public void openPlayStore(Activity activity) {
        String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    /**
     * getPackageInfo throws when the package is not installed, which is turned into false.
     */
    boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A load failure leaves the field null, so showAdIfDue simply skips showing until a later load
     * succeeds.
     */
    protected void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // This call only attaches callbacks to the loaded ad; displaying it is left to
                // showAdIfDue.
                showInterstitialAd();
            }
        });
    }

    void openDeveloperPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher&hl=en")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SamplePublisher&hl=en")));
        }
    }

    protected void showInterstitialAd() {

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Loading again on dismissal keeps one ad ready for the next due action.
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Clearing the field once shown stops showAdIfDue from showing the same ad twice.
                interstitialAd = null;
            }
        });
    }

    public void setFavorite(int id, boolean isFavorite) {
        if (database != null)
            database.setFavorite(id, isFavorite);
    }

    public void copyAction(View v) {
        try {

            // A copy counts as an action toward the next interstitial, like a page change.
            showAdIfDue();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // The pager's current item, not the position field, picks the row, since the shared
            // cursor may sit anywhere.
            cursor.moveToPosition(viewPager.getCurrentItem());
            clipboard.setText(cursor.getString(cursor.getColumnIndex("sms")));
            Toast.makeText(this, "Message copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createImage(View v) {
        try {
            Intent intent = new Intent(this, com.cydania.goodmorningsms.activity.ImageShareActivity.class);
            cursor.moveToPosition(viewPager.getCurrentItem());
            intent.putExtra("message", cursor.getString(cursor.getColumnIndex("sms")));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareApp() {
        try {

            String shareMessage = getString(R.string.msg_share_app);
            // The share text resource is followed by the package name, presumably forming a store
            // link.
            shareMessage += getPackageName();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "Share via..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareToPackage(String name) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
            cursor.moveToPosition(viewPager.getCurrentItem());
            intent.putExtra(Intent.EXTRA_TEXT, cursor.getString(cursor.getColumnIndex("sms")));
            // Restricting the intent to one package skips the chooser; the callers check that the
            // package is installed first.
            intent.setPackage(name);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the interstitial every adInterval actions; the interval grows after each show.
    public void showAdIfDue() {
        // Example: with actionCount 14 and adInterval 15, this action makes 15, which is due; if
        // an ad is ready, the count resets to 0 and the interval becomes 16. If no ad is ready,
        // nothing resets and the next due point is 30.
        actionCount++;
        if (actionCount % adInterval == 0) {

            if (interstitialAd != null) {
                Log.e("TAG", "" + actionCount);
                actionCount = 0;
                adInterval = adInterval + 1;
                interstitialAd.show(this);
            }
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void nextAction(View v) {
        // Stays on the last page instead of moving past the cursor's end.
        if (position + 1 < cursor.getCount()) {
            viewPager.setCurrentItem(++position, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_favorite);
        try {
            // Builds the database file path inside the app's private files directory.
            String path = getApplicationContext().getFilesDir().getPath() + "/gmsms.sqlite";
            database = new DatabaseHelper(path);
            actionCount = 4;
            cursor = database.getFavorites();
            // With no favorites, the pager area is hidden and the empty message is shown instead.
            if (cursor.getCount() == 0) {
                findViewById(R.id.rl_message_view).setVisibility(View.GONE);
                findViewById(R.id.txt_no_record).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rl_message_view).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_no_record).setVisibility(View.GONE);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.lbl_title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }


            viewPager = (ViewPager) findViewById(R.id.view_pager);
            MessagePagerAdapter adapter = new MessagePagerAdapter(this);
            viewPager.setAdapter(adapter);
            // position is still 0 at this point, so the pager opens on the first favorite.
            viewPager.setCurrentItem(position, true);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    position = i;
                    // Each page change, whether swiped or set by the next and previous buttons,
                    // counts as one action toward the interstitial.
                    showAdIfDue();
                }
            });

            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner becomes visible only once an ad has loaded, so a failed load
                    // leaves no empty space.
                    adView.setVisibility(View.VISIBLE);

                }
            });
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation is consumed here; the other menu items still fall through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.share) {
            shareApp();
        } else if (item.getItemId() == R.id.rate) {
            openPlayStore(this);
        } else if (item.getItemId() == R.id.more) {
            openDeveloperPage();
        }
        return super.onOptionsItemSelected(item);
    }

    public void previousAction(View v) {
        // Clamps at the first page; setCurrentItem is still called, which is harmless at 0.
        if (position - 1 >= 0) {
            position--;
        } else {
            position = 0;
        }
        viewPager.setCurrentItem(position, true);
    }

    public void shareAction(View v) {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            cursor.moveToPosition(viewPager.getCurrentItem());
            String shareBody = cursor.getString(cursor.getColumnIndex("sms"));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void twitterAction(View v) {
        if (isPackageInstalled("com.twitter.android")) {
            shareToPackage("com.twitter.android");
        } else {
            showToast("Twitter is not installed on your Device.");
        }
    }


    public void whatsappAction(View v) {
        if (isPackageInstalled("com.whatsapp")) {
            shareToPackage("com.whatsapp");
        } else {
            showToast("WhatsApp is not installed on your Device.");
        }
    }

    /**
     * Builds each page's view from the shared cursor; the view itself serves as the key object the
     * pager tracks.
     */
    class MessagePagerAdapter extends PagerAdapter {

        Context context;

        MessagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null cursor, left when onCreate failed, yields an empty pager instead of an
            // exception.
            return cursor != null ? cursor.getCount() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity matches because instantiateItem returns the inflated view itself as the
            // key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView;
            itemView = LayoutInflater.from(context).inflate(R.layout.item_message_page, container, false);
            TextView txtMessage = ((TextView) itemView.findViewById(R.id.txt_sms));
            // Other pages and actions move the shared cursor too, so it must be placed on this
            // page's row before reading.
            cursor.moveToPosition(position);
            txtMessage.setText(cursor.getString(cursor.getColumnIndex("sms")));
            // Without a database the bookmark shows as unset; otherwise its icon reflects the
            // stored favorite flag for this row's id.
            if (database == null) {
                ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark_border);
            } else {
                if (database.isFavorite(cursor.getInt(cursor.getColumnIndex("id")))) {
                    ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark);
                } else {
                    ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark_border);
                }
            }
            itemView.findViewById(R.id.float_favorite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click may come long after the cursor has moved elsewhere, so it is
                    // placed again on this page's row; the captured position parameter shadows the
                    // activity field.
                    cursor.moveToPosition(position);
                    // Toggles the flag: an unset row becomes a favorite, and any other case,
                    // including a null database, clears it. The page stays in the pager after
                    // clearing, because the cursor is not re-read here.
                    if (database != null && !database.isFavorite(cursor.getInt(cursor.getColumnIndex("id")))) {
                        ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark);
                        setFavorite(cursor.getInt(cursor.getColumnIndex("id")), true);
                    } else {
                        ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark_border);
                        setFavorite(cursor.getInt(cursor.getColumnIndex("id")), false);
                    }
                }
            });
            // The pager expects instantiateItem to attach the view to the container itself;
            // destroyItem removes it again.
            container.addView(itemView);
            return itemView;
        }
    }
}
