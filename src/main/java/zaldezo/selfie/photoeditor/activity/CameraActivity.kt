/*
 * onCreate opens either the camera, which writes into a new file under filesDir, or the gallery
 * picker. Every later step runs in onActivityResult, chosen by request code. A camera shot is
 * decoded, turned upright from its EXIF orientation and saved as temp.jpeg, while a gallery pick
 * is copied to picked.jpeg. Both then go to startCrop, which checks that the file decodes and
 * starts UCropActivity. The crop result is fitted to the screen, written to a timestamped JPEG and
 * stored in AppConstants.selectedImagePath before BeautyActivity starts, and photoFile and
 * outputPath carry state between onCreate, startCrop and the result callbacks.
 */
package zaldezo.selfie.photoeditor.activity

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.ads2.AppConstants
import app.ui.BaseActivity
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Gets a photo from the camera or the gallery, turns camera shots upright, crops it with UCrop,
 * scales it to the screen, saves it under Pictures and then opens the editor hub, BeautyActivity.
 */
class CameraActivity : BaseActivity() {

    /**
     * Filled from the display metrics in the crop branch of onActivityResult and used there as the
     * bounds for fitting the cropped image.
     */
    var screenHeight: Float = 0f
    var screenWidth: Float = 0f


    /**
     * The gallery pick uses request code 10, the crop UCrop.REQUEST_CROP.
     */
    val CAMERA_REQUEST_CODE = 11
    /**
     * Set in onCreate before the camera opens and read back in the camera branch of
     * onActivityResult; when the file couldn't be created it stays null, and that branch then does
     * nothing.
     */
    private var photoFile: File? = null

    private var inputUri: Uri? = null

    /**
     * Path of cropedimag/cropimage.jpg under filesDir, set in startCrop and given to UCrop as the
     * crop destination; each crop overwrites it.
     */
    var outputPath: String? = null

