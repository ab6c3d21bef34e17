/*
 * Runs the home screen, where three cards open the messages, submit and favourites screens, and an
 * interstitial ad may come between a tap and the screen it opens. On first launch a bundled SQLite
 * file is copied from assets into the app's files directory. On every start the app signs in
 * anonymously if needed and, at most once per calendar day, reads the "morningsms" node through
 * DailySyncListener. pendingIntent carries the chosen screen across the ad; dismissing the ad
 * starts that screen and loads the next ad. Back toggles an exit popup with its own banner instead
 * of leaving.
 */
package com.cydania.goodmorningsms;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import listener.DailySyncListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private FirebaseAuth auth;
    CardView jokesCard;
    CardView submitCard;
    CardView rateCard;

    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Counts navigations for shouldShowAd; on a due slot it only moves on when an ad is actually
     * shown.
     */
    int adCounter = 0;

    /**
     * The screen to open once the ad closes; it is set before each ad is shown and read in the
     * dismissal callback.
     */
    Intent pendingIntent;
    /**
     * SharedPreferences file name, with lastSyncKey below holding the last sync date in dd-MM-yyyy
     * form.
     */
    String prefsName = "goodmornigsms";
    String lastSyncKey = "lastsync";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(R.string.lbl_title);
            }
            // Done first in onCreate, synchronously on the main thread.
            copyDatabase();

            // The completion listener is empty; the ad loads below do not wait for it.
            MobileAds.initialize(
                    this,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
            // auth must be set here for onStart to use it in syncMessages.
            auth = FirebaseAuth.getInstance();
            loadInterstitial();
            jokesCard = findViewById(R.id.card_jocks);
            submitCard = (CardView) findViewById(R.id.card_submit);
            rateCard = findViewById(R.id.card_rate);
            jokesCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMessages();
                }
            });
            submitCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSubmit();
                }
            });
            rateCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card bound to card_rate opens the favourites screen.
                    openFavorites();
                }
            });

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);

                }

            });

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideExitPopup();
                }
            });

            findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    // finish() closes the screen, and System.exit(0) then ends the whole process.
                    System.exit(0);
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    // Copies the messages from Firebase into the local database at most once a day;
    // signs in first when there is no user yet.
    private void syncMessages(FirebaseUser userData) {
        try {
            if (userData != null) {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date currentTime = new Date();
                String currentDate = format.format(currentTime);
                Log.d("Date", currentDate);
                SharedPreferences pref = this.getSharedPreferences(this.prefsName, MODE_PRIVATE);
                // The default "00-00-0000" never equals a formatted real date, so a device with no
                // stored date syncs on its first start.
                String lastSyncDate = pref.getString(lastSyncKey, "00-00-0000");
                Log.d("Date sync", lastSyncDate);
                // Equal text means today's sync already happened, so no Firebase read is made.
                if (currentDate.toLowerCase().equalsIgnoreCase(lastSyncDate.toLowerCase())) {
                    Log.d("Date", "today is sync");

                } else {
                    Log.d("Date", "today is not sync");
                    DatabaseReference myRef = FirebaseDatabase.getInstance().getReference("morningsms");
                    // Reads the node once; DailySyncListener receives the activity, the
                    // preferences and today's date string.
                    myRef.addListenerForSingleValueEvent(new DailySyncListener(this, pref, currentDate));
                }
            } else {
                // On success the method runs again with the new user and reaches the date branch;
                // a failed sign-in ends here, and the next onStart tries again.
                auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = auth.getCurrentUser();
                            syncMessages(user);
                        }
                    }
                });
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }


    /**
     * Any exception while checking counts as missing, which makes copyDatabase attempt the copy.
     */
    public boolean fileExists(String dbFilePath) {
        try {
            File dbFile = new File(dbFilePath);

            return dbFile.exists();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void openFavorites() {
        // pendingIntent is set before the ad is shown because the ad's dismissal callback is what
        // starts the screen.
        pendingIntent = new Intent(MainActivity.this, FavoriteActivity.class);
        if (shouldShowAd()) {
            interstitialAd.show(this);
        } else {
            MainActivity.this.startActivity(pendingIntent);
        }
    }

    /**
     * Tries the store app's market: URI first; when no app handles it, startActivity throws
     * ActivityNotFoundException and the https store page opens instead.
     */
    public void rateApp(Activity activity) {
        String app_url = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_url)));
        } catch (Exception anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_url)));
        }
    }

    /**
     * The popup stays visible during the zoom-out and is hidden only when the animation ends.
     */
    public void hideExitPopup() {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        findViewById(R.id.exit_card_view).startAnimation(myAnim);

        myAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.exit_popup).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it cannot leave this screen: a VISIBLE popup is hidden, a
        // GONE one is shown, and an INVISIBLE one is left as it is.
        if (findViewById(R.id.exit_popup).getVisibility() == View.VISIBLE) {
            hideExitPopup();
        } else if (findViewById(R.id.exit_popup).getVisibility() == View.GONE) {
            findViewById(R.id.exit_popup).setVisibility(View.VISIBLE);
            final AdView exitAdView;
            exitAdView = findViewById(R.id.adViewExit);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // A fresh banner request is made each time the popup opens.
            exitAdView.loadAd(adRequest);
            exitAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    exitAdView.setVisibility(View.VISIBLE);

                }

            });
        }

    }

    // An ad is due on every fourth navigation; the counter waits on a due slot until an ad is loaded.
    public boolean shouldShowAd() {

        // For example, counter 0 with no ad loaded gives false and stays 0, so the next tap is due
        // again; counter 0 with an ad gives true and moves to 1; counters 1, 2 and 3 give false
        // and step up to 4, the next due slot.
        boolean showAd = (this.adCounter % 4 == 0) && this.interstitialAd != null;

        if (this.adCounter % 4 != 0 || (this.adCounter % 4 == 0 && showAd)) {
            this.adCounter++;
        }
        return showAd;

    }

    public void openMessages() {
        pendingIntent = new Intent(MainActivity.this, MessageActivity.class);
        if (shouldShowAd()) {
            interstitialAd.show(this);
        } else {
            MainActivity.this.startActivity(pendingIntent);
        }
    }

    protected void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // After a failed load, due taps open their screen directly while the counter stays
                // on the due slot.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // showInterstitial only attaches callbacks; the ad is shown from the open methods.
                showInterstitial();
            }
        });
    }

    public void openDeveloperPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper&hl=en")));
        } catch (Exception anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en")));
        }
    }

    protected void showInterstitial() {
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // A new ad is requested first, and then the screen chosen before the ad is opened.
                loadInterstitial();
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Nulling the reference when the ad shows makes shouldShowAd return false until
                // the reload succeeds.
                interstitialAd = null;
            }
        });
    }

    /**
     * Shares a plain-text message ending in the package name through the chooser; errors are only
     * printed.
     */
    public void shareApp() {
        try {
            String shareBody = getString(R.string.msg_share_app) + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSubmit() {
        pendingIntent = new Intent(MainActivity.this, SubmitActivity.class);
        if (shouldShowAd()) {
            interstitialAd.show(this);
        } else {
            MainActivity.this.startActivity(pendingIntent);
        }
    }

    public void copyDatabase() {
        try {
            // This is the same file as the File(getFilesDir(), "gmsms.sqlite") deleted in the
            // catch below.
            String dbFilePath = getApplicationContext().getFilesDir().getPath() + "/gmsms.sqlite";
            // An existing file is never overwritten, so the asset is copied again only if the file
            // has been removed.
            if (!fileExists(dbFilePath)) {
                // Both streams are closed even when the copy fails.
                try (InputStream in = getApplicationContext().getAssets().open("gmsms.sqlite");
                     OutputStream out = new FileOutputStream(dbFilePath)) {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop; each chunk is at most
                    // 1024 bytes.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                }
            }
        } catch (Exception e) {
            // A copy cut short is removed, so the next start copies the database again.
            new File(getApplicationContext().getFilesDir(), "gmsms.sqlite").delete();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            shareApp();

        } else if (id == R.id.rate) {
            rateApp(MainActivity.this);

        } else if (id == R.id.more) {
            openDeveloperPage();
        }
        // Handled items still fall through to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A banner that is still GONE has not reached onAdLoaded, so it is requested again on
            // each resume.
            if (this.adView != null && this.adView.getVisibility() == View.GONE) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                this.adView.loadAd(adRequest);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Runs the daily sync check on every start; if onCreate failed before auth was set,
            // the exception from the null reference is caught here.
            syncMessages(auth.getCurrentUser());
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

}
