package zaldezo.selfie.photoeditor.start

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads2.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager
import zaldezo.selfie.photoeditor.Ads.application.ConfigResponseListener

/** The ad set-up's rules: the server's ad switch and unit ids, and the app-open ad on coming back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdConfigTest {
    private fun ids() = listOf(AdManager.primaryAdUnitId, AdManager.secondaryAdUnitId, AdManager.tertiaryAdUnitId, AdManager.fallbackAdUnitId)

    @Test
    fun adsOnSetsTheGivenUnitsAndAnythingElseClearsThem() {
        AdManager.primaryAdUnitId = "old"
        ConfigResponseListener().onResponse(
            """{"ads_status":"on","data":{"google_app_open":"","google_interstitial":"inter","google_native":"native","google_native_banner":"banner"}}"""
        )
        assertEquals(listOf("old", "inter", "native", "banner"), ids())
        ConfigResponseListener().onResponse("not json")
        assertEquals(listOf("old", "inter", "native", "banner"), ids())
        ConfigResponseListener().onResponse("""{"ads_status":"off","data":{}}""")
        assertEquals(listOf("", "", "", ""), ids())
    }

    @Test
    fun comingBackShowsNoAppOpenAdAndKeepsTheFlags() {
        val manager = AppOpenManager.getInstance()
        manager.application = RuntimeEnvironment.getApplication()
        manager.application.registerActivityLifecycleCallbacks(manager)
        AdManager.primaryAdUnitId = "app-open"
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(manager.currentActivity === activity)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.CREATED
        process.addObserver(manager)
        process.currentState = Lifecycle.State.STARTED
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.pendingAd)
        assertNull(manager.appOpenAd)
        assertFalse(AppOpenManager.isShowingAd)
        assertTrue(manager.appOpenAdEnabled)
    }
}