    /**
     * Rotates about the origin and lets createBitmap re-fit the bounds, so a quarter turn swaps
     * the sides: a 4000x3000 shot turned 90 degrees comes out 3000x4000.
     */
    fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source, 0, 0,
            source.width, source.height, matrix, true
        )
    }

    /**
     * Dispatches on request code and result: gallery pick (10), camera shot, UCrop result and
     * UCrop error. Everything else goes to the last branch, which shows the cancel toast and
     * finishes the activity; that includes any cancelled request and a gallery result with no
     * data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The gallery hands back a content URI, not a file path, so its bytes are copied to a file
        // first; startCrop shows a toast when it can't decode a file there.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            var path: String? = null
            val uri = data.data

            // Each pick overwrites the same picked.jpeg in app-private storage.
            val picked = File(filesDir, "picked.jpeg")
            path = try {
                contentResolver.openInputStream(uri!!)!!.use { input -> picked.outputStream().use { input.copyTo(it) } }
                picked.absolutePath
            } catch (e: Exception) {
                ""
            }
            startCrop(path!!)
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            var path: String? = null
            val filePath: String? = photoFile?.absolutePath
            if (filePath != null) {
                // The camera wrote the full image into photoFile through EXTRA_OUTPUT, so the shot
                // is read from there and not from the result intent; the EXIF tag says how the
                // pixels must turn to appear upright.
                val exif: ExifInterface = ExifInterface(filePath)
                val orientation: Int = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                // A shot that can't be decoded gets the invalid-image toast, as an empty path does.
                var bitmap: Bitmap = BitmapFactory.decodeFile(filePath) ?: return startCrop("")
                // Only the three plain rotations are handled; mirrored, transposed or undefined
                // orientations keep the decoded bitmap as it is.
                bitmap = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
                    else -> bitmap
                }



                // The upright pixels go to filesDir/AppConstants.folderName/temp.jpeg, overwritten
                // on every shot, so the crop starts from an image whose rotation is already in its
                // pixels.
                val tempFolderPath = filesDir.absolutePath +
                        "/" + AppConstants.folderName
                val dir = File(tempFolderPath)
                dir.mkdirs()
                val outFile = File(dir , "temp.jpeg")
                try {
                    FileOutputStream(outFile).use { fOut ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                        fOut.flush()
                    }

                    val uri = Uri.fromFile(outFile)
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

                    path = outFile.absolutePath

                } catch (e: Exception) {
                    path = ""
                    e.printStackTrace()
                }

                startCrop(path!!)
            }
        }

        else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop hands back the destination URI built in startCrop; its path is the plain file
            // path from outputPath.
            val croppedUri = data!!.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
            if (croppedUri != null) {
                val croppedPath: String = croppedUri.path!!
                val croppedFile: File? = File(croppedPath)

                val bmp = BitmapFactory.decodeFile(
                    croppedFile!!.absolutePath,
                    BitmapFactory.Options()
                )
                // Scales to the bitmap's own width and height, so the size stays the same.
                val scaleImg = Bitmap.createScaledBitmap(
                    bmp,
                    bmp.width,
                    bmp.height,
                    false
                )
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metrics)
                screenWidth = metrics.widthPixels.toFloat()
                screenHeight = metrics.heightPixels.toFloat()
                val width = scaleImg.width.toFloat()
                val height = scaleImg.height.toFloat()

                val aspectWH: Float = width / height
                val aspectHW: Float = height / width

                // Fit the image to the screen while keeping its aspect ratio
                var newWidth = screenWidth
                val newHeight: Float
                // Worked cases for a 1080x1920 screen. A 2000x1500 image is wider than the screen
                // and becomes 1080x810. An 800x2400 image is narrower but taller and becomes
                // 640x1920. A 600x400 image fits and still takes the else branch, which stretches
                // it up to 1080x720. The width test runs first and only one branch applies.
                if (width > newWidth) {
                    newHeight = newWidth * aspectHW
                } else if (height > screenHeight) {
                    newHeight = screenHeight
                    newWidth = screenHeight * aspectWH
                } else {
                    newHeight = newWidth * aspectHW
                }
                // toInt drops any fraction of a pixel from the fitted size.
                var fittedImg = Bitmap.createScaledBitmap(
                    scaleImg,
                    newWidth.toInt(),
                    newHeight.toInt(),
                    false
                )


                // This public Pictures/AppConstants.folderName folder is the one CreationActivity
                // lists, so each finished image shows up there.
                val path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
                val folderPath = path.absolutePath +
                        "/" + AppConstants.folderName
                val folder = File(folderPath)
                folder.mkdirs()
                @SuppressLint("SimpleDateFormat") val formatter =
                    SimpleDateFormat("yyyyMMdd_HHmmss")
                val now = Date()
                // Named by the second it was saved in, so two saves within the same second share a
                // name and the later write replaces the earlier file.
                val fileName = formatter.format(now) + "" + ".jpeg"
                val outFile = File(folder.absolutePath, fileName)
                outFile.renameTo(outFile)
                try {
                    val scan = path.absolutePath +
                            "/" + AppConstants.folderName + "/" + fileName
                    // Assigned before writing, so it holds the new path even when the write below
                    // fails; then the editor is not opened.
                    AppConstants.selectedImagePath = path.absolutePath +
                    "/" + AppConstants.folderName + "/" + fileName
                    FileOutputStream(outFile).use { out ->
                        fittedImg.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.flush()
                    }
                    val savedFile = File(scan)
                    val uri = Uri.fromFile(savedFile)
                    // Asks the media scanner to index the new file so MediaStore queries and
                    // gallery apps can see it.
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The early return keeps the editor from being scheduled after a failed write.
                    Toast.makeText(this, resources.getString(R.string.please_try), Toast.LENGTH_SHORT).show()
                    return
                }
                // The editor hub opens 500 ms later on this thread's looper; this activity is not
                // finished.
                val handler = Handler()
                handler.postDelayed({ this@CameraActivity.startActivity(Intent(this@CameraActivity, BeautyActivity::class.java)) },500)
            }
        } else if(resultCode == UCrop.RESULT_ERROR){
            // UCrop reported an error; unlike the branch below, the activity stays open.
            Toast.makeText(this, resources.getString(R.string.invalid_images), Toast.LENGTH_SHORT).show()
        }
        else {
            Toast.makeText(this, resources.getString(R.string.selection_cancel), Toast.LENGTH_SHORT).show()
            // Cancelling the gallery, the camera or the crop all close this screen.
            finish()
        }
    }

    override fun onBackPressed() {
        ActivityFinisher.handleBackPress()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        val bundle = Bundle()
        Analytics.logEvent(this, "CameraActivity", bundle)
        // The caller picks the source with the boolean extra "camera"; when it is missing the
        // gallery picker opens.
        val isCamera = intent.getBooleanExtra("camera",false)

        if(isCamera){
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With no camera app to handle the intent, nothing is launched and the activity stays
            // on its layout.
            if (cameraIntent.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go.
                photoFile = null
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File

                }
                // Continue only if the File was successfully created
                if (photoFile != null){
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws; a content URI lets the camera app write into this
                    // app's private storage.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        this,
                        "zaldezo.selfie.photoeditor.provider",
                        photoFile!!
                    )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE)
                }
            }
        }
        else {
            Intent(Intent.ACTION_PICK).also {
                it.type = "image/*"
                // Request code 10 sends the picked image to the gallery branch of
                // onActivityResult.
                startActivityForResult(it, 10)
            }
        }



    }

    /**
     * createTempFile puts random characters between the prefix and the suffix and creates the
     * empty file, so each shot gets its own file in filesDir even within one second.
     */
    @Throws(IOException::class)
    @SuppressLint("SimpleDateFormat")
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = filesDir
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            absolutePath
        }
    }

    /**
     * Decodes the whole file only to check that it is a readable image; an empty or bad path gives
     * null, shows the invalid-image toast and launches nothing.
     */
    private fun startCrop(path: String) {
        val img = BitmapFactory.decodeFile(path)
        if (img == null) {
            Toast.makeText(this, resources.getString(R.string.invalid_images), Toast.LENGTH_SHORT).show()
        } else {
            inputUri = Uri.parse("file://$path")
            val cropFolder = filesDir.absolutePath + File.separator + "cropedimag"
            val file = File(cropFolder)
            if (!file.exists()) file.mkdirs()
            val f = file.absolutePath
            if (File(f).exists()) {

                val outFile = File(File(f).absolutePath, "cropimage.jpg")
                outputPath = outFile.absolutePath
            }
            inputUri?.apply {
                // Parsing a bare path gives a URI whose path part is that same path, which the
                // crop branch of onActivityResult reads back with croppedUri.path.
                val destinationUri =
                    Uri.parse(outputPath)

                try {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putParcelable(UCrop.EXTRA_INPUT_URI, this)
                    bundle.putParcelable(
                        UCrop.EXTRA_OUTPUT_URI, destinationUri
                    )

                    // Starts UCropActivity directly with the two URIs as extras, and its result
                    // comes back under UCrop.REQUEST_CROP.
                    intent.setClass(this@CameraActivity, UCropActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, UCrop.REQUEST_CROP)
                } catch (e: Exception) {
                    Toast.makeText(this@CameraActivity, resources.getString(R.string.please_try), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


}
