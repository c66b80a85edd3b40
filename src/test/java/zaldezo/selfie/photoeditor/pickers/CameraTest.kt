/*
 * Drives the camera screen through its capture and gallery paths. Each test reads the activity the
 * screen started for result, plays the outside app by writing files or registering streams, and
 * feeds a result back. It then checks the next request, the saved photo and the toasts. The crop
 * step runs through the shared crop helper, which starts the crop screen on the request and
 * returns its result. camera() resets the FileProvider cache and registers an app for the capture
 * intent, so it must come before any capture check.
 */
package zaldezo.selfie.photoeditor.pickers

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.ads2.AppConstants
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.Host
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity
import zaldezo.selfie.photoeditor.activity.CameraActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    private fun camera(): CameraActivity {
        forgetFileProviderRoots()
        // A resolver entry gives ACTION_IMAGE_CAPTURE something to resolve to; its package and
        // class names only need to exist.
        val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Capture" } }
        shadowOf(Host.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), app)
        // The "camera" extra set to true selects the capture path. Without it the screen opens the
        // gallery pick, as the second test shows.
        val intent = Intent(Host.app, CameraActivity::class.java).putExtra("camera", true)
        return Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
    }

    /** Capture (turned a quarter by EXIF) → upright → crop → fitted to the screen, saved, and opened in the hub. */
    @Test
    fun captureCropSaveAndOpenTheHub() {
        val camera = camera()
        val capture = shadowOf(camera).nextStartedActivityForResult
        // The output URI comes from the app's FileProvider, so the shot lands in the app's files
        // directory, where the next lines look.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("zaldezo.selfie.photoeditor.provider", output.authority)
        // The camera app writes its shot where it was told: a landscape frame tagged "turn 90°".
        val shot = camera.filesDir.listFiles { f -> f.name.startsWith("JPEG_") }!!.single()
        photo(shot, 400, 300)
        ExifInterface(shot.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        // The result data is null, so the activity has to read the shot from the output file.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null)

        val request = shadowOf(camera).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, request.requestCode)
        val upright = BitmapFactory.decodeFile(request.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path)
        // A 400 x 300 frame turned a quarter becomes 300 x 400, so the crop input carries rotated
        // pixels rather than relying on the EXIF tag.
        assertEquals(300, upright.width)
        assertEquals(400, upright.height)
        crop(camera, request.intent)
        // crop() cleared earlier started activities, so the intent read here is the one started
        // after the crop result.
        val next = Host.run(1000)!!
        assertEquals(BeautyActivity::class.java.name, next.component!!.className)
        val saved = BitmapFactory.decodeFile(AppConstants.selectedImagePath)
        val width = camera.resources.displayMetrics.widthPixels
        assertEquals(width, saved.width)
        // The saved copy is scaled to the screen width with the 3:4 shape kept. For a
        // 320-pixel-wide screen that gives 320 x 426, since integer division drops the fraction.
        assertEquals(width * 4 / 3, saved.height)
        // The saved file is announced by a broadcast whose data is its file URI.
        assertTrue(shadowOf(Host.app).broadcastIntents.any { it.data == Uri.fromFile(File(AppConstants.selectedImagePath)) })
    }

    /** A photo picked from the gallery, which hands back a content URI, goes on to the crop. */
    @Test
    fun aGalleryPickGoesToTheCrop() {
        // Built without the camera extra, the activity starts with ACTION_PICK instead.
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.parse("content://media/external/images/media/7")
        // The shadow content resolver serves the registered stream for this URI, so opening it
        // returns the JPEG written to the cache.
        shadowOf(camera.contentResolver).registerInputStream(uri, photo(File(camera.cacheDir, "p.jpg")).inputStream())
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        val request = shadowOf(camera).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, request.requestCode)
        // Decoding the crop input from a file path with width 400 shows the content was copied
        // into a local file before the crop request.
        assertEquals(400, BitmapFactory.decodeFile(request.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path).width)
    }

    /** A crop that can't read its photo, or a shot the camera app left empty, shows the message and stays until back; a cancelled shot shows its message and closes. */
    @Test
    fun cropErrorAndCancel() {
        val camera = camera()
        val capture = shadowOf(camera).nextStartedActivityForResult
        photo(camera.filesDir.listFiles { f -> f.name.startsWith("JPEG_") }!!.single())
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val request = shadowOf(camera).nextStartedActivityForResult
        // The crop input is deleted before the crop screen runs, so the crop fails to read it and
        // returns an error.
        File(request.intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path!!).delete()
        crop(camera, request.intent)
        assertEquals(camera.getString(R.string.invalid_images), ShadowToast.getTextOfLatestToast())
        // After the error toast the activity stays open, and only back finishes it.
        assertTrue(!camera.isFinishing)
        camera.onBackPressedDispatcher.onBackPressed()
        assertTrue(camera.isFinishing)

        // This capture's JPEG_ file never gets a photo written into it, so an OK result has
        // nothing to decode.
        val empty = camera()
        shadowOf(empty).receiveResult(shadowOf(empty).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(empty.getString(R.string.invalid_images), ShadowToast.getTextOfLatestToast())
        assertTrue(!empty.isFinishing)

        val other = camera()
        // A cancelled capture toasts selection_cancel and finishes at once, unlike the two error
        // cases above.
        shadowOf(other).receiveResult(shadowOf(other).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(other.getString(R.string.selection_cancel), ShadowToast.getTextOfLatestToast())
        assertTrue(other.isFinishing)
    }
}
