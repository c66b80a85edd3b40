/*
 * Decides where the app goes at launch. It reads the saved language state from the
 * "language_change" preferences, applies the locale before super.onCreate, and draws the splash
 * window. With a network, it starts an interstitial load unless one is already pending, then
 * preloads ads according to whether a language was chosen. It also posts a ConfigRequest whose
 * reply rewrites the ad unit ids in AdManager. Both branches post a SplashNavigator to run after
 * three seconds, with 0 online and 1 offline. startNextScreen opens the next screen, then
 * dismisses the loading dialog and finishes this activity 250 ms later.
 */
package zaldezo.selfie.photoeditor.Ads

import app.ads.AdLoader
import app.ads2.AdManager
import adsupport.NativeAdLoadListener
import app.adload.NativeAdLoader
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import base.AppBaseActivity
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.LanguageActivity
import zaldezo.selfie.photoeditor.activity.MainActivity
import com.facebook.appevents.AppEventsLogger
import dialog.LoadingDialog
import httpkit.QueueFactory
import splash.KeyDecoder
import splash.SplashNavigator
import zaldezo.selfie.photoeditor.Ads.application.ConfigErrorListener
import zaldezo.selfie.photoeditor.Ads.application.ConfigRequest
import zaldezo.selfie.photoeditor.Ads.application.ConfigResponseListener

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppBaseActivity() {
    /**
     * Set in onCreate from the "checkkk" preference. True sends startNextScreen to MainActivity
     * and makes onCreate call loadAds(false, true), so only the preload runs.
     */
    var languageSelected: Boolean = false
    lateinit var prefs: SharedPreferences

    /**
     * Created non-cancelable in onCreate; startNextScreen dismisses it only if it is showing at
     * that moment.
     */
    var loadingDialog: LoadingDialog? = null


    /**
     * Routes by languageSelected: a saved language goes to MainActivity, otherwise
     * LanguageActivity after setting AdManager.screenCounter. The new activity starts first, and
     * this one is finished 250 ms later on the main looper, after the dialog check.
     */
    fun startNextScreen() {
        if (languageSelected) {

            logEvent(this, "Passing intent of MainActivity")

            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        } else {
            AdManager.screenCounter = 10
            logEvent(this, "Passing intent of LanguageActivity")

            startActivity(Intent(this@SplashActivity, LanguageActivity::class.java))
        }
        // Dismiss loading dialog after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                loadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            } catch (e: Exception) {
                // The catch repeats the same dismissal, so finish() is still reached after an
                // exception in the first attempt, unless this second attempt throws too.
                loadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            }
            finish()
        }, 250)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Locale is read and applied before super.onCreate and setContentView, so the splash
        // layout is inflated after the locale is set.
        prefs = getSharedPreferences("language_change", MODE_PRIVATE)
        val lang = prefs.getString("check_language", "")
        languageSelected = prefs.getBoolean("checkkk", false)
        AdManager.setLocale(lang, this)
        super.onCreate(savedInstanceState)
        var window = getWindow()
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_splash))
        window.statusBarColor = getResources().getColor(R.color.transprent)

        window.navigationBarColor = getResources().getColor(R.color.transprent)
        setContentView(R.layout.activity_splash)

        AdManager.adReloadBlocked = false
        Analytics.logScreen(this, "SplashActivity", Bundle())
        loadingDialog = LoadingDialog(this)
        loadingDialog?.setCancelable(false)
        if (AdManager.isNetworkAvailable(this)) {
            // The pending flag is checked and set here, and MyApplication's network receiver
            // checks it too, so a second interstitial request is not started while one is
            // outstanding.
            if (!AdManager.adRequestPending) {
                AdManager.adRequestPending = true
                AdManager.interstitialManager = NativeAdLoader.getInstance()
                    .loadInterstitial(this, "ca-app-pub-0000000000000000/0000000001")
            }
            // A saved language leads to loadAds(false, true), which only preloads; a first launch
            // leads to loadAds(true, false), which also loads the native unit.
            if (languageSelected) {
                loadAds(false, true)
            } else {
                loadAds(true, false)
            }
            val requestQueue = QueueFactory.newRequestQueue(this)
            var url = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B"
            try {
                // If decoding throws, url keeps the encoded string it was initialised with.
                url = KeyDecoder.decode("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Responses go to ConfigResponseListener; errors go to ConfigErrorListener.
            val stringRequest = ConfigRequest(
                url,
                this,
                ConfigResponseListener(),
                ConfigErrorListener()
            )
            // Add the request to the RequestQueue.
            requestQueue.add(stringRequest)

            requestQueue.cache.clear()

            //Delay 3 secs
            Handler().postDelayed(
                SplashNavigator(this, 0),
                3000L
            )
        } else {
            // Offline launches still move on after three seconds, passing 1 instead of 0 to the
            // navigator.
            Handler().postDelayed(
                SplashNavigator(this, 1),
                3000L
            )
        }
    }

    /**
     * Logs "app: " plus the event. A Throwable from logging and any other Exception are only
     * printed, so callers never see a failure.
     */
    fun logEvent(context: Context, event: String) {
        val eventName = "app: $event"
        try {
            val logger = AppEventsLogger.newLogger(context)
            try {
                logger.logEvent(eventName)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * isNative is tested first. (true, false) loads the native unit through AdLoader with a
     * NativeAdLoadListener and also preloads the third unit. (false, true) only preloads that
     * unit. (false, false) does nothing.
     */
    fun loadAds(isNative: Boolean, isInterstitial: Boolean) {

        if (isNative) {
            // Loading for native
            val nativeAdLoader = NativeAdLoader.getInstance()
            AdLoader.getInstance()
                .loadWithListener(
                    this,
                    "ca-app-pub-0000000000000000/0000000002",
                    NativeAdLoadListener(nativeAdLoader)
                )

            AdLoader.getInstance().preload(this, "ca-app-pub-0000000000000000/0000000003")
        } else if (isInterstitial) {
            //interstitial
            val interstitialAdLoader = AdLoader.getInstance()
            interstitialAdLoader.preload(this, "ca-app-pub-0000000000000000/0000000003")
        }
    }


}
