/*
 * Walks the save-and-share screen for one saved JPEG. It checks the path label, the full-screen
 * preview dialog, and the share chooser built after a media scan. It also covers a direct share to
 * an installed messenger, a refused share to an app that isn't installed, and the home button.
 * Storage is laid out as on a phone and one package is installed before the activity starts,
 * because the screen reads both. The media scan's answer is delivered by calling
 * ScanCompletionListener directly with a content URI.
 */
package zaldezo.selfie.photoeditor.pickers

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads2.AppConstants
import app.ui.ScanCompletionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.Host
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.MainActivity
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveAndShareTest {
    /** The saved image and its path; preview; share chooser; WhatsApp (installed); Facebook (not); home. */
    @Test
    fun showPreviewShareAndGoHome() {
        // The direct share uses a FileProvider URI, whose roots must come from this test's
        // folders.
        forgetFileProviderRoots()
        val publicPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        ShadowEnvironment.setExternalStorageDirectory(publicPictures.parentFile!!.toPath()) // as on a phone
        val pictures = File(publicPictures, AppConstants.folderName)
        // photo() creates the folder and a 400 x 300 JPEG; its path goes in the "path" extra.
        val path = photo(File(pictures, "20260101_101010.jpeg")).path
        val whatsapp = PackageInfo().apply { packageName = "com.whatsapp"; applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" } }
        // Only this package is installed, so the messenger button can start its share while the
        // other share button finds nothing.
        shadowOf(Host.app.packageManager).installPackage(whatsapp)
        val intent = Intent(Host.app, SaveAndShareActivity::class.java).putExtra("path", path)
        val screen = Robolectric.buildActivity(SaveAndShareActivity::class.java, intent).setup().get()
        assertEquals(path, screen.findViewById<TextView>(R.id.path).text.toString())

        screen.findViewById<View>(R.id.preview).performClick()
        val preview = ShadowDialog.getLatestDialog()
        val shown = preview.findViewById<ImageView>(R.id.finalimageopen)
        Host.until { shown.drawable != null } // Glide decodes off the main thread
        assertNotNull(shown.drawable) // the picture fills the screen under the close button
        val screenSize = screen.resources.displayMetrics
        // The shown image must cover at least 90 % of the screen's width and height.
        assertTrue(shown.width >= screenSize.widthPixels * 0.9 && shown.height >= screenSize.heightPixels * 0.9)
        preview.findViewById<View>(R.id.imagecancel).performClick()
        assertFalse(preview.isShowing)

        screen.findViewById<View>(R.id.selshare).performClick()
        // Tapping share first hands the path to the media scanner; the chooser is checked only
        // after the scan's answer below.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path))
        val scanned = Uri.parse("content://media/external/images/media/7")
        ScanCompletionListener(screen, 0).onScanCompleted(path, scanned) // the media scanner's answer
        Host.idle()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent whose stream is the scanned content URI.
        assertEquals(scanned, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        screen.findViewById<View>(R.id.btnwhats).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals("com.whatsapp", share.`package`)
        // The direct share names the package and streams a URI from the app's FileProvider
        // authority.
        assertEquals("zaldezo.selfie.photoeditor.provider", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        screen.findViewById<View>(R.id.btnFace).performClick()
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast())
        // With the package absent, the screen toasts and starts no activity.
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<View>(R.id.selhome).performClick()
        // Home starts the main screen; back then finishes this one.
        assertEquals(MainActivity::class.java.name, Host.run(1000)!!.component!!.className)
        screen.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(screen.isFinishing)
    }
}
