/*
 * Hosts the app's single screen: a navigation drawer that swaps the home, favorite and schedule
 * fragments, banner and interstitial ads gated by ConsentChecker, an exit panel shown on back, and
 * a local SQLite message database copied from assets. onCreate must run first, because it
 * initializes Firebase, copies the database before DatabaseHelper opens the same path, builds
 * appBarConfiguration and assigns adContainer, and later methods read all of these. onStart then
 * runs checkDailySync. That method signs in anonymously when no user exists. Otherwise it reads
 * the root of the Firebase database whenever the last-sync date stored in SharedPreferences
 * differs from today. Most methods catch and log exceptions instead of rethrowing them.
 */
package com.cydania.goodmorningsms.activity

import ads.AdLoadCallback
import ads.AdViewListener
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.cydania.goodmorningsms.R
import com.cydania.goodmorningsms.ui.home.HomeFragment
import consent.ConsentChecker
import database.DatabaseHelper
import databinding.MainBinding
import app.favorites.FavoriteFragment
import app.favorites.FavoriteHost
import host.FragmentHost
import listener.DailySyncListener
import listener.DialogConfirmListener
import listener.DialogDismissListener
import listener.ExitAnimationListener
import listener.TaskCompleteListener
import util.ErrorLogger
import schedule.ScheduleFragment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, FragmentHost, FavoriteHost {
    companion object {
        const val initialIndex = 0
    }
    /**
     * Index of the drawer page currently shown: 0 for home, 1 for favorites, 2 for schedule, as
     * set in onNavigationItemSelected. Starting at 0 means tapping home at launch does not rebuild
     * it.
     */
    var selectedMenuIndex = initialIndex
    lateinit var adContainer: FrameLayout
    var interstitialInterval = 12
    /**
     * Starts at -1 so the first showInterstitialAdIfDue call raises it to 0, which passes the
     * modulo test.
     */
    var interstitialCounter = -1
    var interstitialAd: InterstitialAd? = null
    var appBarConfiguration: AppBarConfiguration? = null
    lateinit var firebaseAuth: FirebaseAuth
    /**
     * Stays null until onCreate opens it; updateMessageStatus skips its update while it is null.
     */
    var messageDatabase: DatabaseHelper? = null
    /**
     * Name of the SharedPreferences file that holds the last-sync date under lastSyncKey.
     */
    val preferencesName = "goodmornigsms"
    val lastSyncKey = "lastsync"

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        // Each page branch checks selectedMenuIndex, so tapping the page already shown does not
        // replace it with a new fragment. The share, rate, restore and more-apps items leave the
        // index unchanged.
        if (menuItem.itemId == R.id.nav_home && selectedMenuIndex != 0) {
            selectedMenuIndex = 0
            val homeFragment = HomeFragment()
            navigateToFragment(homeFragment)
        }

        else if (menuItem.itemId == R.id.nav_favorite && selectedMenuIndex != 1) {
            selectedMenuIndex = 1
            val favoriteFragment = FavoriteFragment()
            navigateToFragment(favoriteFragment)
        }

        else if (menuItem.itemId == R.id.nav_schedule && selectedMenuIndex != 2) {
            selectedMenuIndex = 2
            val scheduleFragment = ScheduleFragment()
            navigateToFragment(scheduleFragment)
        }

        else if (menuItem.itemId == R.id.nav_share) {
            try {
                // The package name is appended, so the shared text ends with this app's id.
                val shareBody = getString(R.string.txt_share_body) + packageName
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_share_title))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(shareIntent, "Share via..."))
            }
            catch (exception: Exception) {
                ErrorLogger.log(exception, "Exception : ", "MainActivity")
            }
        }

        else if (menuItem.itemId == R.id.nav_rate_us) {
            val rateAppPackageName = packageName
            try {
                // The market: scheme needs a store app; when none can handle it, startActivity
                // throws and the catch opens the same listing over https.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$rateAppPackageName")))
            }
            catch (exception: Exception) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$rateAppPackageName")))
            }
        }

        else if (menuItem.itemId == R.id.nav_restore_db) {
            try {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.txt_restore_db_msg))
                builder.setPositiveButton(getString(R.string.ok_button), DialogConfirmListener(this))
                builder.setNegativeButton(getString(R.string.cancel_button), DialogDismissListener())
                val alertDialog = builder.create()
                // Neither back nor an outside tap dismisses the dialog, so the user must pick OK,
                // handled by DialogConfirmListener with this activity, or Cancel.
                alertDialog.setCancelable(false)
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.show()
            }
            catch (exception: Exception) {
                ErrorLogger.log(exception, "Exception : ", "MainActivity")
            }
        }

        else if (menuItem.itemId == R.id.nav_more_apps) {
            try {
                val packageName = "pub:ExampleDev"
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=$packageName&hl=en")
                    )
                )
            }
            catch (exception: Exception) {
                val packageName = "ExampleDev"
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=$packageName&hl=en")
                    )
                )
            }
        }

        // Reached for every item, handled or not, so the drawer always closes and the selection is
        // always reported as consumed.
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        drawer.closeDrawers()
        return true
    }

    /**
     * Handles the up action. It opens the start drawer on a top-level destination, and otherwise
     * lets the nav controller go up. It falls back to super.onSupportNavigateUp() only when neither
     * handles it.
     */
    public override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // The !! throws if onCreate failed before it built the configuration.
        val configuration = appBarConfiguration!!
        return NavigationUI.navigateUp(navController, configuration) || super.onSupportNavigateUp()
    }

    fun loadBannerAd() {
        try {
            if (ConsentChecker.canShowAds(this)) {
                val mAdView = AdView(this)
                mAdView.adUnitId = getString(R.string.banner_ad_unit_id)
                val display = windowManager.defaultDisplay
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)

                val density = outMetrics.density
                // When this runs from onCreate, the container may not be laid out yet, which gives
                // width 0; the screen width is used instead. Dividing by density gives dp, so 1080
                // px at density 2.625 becomes 411 dp for the adaptive banner size.
                var adWidthPixels = adContainer.width.toFloat()
                if (adWidthPixels == 0f) {
                    adWidthPixels = outMetrics.widthPixels.toFloat()
                }

                val adWidth = (adWidthPixels / density).toInt()
                mAdView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth)

                // Replace ad container with new ad view.
                adContainer.removeAllViews()
                adContainer.addView(mAdView)
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
            }
        }
        catch (exception: Exception) {
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }

    /**
     * Replaces whatever is in nav_host_fragment with the given fragment and records the
     * transaction on the back stack. Failures are logged, not thrown.
     */
    fun navigateToFragment(fragment: Fragment) {
        try {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.nav_host_fragment, fragment)
            transaction.addToBackStack(null)
            fragmentManager.popBackStack()
            transaction.commit()
        }
        catch (exception: Exception) {
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }

    fun loadInterstitialAd() {
        try {
            if (ConsentChecker.canShowAds(this)) {
                val adRequest = AdRequest.Builder().build()
                // Loading is asynchronous: the result goes to AdLoadCallback, built with this
                // activity and 3, and this method returns before any ad exists.
                InterstitialAd.load(
                    this,
                    resources.getString(R.string.interstitial_ad_unit_id),
                    adRequest,
                    AdLoadCallback(this, 3)
                )
            }
        }
        catch (exception: Exception) {
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }

    fun showInterstitialAdIfDue() {
        // With interval 12 and the counter at -1, the first call makes the counter 0 and shows a
        // loaded ad. The interval then becomes 13 and the counter resets, so the next ad needs 13
        // more calls, then 14, and so on. If no ad is loaded at a due call, the counter keeps
        // rising and the next show waits for the next multiple of the interval.
        interstitialCounter++
        if (interstitialCounter % interstitialInterval == 0 && interstitialAd != null) {
            interstitialInterval++
            interstitialCounter = 0
            interstitialAd!!.show(this)
        }
    }

    fun updateMessageStatus(messageId: Int, isActive: Boolean) {
        if (messageDatabase != null) {
            try {
                // Status is stored as the text '1' for active and '0' otherwise. messageId is an
                // Int, so only a number enters the SQL string.
                var updateQuery = "UPDATE messages SET status = '0' WHERE id = $messageId"
                if (isActive) {
                    updateQuery = "UPDATE messages SET status = '1' WHERE id = $messageId"
                }

                messageDatabase!!.getDatabase().execSQL(updateQuery)
            }
            catch (exception: Exception) {
                Log.e("DatabaseHelper", "Exception occurred : ", exception)
            }
        }
    }

    fun checkDailySync(firebaseUser: FirebaseUser?) {
        try {
            if (firebaseUser != null) {
                // Today's date and the stored date are compared as dd-MM-yyyy strings. The default
                // 00-00-0000 can never equal a formatted real date, so a missing key always leads
                // to the database read.
                val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                val systemDateTime = Date()
                val currentDate = formatter.format(systemDateTime)
                Log.d("Date", currentDate)

                val pref = getSharedPreferences(preferencesName, MODE_PRIVATE)
                val lastSyncDateTime = pref.getString(lastSyncKey, "00-00-0000")
                Log.d("Date sync", lastSyncDateTime!!)
                if (currentDate.equals(lastSyncDateTime, ignoreCase = true)) {
                    Log.d("Date", "today is sync")
                }
                else {
                    Log.d("Date", "today is not sync")
                    val firebaseDatabase = FirebaseDatabase.getInstance()
                    val reference = firebaseDatabase.getReference()
                    // A single-value listener fires once with the whole root snapshot.
                    // DailySyncListener receives the preferences and today's date string.
                    reference.addListenerForSingleValueEvent(DailySyncListener(this, pref, currentDate))
                }
            }
            else {
                // Anonymous sign-in, reusing an existing anonymous user
                val auth = firebaseAuth
                val task: Task<AuthResult> = auth.signInAnonymously()
                // Passing this activity scopes the listener to the activity, so it is removed when
                // the activity stops. The completion goes to TaskCompleteListener with 1.
                task.addOnCompleteListener(this, TaskCompleteListener(this, 1))
            }
        }
        catch (exception: Exception) {
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }

    /**
     * Back works in three stages. An open drawer is closed first. Otherwise the exit panel is
     * shown, its ad is loaded and its buttons are wired. When the panel is already visible, the
     * container slides out and ExitAnimationListener handles the end of the animation.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawers()
        }
        else {
            if (findViewById<View>(R.id.exitLayout).visibility != View.VISIBLE) {
                findViewById<View>(R.id.exitLayout).visibility = View.VISIBLE
                // The exit panel's ad loads only with consent, and only when the panel appears,
                // not on every back press.
                if (ConsentChecker.canShowAds(this)) {
                    val adView = findViewById<AdView>(R.id.adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                    adView.adListener = AdViewListener(adView, 2)
                }

                // Cancel runs the same slide-out animation as a second back press.
                findViewById<View>(R.id.btnCancel).setOnClickListener {
                    val animator = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_out_bottom)
                    findViewById<View>(R.id.container).startAnimation(animator)

                    animator.setAnimationListener(ExitAnimationListener(this))
                }
                findViewById<View>(R.id.btnExit).setOnClickListener {
                    // finishAffinity closes this activity and every activity below it in the same
                    // task.
                    finishAffinity()
                }
            }
            else {
                val animator = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom)
                findViewById<View>(R.id.container).startAnimation(animator)

                animator.setAnimationListener(ExitAnimationListener(this))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Firebase is initialized before any Firebase instance is fetched. The messaging token
            // result goes to TaskCompleteListener with 0.
            FirebaseApp.initializeApp(this)
            val messaging = FirebaseMessaging.getInstance()
            messaging.token.addOnCompleteListener(TaskCompleteListener<String>(this, 0))
            firebaseAuth = FirebaseAuth.getInstance()
            // The copy must finish before DatabaseHelper opens the same gmsms.sqlite path in
            // filesDir.
            copyDatabaseFromAssets()
            val filesDirectory = applicationContext.filesDir.path + "/gmsms.sqlite"
            messageDatabase = DatabaseHelper(filesDirectory)

            val binding = MainBinding.inflate(layoutInflater)
            setContentView(binding.root)
            setSupportActionBar(binding.appBar.toolbar)

            val drawerLayout = binding.drawerLayout
            val navView = binding.navView
            // These destination ids count as top level, so the toolbar shows the drawer icon on
            // them instead of an up arrow. onSupportNavigateUp needs this value to be non-null.
            appBarConfiguration = AppBarConfiguration.Builder(
                hashSetOf(
                    R.id.nav_home,
                    R.id.nav_second_destination,
                    R.id.nav_third_destination,
                )
            ).setOpenableLayout(drawerLayout).build()

            val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
            NavigationUI.setupActionBarWithNavController(
                this,
                navController,
                appBarConfiguration!!
            )
            NavigationUI.setupWithNavController(navView, navController)
            // This replaces the listener set above, so item selections are handled by
            // onNavigationItemSelected() in this class.
            navView.setNavigationItemSelectedListener(this)

            // adContainer is lateinit and must be assigned before loadBannerAd reads its width.
            adContainer = findViewById(R.id.ad_view_container)
            loadBannerAd()
            loadInterstitialAd()

            // POST_NOTIFICATIONS is a runtime permission only from API 33. 1001 is the request
            // code matched in onRequestPermissionsResult.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                val permission = Manifest.permission.POST_NOTIFICATIONS
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(permission), 1001)
                }
            }
        }
        catch (exception: Exception) {
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, because one permission was requested. An empty array
        // arrives when the request is interrupted.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.txt_permission_message), Toast.LENGTH_SHORT).show()
        }
    }

    public override fun onStart() {
        super.onStart()
        try {
            // firebaseAuth is lateinit; if onCreate threw before assigning it, this access throws
            // and the catch logs the exception.
            val currentUser = firebaseAuth.currentUser
            checkDailySync(currentUser)
        }
        catch (exception: Exception) {
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }

    /**
     * Copies the bundled database only when no file exists at the target path. Once copied, the
     * file in filesDir is kept across launches, along with its changes.
     * A failed copy leaves no file behind.
     */
    fun copyDatabaseFromAssets() {
        try {
            val filesDirectory = applicationContext.filesDir.path + "/gmsms.sqlite"
            // If the existence check itself throws, the file is treated as missing and the copy
            // goes ahead.
            val exists = try {
                val databaseFile = File(filesDirectory)
                databaseFile.exists()
            }
            catch (exception: Exception) {
                Log.e("MainActivity", "Exception : $exception")
                false
            }
            if (!exists) {
                // use closes both streams even when the copy fails.
                applicationContext.assets.open("gmsms.sqlite").use { inputStream ->
                    FileOutputStream(filesDirectory).use { outputStream ->
                        val buffer = ByteArray(1024)
                        var length: Int

                        // read returns -1 at the end of the stream, which ends the loop. Each pass
                        // writes only the bytes actually read, up to 1024.
                        while (inputStream.read(buffer).also { length = it } > 0) {
                            outputStream.write(buffer, 0, length)
                        }

                        outputStream.flush()
                    }
                }
            }
        }
        catch (exception: Exception) {
            // A copy cut short is removed, so the next start copies the database again.
            File(applicationContext.filesDir, "gmsms.sqlite").delete()
            ErrorLogger.log(exception, "Exception : ", "MainActivity")
        }
    }
}
