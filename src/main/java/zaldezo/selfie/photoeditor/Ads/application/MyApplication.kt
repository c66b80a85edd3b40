/*
 * Sets up ads and analytics for the process. onCreate stores the application in instance, sets
 * TEMP_FOLDER_NAME, starts Yandex Metrica, adds SplashActivity to the app-open manager's disabled
 * list, and runs initAds. Only a start without a network registers NetworkReceiver for wifi and
 * connectivity broadcasts. Each broadcast that finds a network refetches the remote config, reruns
 * initAds, and may restart the interstitial load. initAds builds a fresh SdkConfig on every run,
 * using whatever primaryAdUnitId AdManager holds at that moment.
 */
package zaldezo.selfie.photoeditor.Ads.application

import app.ads.AdLoader
import app.ads2.AdApplication
import app.ads2.AdManager
import app.adload.NativeAdLoader
import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import zaldezo.selfie.photoeditor.Ads.SplashActivity
import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.android.volley.RequestQueue
import httpkit.QueueFactory
import sdk.SdkConfig
import app.ads3.AdConfig
import splash.KeyDecoder
import java.io.File

class MyApplication : AdApplication() {

    /**
     * Assigned only when the app starts without a network; reading it otherwise throws, because it
     * is lateinit.
     */
    lateinit var networkReceiver: NetworkReceiver
    private var configQueue: RequestQueue? = null

    fun fetchRemoteConfig(applicationContext: Context) {
        // One queue serves every fetch, so the receiver's reruns start no new dispatcher threads.
        val requestQueue = configQueue ?: QueueFactory.newRequestQueue(applicationContext).also { configQueue = it }
        // Keeps the encoded string if decoding throws.
        var url = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B"
        try {
            url = KeyDecoder.decode("53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The Application is passed as context, so pkg_name comes from its package name.
        val stringRequest = ConfigRequest(
            url,
            this,
            ConfigResponseListener(),
            ConfigErrorListener()
        )


        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest)
        requestQueue.cache.clear()

    }

    inner class NetworkReceiver : BroadcastReceiver() {
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        override fun onReceive(context: Context, intent: Intent) {
            // Only a NullPointerException is caught and printed; any other exception escapes
            // onReceive.
            try {
                if (AdManager.isNetworkAvailable(context)) {

                    // The config reply arrives asynchronously, so the initAds call below still
                    // sees the ad unit ids from before this fetch.
                    fetchRemoteConfig(context)

                    //Configure Ads again here
                    initAds()
                    // The interstitial is reloaded only when reloading isn't blocked, no request
                    // is pending and the current one isn't loaded. SplashActivity clears
                    // adReloadBlocked each time it is created.
                    if (!AdManager.adReloadBlocked) {
                        //Start preloading process again here.
                        if (!AdManager.adRequestPending && !AdManager.interstitialManager
                                .isLoaded()
                        ) {
                            AdManager.interstitialManager =
                                NativeAdLoader.getInstance()
                                    .loadInterstitial(context, "ca-app-pub-0000000000000000/0000000001")
                            AdManager.adRequestPending = true
                        }


                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }


    //For build ads
    fun initAds() {

        // A new SdkConfig replaces sdkConfig on every call, including reruns from the receiver.
        val newConfig = SdkConfig(this, 0, "develop")
        sdkConfig = newConfig

        newConfig.adUnitId = AdManager.primaryAdUnitId
        newConfig.appOpenEnabled = true

        NativeAdLoader.getInstance()

        val adConfig = sdkConfig
            ?: throw RuntimeException("cant not set AdConfig null")
        AdConfig.isEnabled = adConfig.enabled
        val adLoader: AdLoader = AdLoader.getInstance()
        val testDeviceIds: List<String> = adConfig.testDeviceIds
        // From API 28, a process whose name differs from the package gets its own WebView data
        // directory suffix. Any exception from that call is ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            val processName = Application.getProcessName()
            try {
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            } catch (ex: Exception) {
            }
        }
        MobileAds.initialize(this) {}
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        )
        adLoader.context = this
        if (adConfig.appOpenEnabled) {
            val manager = AppOpenManager.getInstance()
            val application = adConfig.application
            // isShowingAd is reset on each run before the manager is registered again.
            AppOpenManager.isShowingAd = false
            manager.application = application
            // Dropped first, so a rerun from the receiver does not register it twice.
            application.unregisterActivityLifecycleCallbacks(manager)
            application.registerActivityLifecycleCallbacks(manager)
            ProcessLifecycleOwner.get().lifecycle.addObserver(manager)
        }
        // These flags are set last, after MobileAds and the app-open manager have been configured.
        adLoader.initialized = true
        adLoader.testMode = false
    }

    override fun onCreate() {
        super.onCreate()
        // Must be set before the network check below, which passes instance as the context.
        instance = this
        TEMP_FOLDER_NAME = File(getApplicationContext().getFilesDir(), "/Beauty Makeup/tempfiles/")
        val config =
            YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY").build()
        YandexMetrica.activate(getApplicationContext(), config)

        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)

        // Added before initAds registers the manager for activity lifecycle callbacks.
        AppOpenManager.getInstance().disabledAppOpenList.add(SplashActivity::class.java)
        AdLoader.getInstance()

        //For initializing ads
        initAds()
        //Network Receiver for ad reloading!!!
        if (!AdManager.isNetworkAvailable(instance)) {
            // If registration throws, the exception is swallowed. If the receiver was never
            // constructed, networkReceiver stays uninitialised.
            val context = instance
            try {
                networkReceiver = NetworkReceiver()
                val intentFilter = IntentFilter()
                intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
                context.registerReceiver(networkReceiver, intentFilter)
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        /**
         * Assigned at the start of onCreate; reading it before then throws.
         */
        lateinit var instance: MyApplication

        @JvmStatic
        lateinit var TEMP_FOLDER_NAME: File
    }
}
