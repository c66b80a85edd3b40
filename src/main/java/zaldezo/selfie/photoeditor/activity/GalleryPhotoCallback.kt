/*
 * Turns an image the gallery adapter reports as picked into an upright JPEG copy, and records
 * where that copy lives in the activity's cachedPath. onImagePicked reads the EXIF orientation and
 * decodes the file. It rotates the bitmap with the activity's rotateBitmap and writes it to
 * temp.jpeg in a folder under the app's files directory. It then announces the file to the media
 * scanner. cachedPath is the shared result: a file path on success, or an empty string when
 * decoding or writing fails.
 */
package zaldezo.selfie.photoeditor.activity

import app.adapters.ImageAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.exifinterface.media.ExifInterface
import app.ads2.AppConstants
import java.io.File
import java.io.FileOutputStream

class GalleryPhotoCallback(
    private val galleryActivity: GalleryActivity,
) : ImageAdapter.ImagePickListener {

    override fun onImagePicked(imagePath: String) {
        // Done is shown before decoding, so it appears even for an undecodable file; the empty
        // cachedPath set below decides what Done then does.
        galleryActivity.doneButton!!.visibility = View.VISIBLE
        val path = imagePath
        var rotate = 0
        val exif = ExifInterface(imagePath)
        // A missing tag yields the default 0, which matches no case below and leaves rotate at 0.
        val orientation: Int = exif.getAttributeInt("Orientation", 0)
        // In the EXIF standard, 6, 8 and 3 mean the image must turn 90, 270 and 180 degrees
        // clockwise to look upright; any other value, mirrored ones included, leaves the bitmap as
        // decoded.
        when (orientation) {
            6 -> rotate = 90
            8 -> rotate = 270
            3 -> rotate = 180
        }

        var bitmap = BitmapFactory.decodeFile(path)
        // A file that can't be decoded leaves no picked image, so Done shows the invalid-image
        // message.
        if (bitmap == null) {
            galleryActivity.cachedPath = ""
            return
        }

        when (rotate) {
            180 -> bitmap = galleryActivity.rotateBitmap(bitmap, 180f)
            90 -> bitmap = galleryActivity.rotateBitmap(bitmap, 90f)
            270 -> bitmap = galleryActivity.rotateBitmap(bitmap, 270f)
        }
        val finalBitmap = bitmap!!

        val root = galleryActivity.filesDir.absolutePath
        val myDir = File(root + "/" + AppConstants.folderName)
        myDir.mkdirs()
        val fileName = "temp.jpeg"
        // The name is fixed, so each pick overwrites the previous copy.
        val file = File(myDir, fileName)

        try {
            // use closes the stream even if compress throws, and quality 100 keeps the copy as
            // close to the source as JPEG allows.
            FileOutputStream(file).use { out ->
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            val contentUri = Uri.fromFile(file)
            galleryActivity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri))
            // cachedPath is set only after the write succeeded.
            galleryActivity.cachedPath = file.absolutePath
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            galleryActivity.cachedPath = ""

        }

    }

}
