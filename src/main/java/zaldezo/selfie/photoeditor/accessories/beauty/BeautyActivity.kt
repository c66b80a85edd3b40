/*
 * Shows the selected photo scaled to the screen width, finds a face in it with dlib on a
 * background thread, and opens the eye, lip, blush, foundation, blur and whiten editor screens
 * from a row of tool buttons. onCreate must fill the companion fields and sourceBitmap before
 * FaceDetectTask starts, because the task writes through them with !!. Detection results go to
 * companion fields that other classes can read and to the per-instance eye and slim landmark
 * lists. Each editor receives imagePath and is started for a result. A returned image replaces
 * both the shown bitmap and imagePath, so the next editor and the done button work on the edited
 * picture.
 */
package zaldezo.selfie.photoeditor.accessories.beauty

import analytics.Analytics
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.adload.BannerAdCallback
import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.base.Face
import zaldezo.selfie.photoeditor.accessories.beauty.base.Landmark
import zaldezo.selfie.photoeditor.accessories.beauty.base.ResizeImage
import zaldezo.selfie.photoeditor.accessories.beauty.dlib.FaceLandmark
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity
import com.tzutalin.dlib.PeopleDet
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import es.dmoral.toasty.Toasty
import ui.ActivityClickListener
import ui.DialogClickListener
import ui.DismissClickListener
import ui.MediaScanner
import app.ads2.AdManager
import app.ads2.AppConstants
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * One onClick method serves all six tool rows and tells them apart by view id, while the done and
 * back buttons have their own listeners.
 */
class BeautyActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Passed as the "isBlushChecked" extra so that a single BeautyLipActivity can serve the lip
     * color, blush and foundation buttons. An enum extra travels as a Serializable.
     */
    enum class MakeupType {
        LIPCOLOR, BLUSH, FOUNDATION;
    }
    /**
     * These four groups and detectedFaceRect are set only after a Face is built successfully, so
     * they stay as empty lists or null when detection throws first.
     */
    var leftEyeLandmarks: List<Landmark> = ArrayList<Landmark>()
    var rightEyeLandmarks: List<Landmark> = ArrayList<Landmark>()
    var leftSlimLandmarks: List<Landmark> = ArrayList<Landmark>()
    var rightSlimLandmarks: List<Landmark> = ArrayList<Landmark>()
    var detectedFaceRect: Rect? = null
    /**
     * Holds the picture now on screen, and onActivityResult recycles it before putting a returned
     * image in its place.
     */
    @JvmField var sourceBitmap: Bitmap? = null
    /**
     * Assigned at the start of doInBackground; copyShapeModel reads it and is called only after
     * that assignment.
     */
    lateinit var shapeModelPath: String
    lateinit var mainImageView: ImageView
    lateinit var eyeIcon: ImageView
    lateinit var lipColorIcon: ImageView
    lateinit var blushIcon: ImageView
    lateinit var blurIcon: ImageView
    lateinit var whitenIcon: ImageView
    lateinit var foundationIcon: ImageView
    lateinit var eyeLabel: TextView
    lateinit var lipColorLabel: TextView
    lateinit var blushLabel: TextView
    lateinit var blurLabel: TextView
    lateinit var whitenLabel: TextView
    lateinit var foundationLabel: TextView
    lateinit var blurLayout: LinearLayout
    lateinit var blushLayout: LinearLayout
    lateinit var eyeLayout: LinearLayout
    lateinit var foundationLayout: LinearLayout
    lateinit var lipColorLayout: LinearLayout
    lateinit var whitenLayout: LinearLayout
    var doneLayout: RelativeLayout? = null
    /**
     * Starts as AppConstants.selectedImagePath and is then replaced by the path of each returned
     * image URI.
     */
    lateinit var imagePath: String
    /**
     * Request codes for the editor screens. Lip color, blush and foundation all use
     * lipRequestCode, so a result alone does not show which of the three produced it.
     */
    val eyeRequestCode = 100
    val lipRequestCode = 200
    val faceRequestCode = 300
    val blurRequestCode = 400
    val whitenRequestCode = 500
    var sdkVersion: Int = 0
    /**
     * The stored language code, or an empty string when none is saved, goes to AdManager.setLocale
     * before super.onCreate and setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var prefs = getSharedPreferences("language_change", Context.MODE_PRIVATE)
       var lang= prefs.getString("check_language","")
        AdManager.setLocale(lang,this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beauty)
        val bundle = Bundle()
        Analytics.logEvent(this, "BeautyActivity", bundle)

        // The banner area is hidden when there is no network, so no banner load is attempted
        // offline.
        val bannerContainer = findViewById<FrameLayout>(R.id.relative_bottom1)

            if (AdManager.isNetworkAvailable(this@BeautyActivity)) {
                val bottomBanner: String = "ca-app-pub-0000000000000000/0000000000"
                if (bottomBanner != "") {
                    val bannerAdView = findViewById<BannerAdView>(R.id.bannerView)
                    bannerAdView.loadBanner(
                        this@BeautyActivity,
                        bottomBanner,
                        BannerAdListener()
                    )
                } else {
                    bannerContainer.setVisibility(View.GONE)
                }
            } else {
                bannerContainer.setVisibility(View.GONE)
            }

        // These companion fields are shared by every instance and are reset on each onCreate,
        // before the detection task starts writing into them.
        faceLandmarks = ArrayList()
        faceBounds = IntArray(4)
        faceBoundsRect = Rect()
        // The display width in pixels is the width passed to getScaledBitmap, so detection and
        // editing both work on this scaled copy.
        val displayMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        sdkVersion = Build.VERSION.SDK_INT
        imagePath =  AppConstants.selectedImagePath
        sourceBitmap = ResizeImage().getScaledBitmap(imagePath, displayMetrics.widthPixels)
        mainImageView = findViewById(R.id.mainBitmap)
        doneLayout = findViewById(R.id.linMainDone)
        mainImageView.setImageBitmap(sourceBitmap)
        eyeIcon = findViewById(R.id.imgMainEye)
        lipColorIcon = findViewById(R.id.imgMainColor)
        blushIcon = findViewById(R.id.imgMainBlush)
        blurIcon = findViewById(R.id.imgMainBlur1)
        whitenIcon = findViewById(R.id.imgMainWhiten)
        foundationIcon = findViewById(R.id.imgMainFoundation)
        eyeLabel = findViewById(R.id.txtMainEye)
        lipColorLabel = findViewById(R.id.txtMainColor)
        blushLabel = findViewById(R.id.txtMainBlush)
        blurLabel = findViewById(R.id.txtMainBlur1)
        whitenLabel = findViewById(R.id.txtMainWhiten)
        foundationLabel = findViewById(R.id.txtMainFoundation)
        lipColorLayout = findViewById(R.id.linMainColor)
        eyeLayout = findViewById(R.id.linMainEye)
        blushLayout = findViewById(R.id.linMainBlush)
        whitenLayout = findViewById(R.id.linMainWhiten)
        blurLayout = findViewById(R.id.linMainBlur1)
        foundationLayout = findViewById(R.id.linMainFoundation)
        lipColorLayout.setOnClickListener(this)
        eyeLayout.setOnClickListener(this)
        blushLayout.setOnClickListener(this)
        whitenLayout.setOnClickListener(this)
        blurLayout.setOnClickListener(this)
        foundationLayout.setOnClickListener(this)
        // Started only after sourceBitmap is assigned, because doInBackground dereferences it with
        // !!.
        val faceDetectTask = FaceDetectTask()
        faceDetectTask.execute()
        doneLayout!!.setOnClickListener(EditImageClickListener())
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActivityClickListener(this))
    }

    /**
     * Reads imagePath when tapped rather than when created, so EditImageActivity gets the latest
     * edited path.
     */
    inner class EditImageClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val intent =
                Intent(this@BeautyActivity, EditImageActivity::class.java)
            intent.putExtra(AppConstants.IMAGE_PATH_KEY, imagePath)
            startActivity(intent)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch runs when the returned result code equals one of the five request-code
        // values.
        if (resultCode == faceRequestCode || resultCode == blurRequestCode || resultCode == lipRequestCode || resultCode == eyeRequestCode || resultCode == whitenRequestCode) {
            // The old bitmap is recycled before the returned image is decoded, so both are not
            // held in memory at once.
            if (sourceBitmap != null && !sourceBitmap!!.isRecycled) {
                sourceBitmap!!.recycle()
                sourceBitmap = null
                System.gc()
            }
            // When data is null the !! throws inside the try, and the empty catch leaves
            // editedBitmap null. The view is then cleared and sourceBitmap becomes null.
            var editedBitmap: Bitmap? = null
            try {
                val uri = data!!.data
                if (uri != null) {
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    // The next editor screen and the done button both receive this path.
                    imagePath = uri.path.toString()
                    editedBitmap = bitmap
                }
            } catch (ignored: Exception) {
            }
            sourceBitmap = editedBitmap
            mainImageView.setImageBitmap(editedBitmap)
        }
        // A cancelled editor leaves the image unchanged, and the current sourceBitmap is shown
        // again.
        if (resultCode == RESULT_CANCELED) {
            mainImageView.setImageBitmap(sourceBitmap)
        }
        // An OK result for request code 101 makes this screen report RESULT_OK to its own caller
        // and close.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the back key and outside taps do not close it and only
     * its two buttons respond.
     */
    override fun onBackPressed() {
        val actionDialog = Dialog(this@BeautyActivity, R.style.UserDialog1)
        // Window features must be requested before setContentView.
        actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        actionDialog.setCancelable(false)
        actionDialog.setContentView(R.layout.backdailog)
        val btnYes = actionDialog.findViewById<TextView>(R.id.backclick)
        val btnNo = actionDialog.findViewById<TextView>(R.id.notbackclick)
        btnYes.setOnClickListener(DialogClickListener(this, actionDialog))

        btnNo.setOnClickListener(DismissClickListener(actionDialog, 0))
        actionDialog.show()
    }

    /**
     * Each branch first resets all six buttons to normal, then highlights the tapped one, so only
     * one tool looks selected at a time.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Blush, lip color and foundation open the same screen with the same request code and
            // differ only in the MakeupType extra.
            R.id.linMainBlush -> {
                resetMakeupIcons()
                blushLabel.setTextColor(resources.getColor(R.color.howercolor))
                blushIcon.setImageResource(R.drawable.blush_i1)
                val intent =
                    Intent(this@BeautyActivity, BeautyLipActivity::class.java)
                intent.putExtra("imagePath", imagePath)
                intent.putExtra("isBlushChecked", MakeupType.BLUSH)
                startActivityForResult(intent, lipRequestCode)
            }
            R.id.linMainBlur1 -> {
                resetMakeupIcons()
                blurLabel.setTextColor(resources.getColor(R.color.howercolor))
                blurIcon.setImageResource(R.drawable.blur_i1)
                val intent =
                    Intent(this@BeautyActivity, BeautyBlurActivity::class.java)
                intent.putExtra("imagePath", imagePath)
                startActivityForResult(intent, blurRequestCode)
            }
            R.id.linMainColor -> {
                resetMakeupIcons()
                lipColorLabel.setTextColor(resources.getColor(R.color.howercolor))
                lipColorIcon.setImageResource(R.drawable.lips_i1)
                val intent = Intent(
                    this@BeautyActivity,
                    BeautyLipActivity::class.java
                )
                intent.putExtra("imagePath", imagePath)
                intent.putExtra("isBlushChecked", MakeupType.LIPCOLOR)
                startActivityForResult(intent, lipRequestCode)
            }
            R.id.linMainEye -> {
                resetMakeupIcons()
                eyeLabel.setTextColor(resources.getColor(R.color.howercolor))
                eyeIcon.setImageResource(R.drawable.eye_i1)
                val intent =
                    Intent(this@BeautyActivity, BeautyEyeActivity::class.java)
                intent.putExtra("imagePath", imagePath)
                startActivityForResult(intent, eyeRequestCode)
            }
            R.id.linMainFoundation -> {
                resetMakeupIcons()
                foundationLabel.setTextColor(resources.getColor(R.color.howercolor))
                foundationIcon.setImageResource(R.drawable.foundation1)
                val intent =
                    Intent(this@BeautyActivity, BeautyLipActivity::class.java)
                intent.putExtra("imagePath", imagePath)
                intent.putExtra("isBlushChecked", MakeupType.FOUNDATION)
                startActivityForResult(intent, lipRequestCode)
            }
            R.id.linMainWhiten -> {
                resetMakeupIcons()
                whitenLabel.setTextColor(resources.getColor(R.color.howercolor))
                whitenIcon.setImageResource(R.drawable.whitten_i1)
                val intent =
                    Intent(this@BeautyActivity, BeautyWhiteActivity::class.java)
                intent.putExtra("imagePath", imagePath)
                startActivityForResult(intent, whitenRequestCode)
            }
        }
    }

    /**
     * Returns every tool icon to its plain drawable and every label to the normal text color.
     * Called at the start of each onClick branch.
     */
    fun resetMakeupIcons() {
        lipColorIcon.setImageResource(R.drawable.lips_i)
        blushIcon.setImageResource(R.drawable.blush_i)
        blurIcon.setImageResource(R.drawable.blur_i)
        foundationIcon.setImageResource(R.drawable.foundation)
        whitenIcon.setImageResource(R.drawable.whitten_i)
        eyeIcon.setImageResource(R.drawable.eye_i)
        lipColorLabel.setTextColor(resources.getColor(R.color.textcolor))
        blurLabel.setTextColor(resources.getColor(R.color.textcolor))
        blushLabel.setTextColor(resources.getColor(R.color.textcolor))
        eyeLabel.setTextColor(resources.getColor(R.color.textcolor))
        foundationLabel.setTextColor(resources.getColor(R.color.textcolor))
        whitenLabel.setTextColor(resources.getColor(R.color.textcolor))
    }

    // Runs dlib face detection on the loaded bitmap and stores the landmark groups
    inner class FaceDetectTask :
        AsyncTask<Void, Void, Void>() {
        /**
         * The property initializer runs before the init block below, so progressDialog already
         * exists when init sets its content view.
         */
        val progressDialog = Dialog(this@BeautyActivity)
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog.show()
        }

        /**
         * On success the fields are filled and null is returned. On any exception the not-found
         * toast is posted and null is returned. Either way onPostExecute then dismisses the
         * dialog.
         */
        override fun doInBackground(vararg voidArr: Void?): Void? {
            try {
                // The model file is kept in internal storage and copied from raw resources only
                // when it is missing, so later runs skip the copy.
                shapeModelPath =
                    File(filesDir.absolutePath + "/shape_detector.dat").toString()
                if (!File(shapeModelPath).exists()) {
                    copyShapeModel()
                }
                // detBitmapFace returns one result per face found, each carrying its bounds and
                // its landmark points.
                val peopleDet = PeopleDet()
                val results =
                    peopleDet.detBitmapFace(
                        sourceBitmap!!, shapeModelPath
                    )
                // With several faces, faceBounds, faceBoundsRect and faceLandmarks end up holding
                // only the last face: each face clears the points of the one before. When no face
                // is found, the loop does nothing and the lists stay empty.
                for (ret in results) {
                    faceLandmarks!!.clear()
                    faceBounds!![0] = ret.left
                    faceBounds!![1] = ret.top
                    faceBounds!![2] = ret.right
                    faceBounds!![3] = ret.bottom
                    faceBoundsRect!!.left =
                        faceBounds!!.get(0)
                    faceBoundsRect!!.top =
                        faceBounds!!.get(1)
                    faceBoundsRect!!.right =
                        faceBounds!!.get(2)
                    faceBoundsRect!!.bottom =
                        faceBounds!!.get(3)
                    // The shared FaceLandmark.mLandmarkPoints list is cleared before it is pointed
                    // at this face's list. On a second face, that clear empties the list of the
                    // face before.
                    FaceLandmark.mLandmarkPoints.clear()
                    FaceLandmark.mLandmarkPoints = ret.faceLandmarks
                    val landmarkCount: Int = ret.faceLandmarks.size
                    // Each Landmark stores its position in the dlib point list as its index. For
                    // example, the fifth point gets index 4.
                    for (index in 0 until landmarkCount) {
                        val pointF = PointF()
                        pointF.set(
                            FaceLandmark.mLandmarkPoints[index].x.toFloat(),
                            FaceLandmark.mLandmarkPoints[index].y.toFloat()
                        )
                        faceLandmarks!!.add(Landmark(pointF, index))
                    }
                }
                // Face is built from the last face's points and bounds. If it throws, control goes
                // to the catch below.
                val face =
                    Face(faceLandmarks, faceBounds)
                leftEyeLandmarks = face.leftEyeLandmarks
                rightEyeLandmarks = face.rightEyeLandmarks
                leftSlimLandmarks = face.leftSlimLandmarks
                rightSlimLandmarks = face.rightSlimLandmarks
                detectedFaceRect = face.faceRect
                return null
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread(
                    FaceNotFoundRunnable()
                )
                return null
            }
        }

        /**
         * Runs on the main thread after doInBackground returns, whether detection worked or not.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            progressDialog.dismiss()
        }

        /**
         * Runs when the task is constructed in onCreate, on the main thread. The background is
         * made transparent so that only the inflated facedetect layout is visible.
         */
        init {
            val v = LayoutInflater.from(this@BeautyActivity).inflate(R.layout.facedetect, null)
            progressDialog.setContentView(v)
            progressDialog.setCancelable(false)
            progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        /**
         * Shows a custom Toasty message for 1500 ms with an error icon, then dismisses the
         * progress dialog itself.
         */
        inner class FaceNotFoundRunnable : Runnable {
            override fun run() {
                val message = this@BeautyActivity.resources.getString(R.string.find_face)
                val drawable = AppCompatResources.getDrawable(this@BeautyActivity, R.drawable.ic_baseline_highlight_off)
                val textColor = ContextCompat.getColor(this@BeautyActivity, R.color.textsetcolortoast1)
                val backgroundColor = ContextCompat.getColor(this@BeautyActivity, R.color.white)
                Toasty.custom(this@BeautyActivity, message,drawable,textColor,backgroundColor,1500,true,true).show()
                progressDialog.dismiss()
            }
        }
    }

    // Copies the bundled landmark model from raw resources to shapeModelPath
    fun copyShapeModel() {
        // Data is copied in 4096-byte chunks until read reports the end of the stream. The output
        // stream is closed by use. The input stream is closed in finally whether the copy succeeds
        // or fails. A failed copy deletes its partial file, so the next run copies it again.
        val inputStream =
            resources.openRawResource(R.raw.shape_predictor_68_face_landmarks)
        try {
            FileOutputStream(shapeModelPath).use { fileOutputStream ->
                val buffer = ByteArray(4096)
                // read returns -1 at the end of the stream. With a 4096-byte buffer it does not
                // return 0 for a stream that still has data, so n > 0 stops the loop only at the
                // end.
                var n = inputStream.read(buffer)
                while (n > 0) {
                    fileOutputStream.write(buffer, 0, n)
                    n = inputStream.read(buffer)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            File(shapeModelPath).delete()
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Deletes depth first: each child is removed before the directory itself, because File.delete
     * does not remove a directory that still has files in it.
     */
    fun deleteRecursively(fileOrDirectory: File) {
        sdkVersion = Build.VERSION.SDK_INT
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()) {
            deleteRecursively(
                child
            )
            // By this point the recursive call has already deleted the child on disk. The query
            // that follows looks for a MediaStore row whose _data column matches the child's path.
            val path = child.path
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val cr = contentResolver
            val uriProjection = arrayOf(MediaStore.Images.Media._ID)
            val uriSelection = "_data = ?"
            val uriSelectionArgs =
                arrayOf(path)
            // The !! makes a null cursor from the content resolver throw here and end the whole
            // recursion.
            val cursor = cr.query(uri, uriProjection, uriSelection, uriSelectionArgs, null)!!

            cursor.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val imageId = it.getLong(index)
                    val deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageId
                    )
                    // When a matching row exists, it is deleted by its content URI built from the
                    // _ID.
                    cr.delete(deleteUri, null, null)
                } else {

                    // With no matching row, the file is deleted again, and a media scan is
                    // requested only if it still exists.
                    File(path).delete()
                    val mediaScanner = MediaScanner()
                    val file = File(path)
                    if (file.exists()) {
                        // Above API 18 the single file is scanned and a scan broadcast is sent for
                        // it. At API 18 or lower, a media-mounted broadcast is sent for the whole
                        // external storage root. For example, API 19 takes the first branch and
                        // API 18 the second.
                        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            MediaScannerConnection.scanFile(
                                this, arrayOf(file.toString()), null,
                                mediaScanner.ScanCompletedListener()
                            )
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val contentUri = Uri.fromFile(file)
                            intent.data = contentUri
                            this.sendBroadcast(intent)
                        }
                        if (sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())
                                )
                            )
                        }
                    }
                }
            }
        }
        // Runs last, after all children are gone. For a plain file it is the only delete, since
        // the loop body runs only for directories.
        fileOrDirectory.delete()
    }

    /**
     * onAdEvent has an empty body, so banner events trigger nothing on this screen.
     */
    class BannerAdListener:BannerAdCallback(){
        override fun onAdEvent() {
        }
    }

    companion object {
        @JvmField
        var faceLandmarks: MutableList<Landmark>? = null
        @JvmField
        var faceBounds: IntArray? = null
        @JvmField
        var faceBoundsRect: Rect? = null
    }
}
