/*
 * Renders the text from the "message" extra over a coloured frame and lets the user turn that
 * frame into a JPEG image. A horizontal colour list recolours the frame through onColorSelected.
 * The save and share buttons set selectedAction and run handleAction. Saving asks the system for a
 * document to write to and finishes in onActivityResult and saveToGallery; sharing writes a file
 * and opens a share chooser. An interstitial ad loaded at start is shown on the first back press,
 * and closing it leaves the screen.
 */
package com.cydania.goodmorningsms;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.base.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

/**
 * Serves as its own click listener for the save and share buttons and as the colour adapter's
 * selection listener, so both routes end in this class.
 */
public class ImageShareActivity extends BaseActivity implements View.OnClickListener, ColorAdapter.OnColorSelectedListener {

    /**
     * A result arriving with this code reruns the last chosen action; the document picker uses 40
     * instead, which onActivityResult handles separately.
     */
    private int requestCode = 1001;
    /**
     * 0 means save and 1 means share; any other value makes handleAction do nothing.
     */
    private int selectedAction = 0;
    /**
     * Set once the interstitial has been shown from the back button, so the next back press leaves
     * the screen.
     */
    private boolean adShown;
    FrameLayout frameMain;
    RecyclerView colorList;
    AdView adView;
    /**
     * Null until a load succeeds, after a failed load, and again once the ad has been shown.
     */
    private InterstitialAd interstitialAd;
    int[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        try {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(R.string.lbl_title);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }


            String msg = "";
            if (getIntent() != null) {
                msg = getIntent().getStringExtra("message");
            }
            frameMain = findViewById(R.id.frame_main);
            colorList = findViewById(R.id.rcl_color);
            findViewById(R.id.rl_save).setOnClickListener(this);
            findViewById(R.id.rl_share).setOnClickListener(this);
            AppCompatTextView txtSms = ((AppCompatTextView) findViewById(R.id.txt_sms));
            // getDimension already returns pixels, so the text size below is applied in px to keep
            // it from being scaled a second time.
            int minHeight = (int) getResources().getDimension(R.dimen.min_size);
            txtSms.setMinHeight(minHeight);
            int size = (int) getResources().getDimension(R.dimen.normal_size);
            txtSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            int maxHeight = (int) getResources().getDimension(R.dimen.max_size);
            txtSms.setMaxHeight(maxHeight);
            txtSms.setText(msg);
            colors = getResources().getIntArray(R.array.colors);

            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            colorList.setLayoutManager(horizontalLayoutManager);


            Random rand = new Random();
            // nextInt gives 0 to length-1, for example 0..7 for eight colours; an empty array
            // makes nextInt throw, which the outer catch only prints, and the rest of the setup is
            // skipped.
            int randomPos = rand.nextInt(colors.length);
            if (randomPos > colors.length) {
                randomPos = 0;
            }
            frameMain.setBackgroundColor(colors[randomPos]);
            // The adapter gets the starting position so its selection matches the background
            // chosen above.
            ColorAdapter colorAdapter = new ColorAdapter(this, colors, randomPos, this);
            colorList.setAdapter(colorAdapter);

            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);

            // The banner is revealed only after an ad has loaded into it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }

            });
            // Reset before loading so the first back press can show the interstitial.
            this.adShown = false;
            loadInterstitial();


        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Saving takes two steps: this only opens the document picker, and the write happens when the
     * picker's result comes back.
     */
    private void handleAction() {
        if (this.selectedAction == 0) {
            createDocument();

        } else if (this.selectedAction == 1) {
            shareImage(frameMain);
        }
    }

    protected void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // showInterstitialAd only registers the full-screen callbacks; the ad itself is
                // shown from onBackPressed.
                showInterstitialAd();
            }
        });
    }

    /**
     * Captures the frame through its drawing cache and writes it as a JPEG at quality 100 to the
     * content URI the picker returned. A failure is printed and no toast appears, and the cache is
     * released in finally either way.
     */
    public void saveToGallery(FrameLayout view, Uri uri) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bm = view.getDrawingCache();
        // The descriptor and stream are closed as well when the write fails.
        try (ParcelFileDescriptor pfd = getContentResolver().
                    openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream =
                    new FileOutputStream(pfd.getFileDescriptor())) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            fileOutputStream.flush();
            fileOutputStream.close();
            pfd.close();
            showToast(getString(R.string.msg_save_gallery));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            view.destroyDrawingCache();
        }

    }

    void createDocument() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyHHmmss", Locale.ENGLISH);
        // The suggested name is GM_ followed by the current time in milliseconds, so repeated
        // saves get different names.
        intent.putExtra(Intent.EXTRA_TITLE, "GM_" + System.currentTimeMillis() + ".jpg");
        // Code 40 is the one onActivityResult matches to call saveToGallery.
        startActivityForResult(intent, 40);

    }

    protected void showInterstitialAd() {
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Dismissal runs onBackPressed again; by then adShown is set and interstitialAd is
                // null, so the call takes the normal back path and leaves the screen.
                onBackPressed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Clearing the reference as soon as the ad shows keeps the same ad from being
                // shown twice.
                interstitialAd = null;
            }
        });
    }

    /**
     * Writes the frame as a JPEG into a "Good Morning" folder under the app's files directory. It
     * then shares the file through a FileProvider URI whose authority is the package name, along
     * with a text body. Any failure is printed and nothing is shared.
     */
    public void shareImage(FrameLayout view) {
        try {
            String fileName = "GM_" + System.currentTimeMillis() + ".jpg";

            File cachePath = new File(this.getApplicationContext().getFilesDir().getPath(), "Good Morning");
            if (!cachePath.exists()) {
                // The mkdir result is only logged; if the folder cannot be made, opening the
                // stream below throws and the catch ends the share.
                Log.d("file", "dir : " + cachePath.mkdir());
            }


            File imagePath = new File(cachePath, fileName);
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bm = view.getDrawingCache();
            // The stream is closed as well when the write fails.
            try (FileOutputStream fileOutputStream =
                    new FileOutputStream(imagePath)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }

            String shareBody = getString(R.string.msg_share_app) + getPackageName();
            Uri uriToImage = FileProvider.getUriForFile(this, getPackageName(), imagePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI without holding any storage permission
            // of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("image/jpeg");
            // start the selector to share photo
            startActivity(Intent.createChooser(shareIntent, "Share via..."));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            view.destroyDrawingCache();
        }
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A result with the stored code reruns whichever action was chosen last.
        if (requestCode == this.requestCode) {
            handleAction();
        }
        // A cancelled picker returns no data, so nothing is written.
        if (requestCode == 40 && resultData != null) {
            Uri uri = resultData.getData();
            saveToGallery(frameMain, uri);
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only on the first back press while one is loaded; every later press, or
        // one with no ad, goes back normally.
        if (!this.adShown && this.interstitialAd != null) {
            this.adShown = true;
            this.interstitialAd.show(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        int action = -1;
        switch (viewId) {
            case R.id.rl_save:
                action = 0;
                break;
            case R.id.rl_share:
                action = 1;
                break;
        }
        // Clicks from any other view leave action at -1 and are ignored.
        if (action != -1) {
            this.selectedAction = action;
            handleAction();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed so it can also show the interstitial.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onColorSelected(int pos) {
        // pos indexes the same colors array given to the adapter, so the positions the list offers
        // are in range.
        frameMain.setBackgroundColor(colors[pos]);
    }
}
