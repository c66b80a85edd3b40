/*
 * Checks the creations screen, which lists the JPEGs in the app's folder under public Pictures.
 * Each test writes files there first, starts the screen, and waits for the list's adapter and
 * queued work. It then works the rows: opening one, deleting through the app's own dialog, or
 * deleting through the system's confirmation answered via the activity result registry. The ad
 * test sets a shared ad unit and restores it in finally, so later tests don't inherit it.
 */
package zaldezo.selfie.photoeditor.pickers

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdManager
import app.ads2.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zaldezo.selfie.photoeditor.Host
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.Ads.ads.nativeAds.NativeAdView
import zaldezo.selfie.photoeditor.activity.CreationActivity
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreationsTest {
    /** The saved images; a row opens Save & Share; the menu's delete asks, and deletes only on yes. */
    @Test
    fun listOpenAndDelete() {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.folderName)
        // Keyed by name without extension, since that is the text each row shows; the values are
        // the written files.
        val saved = listOf("a", "b", "c").associateWith { photo(File(folder, "$it.jpeg")) }
        val screen = Robolectric.buildActivity(CreationActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.finalimage_Recycler)
        Host.until { list.adapter != null }
        // The rows are read only after a further idle, since the adapter appearing comes before
        // its rows are checked.
        Host.idle()
        // A function rather than a value, so each call reads the rows as they are after a delete.
        // Row order is not assumed, hence the set comparisons.
        val names = { (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.instadp_username).text.toString() } }
        assertEquals(setOf("a", "b", "c"), names().toSet())

        list.row(0).performClick()
        val next = Host.run(1000)!!
        assertEquals(SaveAndShareActivity::class.java.name, next.component!!.className)
        // The file behind row 0 is found through the name the row shows, and its path must be the
        // "path" extra.
        assertEquals(saved[names()[0]]!!.path, next.getStringExtra("path"))

        val second = saved[names()[1]]!!
        list.row(1).findViewById<View>(R.id.instadp_menu).performClick()
        // The cancel button closes the dialog and keeps the file. The same row's menu is then
        // opened again to reach the confirming button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deletecancle).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(second.exists())
        list.row(1).findViewById<View>(R.id.instadp_menu).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deletesave).performClick()
        Host.idle()
        assertFalse(second.exists())
        // Only the other two names remain; for example {a, c} if b was in row 1.
        assertEquals(saved.keys - second.nameWithoutExtension, names().toSet())
        screen.findViewById<View>(R.id.cloasebtndownload).performClick()
        assertTrue(screen.isFinishing)
    }

    /** A creation the app can't delete itself goes to the system's confirmation: a cancel keeps it listed, a yes removes it. */
    @Test
    fun theSystemsAnswerDecidesTheList() {
        // The provider answers the delete request's call with a PendingIntent, which the activity
        // launches as an intent sender.
        MediaStoreProvider.install()
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.folderName)
        // a folder in a photo's place: like another app's photo, the app can't delete it directly
        File(folder, "a.jpeg/x").apply { parentFile!!.mkdirs(); writeText("x") }
        val screen = Robolectric.buildActivity(CreationActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.finalimage_Recycler)
        Host.until { list.adapter != null }
        Host.idle()
        // Opens row 0's menu, confirms, and returns the request code the activity used for the
        // system confirmation. It is called twice because a cancel leaves the row in place.
        val ask = {
            list.row(0).findViewById<View>(R.id.instadp_menu).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.deletesave).performClick()
            shadowOf(screen).lastIntentSenderRequest.requestCode
        }
        screen.activityResultRegistry.dispatchResult(ask(), Activity.RESULT_CANCELED, Intent())
        assertEquals(1, list.adapter!!.itemCount)
        // An OK answer with no data is enough for the row to leave the adapter.
        screen.activityResultRegistry.dispatchResult(ask(), Activity.RESULT_OK, null)
        assertEquals(0, list.adapter!!.itemCount)
    }

    /** With two creations and an ad unit, the ad area shows its shimmer while the ad loads; no fill hides it. */
    @Test
    fun theAdAreaShimmersUntilTheLoadEnds() {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.folderName)
        listOf("a", "b").forEach { photo(File(folder, "$it.jpeg")) }
        // A shared setting, restored in finally so a failing assertion can't leave it set for
        // later tests.
        AdManager.fallbackAdUnitId = "unit"
        try {
            val screen = Robolectric.buildActivity(CreationActivity::class.java).setup().get()
            val ad = screen.findViewById<NativeAdView>(R.id.AdsNativeAds)
            // This waits until the ad view has created its shimmer layout. The idle then lets the
            // load run to its end.
            Host.until { ad.shimmerLayout != null }
            Host.idle()
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.relative_ads_views).visibility)
            // The ad area stays visible while its shimmer is hidden, and the medium rate layout is
            // the one chosen.
            assertEquals(View.GONE, ad.shimmerLayout!!.visibility)
            assertEquals(R.layout.custom_native_admod_medium_rate, ad.customLayoutId)
        } finally {
            AdManager.fallbackAdUnitId = ""
        }
    }
}
