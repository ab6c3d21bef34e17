/*
 * Shows messages from a SQLite database one per page in a swipeable pager, with buttons to copy,
 * share, send to one app, turn into an image or mark as favorite, and menu items to share the app,
 * rate it or open the publisher page. onCreate opens the database in the app's files directory and
 * keeps one cursor over all messages. Both the pager adapter and each action method move that
 * shared cursor to the wanted page before reading its "sms" column. Page changes and copies feed a
 * counter that shows a loaded interstitial ad at widening intervals; a shown ad is cleared, and a
 * new one is requested after it is dismissed.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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

public class MessageActivity extends AppCompatActivity {

    ViewPager viewPager;
    /**
     * Shared by the adapter and every action method; its current row is whatever the last caller
     * moved it to, so each reader positions it first.
     */
    Cursor cursor;
    /**
     * Index of the current page, kept in step with swipes and the next/previous buttons.
     */
    int position;
    AdView adView;
    InterstitialAd interstitialAd;
    DatabaseHelper database;
    /**
     * Counts page selections and copies toward the next interstitial; onCreate starts it at 4.
     */
    int adCounter;
    /**
     * Interval for the ad check, raised by one after each shown ad, so the gaps grow 15, 16, 17
     * and so on.
     */
    int adThreshold = 15;

    /**
     * Tries the Play Store app URI first; if no activity handles it, startActivity throws and the
     * web URL is opened instead.
     */
    public void openInPlayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
        } catch (Exception anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The package manager lookup throws for a package that is not installed, and that exception is
     * turned into false.
     */
    boolean isAppInstalled(String pkg) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On success the ad is stored and its callbacks are attached; on failure the field is cleared,
     * so countAndShowAd skips showing until a later load succeeds.
     */
    protected void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The callback parameter shadows the field, so the outer instance is named
                        // to store it.
                        MessageActivity.this.interstitialAd = interstitialAd;
                        showInterstitialAd();
                    }
                });
    }

    void openDeveloperPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher&hl=en")));
        } catch (Exception anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher&hl=en")));
        }
    }


    /**
     * Only attaches callbacks; the ad is shown by countAndShowAd. Clearing the field once the ad
     * is shown keeps the same ad from being shown again, and a fresh one is requested only after
     * dismissal.
     */
    protected void showInterstitialAd() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                interstitialAd = null;
            }
        });
    }


    /**
     * Does nothing when setup in onCreate failed before the database was created.
     */
    public void setFavorite(int id, boolean isFavorite) {
        if (database != null) {
            database.setFavorite(id, isFavorite);
        }
    }


    /**
     * Counts toward the ad before copying, and reads the row of the pager's current item rather
     * than the position field.
     */
    public void copyAction(View view) {
        try {
            countAndShowAd();
            MessageActivity.this.cursor.moveToPosition(viewPager.getCurrentItem());
            ClipboardManager clipboard = (ClipboardManager) getSystemService(MessageActivity.this.CLIPBOARD_SERVICE);
            clipboard.setText(cursor.getString(cursor.getColumnIndex("sms")));
            Toast.makeText(MessageActivity.this, "Message copied", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hands the current message text to ImageShareActivity under the extra "message".
     */
    public void createImage(View view) {
        try {
            Intent intent = new Intent(this, com.cydania.goodmorningsms.activity.ImageShareActivity.class);
            cursor.moveToPosition(viewPager.getCurrentItem());
            intent.putExtra("message", cursor.getString(cursor.getColumnIndex("sms")));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void shareApp() {
        try {
            // The share text resource is followed directly by the package name.
            String body = getString(R.string.msg_share_app) + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(sharingIntent, "Share via..."));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * setPackage limits the intent to one app; if that app cannot take it, startActivity throws
     * and the error is only logged.
     */
    public void shareTextToApp(String packageToShare) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
            cursor.moveToPosition(viewPager.getCurrentItem());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, cursor.getString(cursor.getColumnIndex("sms")));
            sharingIntent.setPackage(packageToShare);
            startActivity(sharingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Example: with the counter at 4 and the threshold at 15, the eleventh call reaches 15 and, if
     * an ad is loaded, shows it, resets the counter to 0 and raises the threshold to 16. If no ad
     * is loaded at a multiple, the counter keeps rising and the next chance comes at 30.
     */
    public void countAndShowAd() {
        adCounter++;
        if (adCounter % adThreshold == 0) {
            if (interstitialAd != null) {
                Log.e("TAG", adCounter + "");
                adCounter = 0;
                adThreshold++;
                interstitialAd.show(MessageActivity.this);
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Moves forward only while inside the cursor's row count; past the end it undoes the
     * increment, so position stays on the last index.
     */
    public void nextAction(View view) {
        position++;
        if (position < cursor.getCount()) {
            viewPager.setCurrentItem(position, true);
        } else {
            position--;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_main);
        try {

            // The same path where SplashActivity copies the bundled database, so the file name
            // must match that copy.
            String DB_PATH = getApplicationContext().getFilesDir().getPath();
            String DB_NAME = "gmsms.sqlite";

            String mPath = DB_PATH+"/"+DB_NAME;
            database = new DatabaseHelper(mPath);
            // A start of 4 means the first ad check comes after 11 counted actions.
            adCounter = 4;

            cursor = database.getMessages();

            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.lbl_title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            MessagePagerAdapter adapter = new MessagePagerAdapter(this);
            viewPager.setAdapter(adapter);
            // position is still 0 here, so the pager opens on the first message.
            viewPager.setCurrentItem(position, true);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps position in step with swipes, so the next/previous buttons step from
                    // the visible page.
                    position = i;
                    countAndShowAd();
                }

            });

            // The banner is made visible only once an ad has loaded.
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            loadInterstitialAd();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here

        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to previous activity (if there is any)
            return true;
        }


        // After share, rate or more is handled, control still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == R.id.share) {
            shareApp();
        } else if (item.getItemId() == R.id.rate) {
            openInPlayStore(this);
        } else if (item.getItemId() == R.id.more) {
            openDeveloperPage();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clamps at the first page instead of going below 0.
     */
    public void previousAction(View view) {
        position--;
        if (position < 0)
            position = 0;
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Unlike shareTextToApp, adds no subject and lets the user pick the target app in a chooser.
     */
    public void shareAction(View view) {
        try {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            cursor.moveToPosition(viewPager.getCurrentItem());
            sharingIntent.putExtra(Intent.EXTRA_TEXT, cursor.getString(cursor.getColumnIndex("sms")));
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the install first, so a toast is shown instead of a failed launch.
     */
    public void twitterAction(View view) {
        if (isAppInstalled("com.twitter.android")) {
            shareTextToApp("com.twitter.android");
        } else {
            showToast("Twitter is not installed on your Device.");
        }
    }

    public void whatsappAction(View view) {
        if (isAppInstalled("com.whatsapp")) {
            shareTextToApp("com.whatsapp");
        } else {
            showToast("WhatsApp is not installed on your Device.");
        }
    }


    /**
     * Builds one page per cursor row, reading its text and favorite state from the shared cursor.
     */
    class MessagePagerAdapter extends PagerAdapter {

        Context context;
        MessagePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            // Gives zero pages when the cursor was never created.
            return cursor != null ? cursor.getCount() : 0;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ViewGroup itemView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.item_message_page, container, false);

            TextView text = itemView.findViewById(R.id.txt_sms);
            cursor.moveToPosition(position);
            text.setText(cursor.getString(cursor.getColumnIndex("sms")));

            // The icon shows the stored state: a filled bookmark for a favorite, an outlined one
            // otherwise.
            if (database != null && database.isFavorite(cursor.getInt(cursor.getColumnIndex("id")))) {
                ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark);
            } else {
                ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark_border);
            }


            itemView.findViewById(R.id.float_favorite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the cursor back to this page's row, since other pages may have moved
                    // it after this one was built. With no database the branch treats the row as a
                    // favorite and only changes the icon, because setFavorite does nothing then.
                    cursor.moveToPosition(position);
                    if (database == null || database.isFavorite(cursor.getInt(cursor.getColumnIndex("id")))) {
                        ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark_border);
                        setFavorite(cursor.getInt(cursor.getColumnIndex("id")), false);
                    } else {
                        ((FloatingActionButton) itemView.findViewById(R.id.float_favorite)).setImageResource(R.drawable.ic_bookmark);
                        setFavorite(cursor.getInt(cursor.getColumnIndex("id")), true);
                    }
                }
            });
            // The view must be added to the container before it is returned as this page's key.
            container.addView(itemView);

            return itemView;
        }
    }
}
