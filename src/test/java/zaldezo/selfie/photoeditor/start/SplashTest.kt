package zaldezo.selfie.photoeditor.start

import android.content.Context
import android.os.Looper
import app.ads2.AdManager
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaldezo.selfie.photoeditor.Ads.SplashActivity
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.Ads.application.MyApplication
import zaldezo.selfie.photoeditor.TestServer
import zaldezo.selfie.photoeditor.activity.LanguageActivity
import zaldezo.selfie.photoeditor.activity.MainActivity
import java.time.Duration

/** The start: the app's set-up, then the splash leads to Language on a first run, else to home. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun splashThen(): Pair<SplashActivity, String?> {
        TestServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return splash to shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun firstRunLeadsToLanguage() {
        val (splash, next) = splashThen()
        assertEquals(LanguageActivity::class.java.name, next)
        assertEquals(10, AdManager.screenCounter)
        assertTrue(splash.isFinishing)
        assertTrue(MyApplication.TEMP_FOLDER_NAME.path.endsWith("Beauty Makeup/tempfiles"))
        assertTrue(YandexMetrica.events.any { it.startsWith("screen_SplashActivity") })
        // the hidden config address can't be decoded: the request fails and no ad unit changes
        assertEquals("", AdManager.secondaryAdUnitId)
    }

    @Test
    fun aReturningUserGoesHomeInTheSavedLanguage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("language_change", Context.MODE_PRIVATE).edit()
            .putBoolean("checkkk", true).putString("check_language", "es").commit()
        val (splash, next) = splashThen()
        assertEquals(MainActivity::class.java.name, next)
        assertEquals("es", splash.resources.configuration.locale.language)
        assertEquals("Editar foto", splash.getString(R.string.photo_edit))
    }
}
