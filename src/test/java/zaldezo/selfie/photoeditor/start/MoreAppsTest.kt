package zaldezo.selfie.photoeditor.start

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.TestServer
import zaldezo.selfie.photoeditor.extra.AutoScrollViewPagerMore
import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore
import java.time.Duration

/** More apps: the fetched list fills the pager's four pages and the grid; Install opens the store page. */
@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    @Test
    fun theFetchedListFillsThePagerAndTheGrid() {
        TestServer.start()
        AppConstants.appList = null
        val activity = Robolectric.buildActivity(PlayStoreActivityMore::class.java).setup().get()
        var waited = 0
        while (activity.findViewById<View>(R.id.playstorelotte1).visibility == View.VISIBLE && waited++ < 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(6, AppConstants.appList!!.size)
        val pager = activity.findViewById<AutoScrollViewPagerMore>(R.id.viewpager)
        assertEquals(4, pager.adapter!!.count)
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, grid.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(1, pager.currentItem)
        grid.getChildAt(0).performClick()
        assertEquals("market://details?id=com.example.selfie.collage", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.txt_install).performClick()
        assertEquals("market://details?id=com.example.selfie.blur", shadowOf(activity).nextStartedActivity.dataString)
    }
}
