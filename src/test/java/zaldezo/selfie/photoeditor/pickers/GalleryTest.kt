/*
 * Tests the gallery picker end to end against an installed MediaStoreProvider. Folders come from
 * the provider's rows, a tap selects a photo, and Done copies the photo and requests the crop; the
 * crop's result then decides the next screen. The top-level crop() and row() helpers are shared
 * with the other picker tests. AsyncTasks run inline before each test, so folder and photo loads
 * finish within the click or idle that starts them. pickTheOnlyPhoto repeats the pick for a
 * one-photo store and returns the gallery with the intent that followed the crop.
 */
package zaldezo.selfie.photoeditor.pickers

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AppConstants
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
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
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity
import zaldezo.selfie.photoeditor.activity.GalleryActivity
import zaldezo.selfie.photoeditor.activity.MainActivity
import java.io.File

/** Runs the crop screen on [request] as the system would, and hands its result back to [activity]. */
fun crop(activity: Activity, request: Intent) {
    // setup() creates, starts and resumes the crop screen on the request. Its result code and
    // intent are read as they stand once setup returns.
    val crop = Robolectric.buildActivity(UCropActivity::class.java, request).setup().get()
    // Clearing the application's started activities keeps anything queued so far out of what tests
    // read next.
    shadowOf(Host.app).clearNextStartedActivities()
    // The result goes back against the original request intent, which is how the activity matches
    // it to its request.
    shadowOf(activity).receiveResult(request, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
}

/**
 * Only rows the RecyclerView has laid out have holders, so an unbound position makes the !! throw.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @Before
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    /** Folder → photo → Done → crop → the photo fitted to the screen, saved, indexed, and opened in the hub. */
    @Test
    fun pickCropSaveAndOpenTheHub() {
        val media = MediaStoreProvider.install()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // Two photos in Camera and one in Trips give three folder rows. Row 1 is the Camera
        // folder, counted as 2 images.
        media.addPhoto(File(dcim, "a.jpg"), "Camera")
        media.addPhoto(File(dcim, "b.jpg"), "Camera")
        media.addPhoto(File(dcim, "c.jpg"), "Trips")
        MainActivity.galleryMode = 100 // the home screen's photo-edit tile
        // The mode is set before build so the gallery reads it during setup.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        Host.idle()
        val folders = gallery.findViewById<RecyclerView>(R.id.recycler_folders)
        val photos = gallery.findViewById<RecyclerView>(R.id.recycler_photos)
        assertEquals(3, folders.adapter!!.itemCount)
        assertEquals("2 Images", folders.row(1).findViewById<TextView>(R.id.tv_dir_count).text.toString())

        // Opening a folder swaps the folder list for that folder's photos.
        folders.row(1).performClick()
        Host.idle()
        assertEquals(View.VISIBLE, photos.visibility)
        assertEquals(View.GONE, folders.visibility)
        assertEquals(2, photos.adapter!!.itemCount)
        photos.row(0).findViewById<View>(R.id.iv_photo).performClick()
        Host.idle()
        // Only the tapped photo shows its border, and Done becomes visible once a photo is
        // selected.
        assertEquals(View.VISIBLE, photos.row(0).findViewById<View>(R.id.border).visibility)
        assertEquals(View.GONE, photos.row(1).findViewById<View>(R.id.border).visibility)
        val done = gallery.findViewById<View>(R.id.btnDone)
        assertEquals(View.VISIBLE, done.visibility)

        done.performClick()
        val request = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, request.requestCode)
        // The pick is copied to temp.jpeg in the app's files folder, and that copy, not the DCIM
        // file, is the crop input.
        assertEquals(File(gallery.filesDir, AppConstants.folderName + "/temp.jpeg").path,
            request.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path)
        crop(gallery, request.intent)
        val next = Host.run(1000)!!
        assertEquals(BeautyActivity::class.java.name, next.component!!.className)

        val saved = File(AppConstants.selectedImagePath)
        // The final image is saved in the app's folder under public Pictures, and
        // selectedImagePath points to it.
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.folderName), saved.parentFile)
        val width = gallery.resources.displayMetrics.widthPixels
        val bitmap = BitmapFactory.decodeFile(saved.path)
        assertEquals(width, bitmap.width)
        // A 400 x 300 pick fitted to the screen width keeps its 4:3 shape; a 320-wide screen gives
        // 320 x 240.
        assertEquals(width * 3 / 4, bitmap.height)
        // The scan broadcast uses ACTION_MEDIA_SCANNER_SCAN_FILE with the saved file's URI.
        assertTrue(shadowOf(Host.app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data == Uri.fromFile(saved) })
    }

    /** Opens the gallery (from a collage's piece when [collage]), picks its only photo, a [w]x[h] one, and crops it. */
    private fun pickTheOnlyPhoto(w: Int, h: Int, collage: Boolean = false): Pair<GalleryActivity, Intent> {
        MediaStoreProvider.install().addPhoto(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "t.jpg"), "Camera", w, h)
        // The collage extra is always put, false by default, so both callers build the same kind
        // of intent.
        val intent = Intent(Host.app, GalleryActivity::class.java).putExtra("collage_view_single_click", collage)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        Host.idle()
        gallery.findViewById<RecyclerView>(R.id.recycler_folders).row(0).performClick()
        Host.idle()
        gallery.findViewById<RecyclerView>(R.id.recycler_photos).row(0).findViewById<View>(R.id.iv_photo).performClick()
        gallery.findViewById<View>(R.id.btnDone).performClick()
        crop(gallery, shadowOf(gallery).nextStartedActivityForResult.intent)
        // The second value is whatever the activity started after the crop result.
        return gallery to Host.run(1000)!!
    }

    /** A photo picked to replace a collage's piece goes back to that collage, with its path. */
    @Test
    fun aPieceReplacementGoesBackToTheCollage() {
        val (_, next) = pickTheOnlyPhoto(400, 300, collage = true)
        assertEquals(PuzzleViewActivity::class.java.name, next.component!!.className)
        // The extra is the saved file's path string, the same value as selectedImagePath.
        assertEquals(AppConstants.selectedImagePath, next.getStringExtra("imageUri"))
    }

    /** A photo that can't be decoded is refused at Done with the message, and no crop starts. */
    @Test
    fun anUnreadablePhotoIsRefused() {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "t.jpg")
        MediaStoreProvider.install().addPhoto(file, "Camera")
        // The row is added with a real JPEG and the file is then overwritten with text. The folder
        // and photo still list, but decoding fails at Done.
        file.writeText("not a photo")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        Host.idle()
        gallery.findViewById<RecyclerView>(R.id.recycler_folders).row(0).performClick()
        Host.idle()
        gallery.findViewById<RecyclerView>(R.id.recycler_photos).row(0).findViewById<View>(R.id.iv_photo).performClick()
        gallery.findViewById<View>(R.id.btnDone).performClick()
        assertEquals(gallery.getString(R.string.invalid_images), ShadowToast.getTextOfLatestToast())
        // No activity for result was started, so the crop never ran.
        assertNull(shadowOf(gallery).nextStartedActivityForResult)
    }

    /** Back leaves the photos for the folders, then the screen. */
    @Test
    fun backFromPhotosShowsTheFolders() {
        MediaStoreProvider.install().addPhoto(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg"), "Camera")
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        Host.idle()
        val folders = gallery.findViewById<RecyclerView>(R.id.recycler_folders)
        folders.row(1).performClick()
        Host.idle()
        // The first close after opening a folder returns to the folder list; the second finishes
        // the activity.
        gallery.findViewById<View>(R.id.closeScreen).performClick()
        assertEquals(View.VISIBLE, folders.visibility)
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.recycler_photos).visibility)
        gallery.findViewById<View>(R.id.closeScreen).performClick()
        assertTrue(gallery.isFinishing)
    }
}
