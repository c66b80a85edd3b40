package zaldezo.selfie.photoeditor.start

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import android.view.View
import app.adinfo.InfoAdId
import app.adload.BannerAdCallback
import app.ads.AdLoader
import app.ads.FullScreenAdCallback
import app.ads2.AdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager
import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView

/** The interstitial step that every hop between screens waits on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdManagerTest {
    private lateinit var activity: Activity
    private var completed = 0
    private val callback = AdManager.AdCallback { completed++ }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdManager.adRequestPending = false
        AdManager.interstitialManager = InfoAdId()
        AdLoader.getInstance().loadingDialog = null
        processState(Lifecycle.State.RESUMED)
    }

    private fun processState(state: Lifecycle.State) {
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = state
    }

    private fun loadedAd(): InterstitialAd {
        val ad = object : InterstitialAd("unit-1") {}
        AdManager.interstitialManager.interstitialAd = ad
        return ad
    }

    @Test
    fun withNoAdTheStepGoesOnAtOnceAndAFailedLoadCanBeRetried() {
        AdManager.showInterstitial(activity, "unit-1", callback)
        assertEquals(1, completed)
        assertTrue(AdManager.adRequestPending)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdManager.adRequestPending)
        assertFalse(AdManager.interstitialManager.isLoaded)
    }

    @Test
    fun aLoadedAdShowsTheLoadingDialogThenTheStepGoesOn() {
        loadedAd()
        AdManager.showInterstitial(activity, "unit-1", callback)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(0, completed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertFalse(dialog.isShowing)
        assertEquals(1, completed)
        assertFalse(AdManager.interstitialManager.isLoaded)
    }

    @Test
    fun theDailyCapSkipsTheAdAndItsDayStartsAtTheFirstAd() {
        loadedAd()
        val counts = activity.getSharedPreferences("setting_admod.pref", Context.MODE_PRIVATE)
        counts.edit().putInt("unit-1", 100).commit()
        AdManager.showInterstitial(activity, "unit-1", callback)
        assertEquals(1, completed)
        assertNull(AdLoader.getInstance().loadingDialog)
        assertTrue(AdManager.interstitialManager.isLoaded)
        assertTrue(counts.contains("KEY_FIRST_TIME")) // the day the cap is cleared after
    }

    @Test
    fun anAdThatCannotShowClosesTheLoadingDialogAndTheStepGoesOn() {
        val loader = AdLoader.getInstance()
        loader.loadingDialog = LoadingDialog(activity).apply { show() }
        FullScreenAdCallback(loader, null, activity, loadedAd()).onAdFailedToShowFullScreenContent(AdError(0, "not shown", ""))
        assertFalse(loader.loadingDialog.isShowing)

        processState(Lifecycle.State.CREATED) // the app went to the background while the ad loaded
        val dialog = LoadingDialog(activity).apply { show() }
        AdManager.InterstitialLoadCallback(dialog, activity, callback).onAdLoaded(loadedAd())
        assertFalse(dialog.isShowing)
        assertEquals(1, completed)
        assertTrue(AppOpenManager.getInstance().appOpenAdEnabled)
    }

    @Test
    fun aBannerThatDoesNotLoadHidesItsArea() {
        val banner = BannerAdView(activity, null)
        var failed = false
        banner.loadBanner(activity, "unit-2", object : BannerAdCallback() {
            override fun onAdFailed() {
                failed = true
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(failed)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun belowResumedTheStepGoesOnWithoutTheAd() {
        loadedAd()
        processState(Lifecycle.State.STARTED)
        AdManager.showInterstitial(activity, "unit-1", callback)
        assertEquals(1, completed)
    }
}
