package zaldezo.selfie.photoeditor.start

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaldezo.selfie.photoeditor.Host
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.TestServer
import zaldezo.selfie.photoeditor.extra.AutoScrollViewPagerMore
import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore
import java.time.Duration

/** More apps: the fetched list fills the pager's four pages and the grid, with the served icons; Install opens the store page. */
@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    @Test
    fun theFetchedListFillsThePagerAndTheGrid() {
        TestServer.start()
        AppConstants.appList = null
        val activity = Robolectric.buildActivity(PlayStoreActivityMore::class.java).setup().get()
        Host.until { activity.findViewById<View>(R.id.playstorelotte1).visibility != View.VISIBLE }
        assertEquals(6, AppConstants.appList!!.size)
        val pager = activity.findViewById<AutoScrollViewPagerMore>(R.id.viewpager)
        assertEquals(4, pager.adapter!!.count)
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, grid.adapter!!.itemCount)
        // the icons come from the replacement server: the first app's on the pager, the fifth's in the grid
        val logo = activity.findViewById<ImageView>(R.id.img_logo)
        val thumb = grid.getChildAt(0).findViewById<ImageView>(R.id.img_thumb)
        Host.until { logo.drawable != null && thumb.drawable != null }
        assertEquals(0xFFE53935.toInt(), (logo.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) })
        assertEquals(0xFF8E24AA.toInt(), (thumb.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(1, pager.currentItem)
        grid.getChildAt(0).performClick()
        assertEquals("market://details?id=com.example.selfie.collage", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.txt_install).performClick()
        assertEquals("market://details?id=com.example.selfie.blur", shadowOf(activity).nextStartedActivity.dataString)
    }
}
