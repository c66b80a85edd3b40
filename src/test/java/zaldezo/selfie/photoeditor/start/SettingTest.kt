package zaldezo.selfie.photoeditor.start

import android.content.Intent
import android.view.View
import app.ads2.AdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.LanguageActivity
import zaldezo.selfie.photoeditor.activity.SettingActivity
import zaldezo.selfie.photoeditor.extra.FeedBackActivity
import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore

/** Settings: each row opens its screen or page; the cross closes it. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun eachRowOpensWhatItNames() {
        AdManager.screenCounter = 10
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        fun open(id: Int): Intent {
            settings.findViewById<View>(id).performClick()
            return shadowOf(settings).nextStartedActivity
        }
        assertEquals(LanguageActivity::class.java.name, open(R.id.relativelanguage).component!!.className)
        assertEquals(1, AdManager.screenCounter)
        assertEquals(PlayStoreActivityMore::class.java.name, open(R.id.relativemore).component!!.className)
        assertEquals("market://details?id=zaldezo.selfie.photoeditor", open(R.id.relativerate).dataString)
        assertEquals("https://policy.example/privacy-policy.html", open(R.id.relativeprivacy).dataString)
        assertEquals(FeedBackActivity::class.java.name, open(R.id.relativefeedback).component!!.className)
        val share = open(R.id.relativeshare)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=zaldezo.selfie.photoeditor"))
        settings.findViewById<View>(R.id.cloasebtnsetting).performClick()
        assertTrue(settings.isFinishing)
    }
}
