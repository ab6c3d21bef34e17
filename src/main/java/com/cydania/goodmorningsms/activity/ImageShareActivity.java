/*
 * Shows a message on a coloured background and lets the user change the background from a palette,
 * then save or share the result as a JPEG. onCreate reads the "message" extra, picks a random
 * starting colour and binds a ColorAdapter that reports picks through onColorSelected. It also
 * loads a banner and, when ConsentChecker allows it, an interstitial. The buttons set shareMode
 * and call shareImage. Saving finishes in onActivityResult under request code 40, where the
 * container is drawn into the chosen document. Back shows the interstitial once if interstitialAd
 * has been set.
 */
package com.cydania.goodmorningsms.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cydania.goodmorningsms.ColorAdapter;
import com.cydania.goodmorningsms.R;

import ads.AdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import consent.ConsentChecker;

public class ImageShareActivity extends AppCompatActivity implements View.OnClickListener, ColorAdapter.OnColorSelectedListener {

    public FrameLayout imageContainer;
    public FrameLayout adContainer;
    public RecyclerView recyclerView;
    /**
     * Set once the interstitial has been shown from a back press; after that, back leaves the
     * screen normally.
     */
    public boolean interstitialShown;
    /**
     * Palette read from R.array.androidcolors; positions reported by the adapter index into this
     * array.
     */
    public int[] colors;
    public InterstitialAd interstitialAd;
    public AdView adView;
    /**
     * 0 saves through the document picker, 1 shares through a chooser; onClick sets it just before
     * calling shareImage.
     */
    public int shareMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);

        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.lbl_title);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(getDrawable(R.drawable.ic_baseline_arrow_back_24));
            }

            String message = "";
            // A missing extra gives null, which setText shows as empty text.
            if (getIntent() != null) {
                message = getIntent().getStringExtra("message");
            }

            imageContainer = findViewById(R.id.image_container);

            recyclerView = findViewById(R.id.rv_color_palette);

            findViewById(R.id.btn_save).setOnClickListener(this);
            findViewById(R.id.btn_send).setOnClickListener(this);

            AppCompatTextView tvMessage = findViewById(R.id.tv_message);
            tvMessage.setMinHeight((int) getResources().getDimension(R.dimen.icon_card_dimen_200dp));
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.font_size_big));
            tvMessage.setMaxHeight((int) getResources().getDimension(R.dimen.icon_card_dimen_160dp));
            tvMessage.setText(message);

            colors = getResources().getIntArray(R.array.androidcolors);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // nextInt(n) returns 0 to n-1, so eight colours give an index from 0 to 7; an empty
            // array makes nextInt throw, and the outer catch handles it.
            int selectedColor = new Random().nextInt(colors.length);
            if (selectedColor > colors.length) {
                selectedColor = 0;
            }
            imageContainer.setBackgroundColor(colors[selectedColor]);

            // The adapter gets the starting index and this activity as the listener for colour
            // picks.
            ColorAdapter colorPaletteAdapter = new ColorAdapter(this, colors, selectedColor, this);
            recyclerView.setAdapter(colorPaletteAdapter);

            // Must be assigned before loadBannerAd runs, because that method reads the container's
            // width.
            adContainer = findViewById(R.id.adView);
            loadBannerAd();

            interstitialShown = false;
            try {
                if (ConsentChecker.canShowAds(this)) {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    // An AdLoadCallback built with this activity and the value 2 receives the load
                    // result.
                    InterstitialAd.load(this, getResources().getString(R.string.ad_float), adRequest, new AdLoadCallback(this, 2));
                }
            } catch (Exception e) {
                Log.e("ImageShareActivity", "Exception occurred : ", e);
            }
        } catch (Exception e) {
            Log.e("ImageShareActivity", "Exception occurred : ", e);
        }
    }

    public final void loadBannerAd() {
        try {
            if (ConsentChecker.canShowAds(this)) {
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.ad_banner));

                // Adaptive banner width in dp; the screen width is used while the container has no width yet
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(outMetrics);
                float density = outMetrics.density;
                // Example: while the container is still 0 px wide on a 1080 px screen at density
                // 2.75, the banner width is 1080 / 2.75 = 392 dp after the int cast.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0.0F) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, (int) (adWidthPixels / density)));

                // Clearing the container first leaves at most one banner view in it, even if this
                // method runs again.
                adContainer.removeAllViews();
                adContainer.addView(adView);

                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            Log.e("ImageShareActivity", "Exception occurred : ", e);
        }
    }

    // Mode 0 lets the user pick where to save the image, mode 1 shares it through a chooser
    public final void shareImage() {
        if (shareMode == 0) {
            // The system picker lets the user choose where the JPEG goes; its result comes back to
            // onActivityResult under request code 40.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyHHmmss", Locale.ENGLISH);
            // The name carries the current epoch milliseconds, so each save or share gets a fresh
            // name.
            String filename = "GM_" + System.currentTimeMillis() + ".jpg";
            intent.putExtra(Intent.EXTRA_TITLE, filename);

            startActivityForResult(intent, 40);
        } else if (shareMode == 1) {
            View v1 = imageContainer;
            File file;
            FileOutputStream fileOutputStream;

            try {
                String filename = "GM_" + System.currentTimeMillis() + ".jpg";
                // Files go in a "Good Morning" folder inside internal storage; mkdir creates only
                // this one level below the files directory.
                File myDir = new File(getApplicationContext().getFilesDir().getPath(), "Good Morning");
                if (!myDir.exists()) {
                    boolean DirCreated = myDir.mkdir();
                    Log.d("file", "dir : "+DirCreated);
                }
                file = new File(myDir, filename);
                // The drawing cache yields a bitmap of the container as it currently looks, so the
                // chosen colour and text end up in the image; the finally block releases it.
                v1.setDrawingCacheEnabled(true);
                v1.buildDrawingCache();
                Bitmap bm = v1.getDrawingCache();
                fileOutputStream = new FileOutputStream(file);
                // The stream is closed as well when the write fails.
                try (fileOutputStream) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }

                String message = getString(R.string.share_message) + getPackageName();

                // The package name is passed as the FileProvider authority, so it has to match the
                // app's provider declaration for the content URI to be built.
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName(), file);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The read grant lets the app the user picks in the chooser open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Good Morning SMS");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, "Share via..."));

            } catch (Exception e) {
                Log.e("ImageShareActivity", "Exception occurred : ", e);
            } finally {
                v1.destroyDrawingCache();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_save) {
            shareMode = 0;
            shareImage();
        } else if (id == R.id.btn_send) {
            shareMode = 1;
            shareImage();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1001 runs shareImage again using the current shareMode.
        if (requestCode == 1001) {
            shareImage();
        }
        if (requestCode == 40) {
            // A cancelled picker returns no data, and then nothing is written.
            if (data != null) {
                Uri uri = data.getData();
                View v1 = imageContainer;
                Bitmap bm;

                v1.setDrawingCacheEnabled(true);
                v1.buildDrawingCache();
                bm = v1.getDrawingCache();

                // The descriptor and stream are closed as well when the write fails.
                try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
                     FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    pfd.close();

                    // The toast appears only after the compress and flush calls finish without
                    // throwing.
                    Toast.makeText(this, getString(R.string.message_successfully_sent), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("ImageShareActivity", "Exception occurred : ", e);
                } finally {
                    v1.destroyDrawingCache();
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    // The interstitial is shown once on back; the next back press leaves the screen
    @Override
    public final void onBackPressed() {
        if (interstitialShown) {
            super.onBackPressed();
        } else {
            if (interstitialAd != null) {
                // The flag is set before show, so the next back press leaves the screen whatever
                // happens with the ad.
                interstitialShown = true;
                interstitialAd.show(ImageShareActivity.this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onColorSelected(int position) {
        // The position comes from the adapter and indexes colors directly.
        imageContainer.setBackgroundColor(colors[position]);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so the interstitial rule applies to
        // it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
