/*
 * Covers the multi-image picker that feeds the collage editor in one walk: album list, image grid,
 * the strip of chosen images, Done, and back. The maximum and minimum counts come in as intent
 * extras, both 2 here. Images come from an installed MediaStoreProvider. AsyncTasks run inline, so
 * loading finishes inside each click and idle.
 */
package zaldezo.selfie.photoeditor.pickers

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.Host
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity
import zaldezo.selfie.photoeditor.activity.PickActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickTest {
    @Before
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    /** Album → images into the strip (at most max, removable) → Done refused below min, else the collage editor. */
    @Test
    fun pickBetweenMinAndMaxThenOpenTheCollage() {
        val media = MediaStoreProvider.install()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Reversed so paths[0] is the last added photo, p3. Rows 0 and 1 fill both slots and row 2
        // is refused. Deleting the first strip item frees a slot, and row 2 then goes in, which is
        // why the collage gets paths[1] and paths[2].
        val paths = (1..3).map { media.addPhoto(File(dcim, "p$it.jpg"), "Camera") }.reversed()
        // A second bucket gives three album rows, with Camera at row 1.
        media.addPhoto(File(dcim, "x.jpg"), "Trips")
        val intent = Intent(Host.app, PickActivity::class.java)
            .putExtra(AppConstants.EXTRA_MAX_SELECT_COUNT, 2).putExtra(AppConstants.EXTRA_MIN_SELECT_COUNT, 2)
        val pick = Robolectric.buildActivity(PickActivity::class.java, intent).setup().get()
        Host.idle()
        val albums = pick.findViewById<RecyclerView>(R.id.gridViewListAlbum)
        val images = pick.findViewById<RecyclerView>(R.id.gridViewImage)
        val strip = pick.findViewById<LinearLayout>(R.id.layoutListItemSelect)
        val done = pick.findViewById<View>(R.id.btnDone)
        assertEquals(3, albums.adapter!!.itemCount)

        albums.row(1).performClick()
        Host.idle()
        assertEquals(View.VISIBLE, images.visibility)
        assertEquals("Camera", pick.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(3, images.adapter!!.itemCount)
        val tap = { i: Int -> images.row(i).findViewById<View>(R.id.iv_photo).performClick(); Host.idle() }
        tap(0)
        done.performClick()
        // With one chosen against a minimum of two, Done toasts the required count between two
        // strings and starts nothing.
        assertEquals(pick.getString(R.string.select_images) + " 2 " + pick.getString(R.string.select_images1), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(pick).nextStartedActivity)

        tap(1)
        tap(2)
        // A third tap beyond the maximum of two is refused with a toast and leaves the strip at
        // two.
        assertEquals(pick.getString(R.string.select_images2), ShadowToast.getTextOfLatestToast())
        assertEquals(2, strip.childCount)
        strip.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(1, strip.childCount)
        // The total label is text_images formatted with the new count.
        assertEquals(String.format(pick.getString(R.string.text_images), 1), pick.findViewById<TextView>(R.id.txtTotalImage).text)
        tap(2)
        Host.run(1000) // a phone's clock is past the Done button's 800 ms guard
        done.performClick()
        val next = Host.run(1000)!!
        assertEquals(PuzzleViewActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(paths[1], paths[2]), next.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS))

        // Back first leaves the image grid for the albums, and a second back finishes the screen.
        pick.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(View.VISIBLE, albums.visibility)
        assertEquals(View.GONE, images.visibility)
        pick.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(pick.isFinishing)
    }
}
