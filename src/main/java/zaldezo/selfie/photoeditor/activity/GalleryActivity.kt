/*
 * Lets the user pick an image from the device's MediaStore, grouped by folder, and saves the
 * result that comes back from UCrop. onCreate reads every image row once to build the folder list,
 * which starts with an All Images entry. It then starts two AsyncTasks. LoadImagePathsTask fills a
 * three-column photo grid for the folder in bucketId. CountFolderImagesTask fills in the
 * per-folder counts and refreshes the folder list. onActivityResult scales the cropped image to
 * the screen, writes it as a JPEG under public Pictures and opens the next editing screen after a
 * short delay.
 */
package zaldezo.selfie.photoeditor.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.BeacketBean
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity

import com.yalantis.ucrop.UCrop
import es.dmoral.toasty.Toasty

import app.adapters.FolderAdapter
import app.adapters.ImageAdapter
import analytics.Analytics
import app.ads2.AdManager
import app.ads2.AppConstants
import app.ui.BaseActivity
import app.ui.FolderSelectListener
import app.ui.GalleryClickListener

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class GalleryActivity : BaseActivity() {
    var photoRecycler: RecyclerView? = null
    var folderRecycler: RecyclerView? = null
    /**
     * Folder entries shown by folderAdapter. When any image exists, index 0 is the All Images
     * entry. CountFolderImagesTask changes the counts on these same bean objects in place, from a
     * background thread.
     */
    var buckets = ArrayList<BeacketBean>()
    /**
     * File paths for the grid, newest modified first. LoadImagePathsTask replaces the whole list
     * rather than editing it, so the adapter built in its onPostExecute holds the finished list.
     */
    var imagePaths = ArrayList<String>()

    var folderAdapter: FolderAdapter? = null
    var photoAdapter: ImageAdapter? = null
    /**
     * An empty value makes LoadImagePathsTask load every image; any other value limits it to rows
     * with that BUCKET_ID.
     */
    var bucketId: String = ""

    /**
     * Stays true only until the first cursor row, so onCreate adds exactly one All Images entry
     * per activity instance.
     */
    var firstBucket = true

    /**
     * Banner container. It is hidden when there is no network, and LoadImagePathsTask shows it
     * only when the grid has at least four images.
     */
    lateinit var bottomAdLayout: FrameLayout
    @JvmField
    var doneButton: TextView? = null



    @JvmField
    var outputUri: Uri? = null
    @JvmField
    var outputPath: String? = null
    @JvmField
    var cachedPath: String? = null
    /**
     * Display size in pixels. onActivityResult fills these in just before it fits the cropped
     * image to them.
     */
    var screenWidth = 0f
    var screenHeight = 0f
    /**
     * Handles only a successful UCrop result. The cropped file is scaled to the display, saved as
     * a JPEG under Pictures/AppConstants.folderName, announced to the media scanner, and then
     * opened in the editor hub, BeautyActivity (or handed back to the collage editor that asked
     * for a replacement photo).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((resultCode == RESULT_OK) && (requestCode == UCrop.REQUEST_CROP)) {
            // With RESULT_OK the data intent is assumed to be present, so a null one throws here.
            // If the output URI is missing, all saving is skipped and the screen stays open.
            val resultUri = data!!.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
            var bitmap: Bitmap? = null
            if (resultUri != null) {
                val sample = BitmapFactory.Options()
                // The URI's path part is read as a local file path.
                val f = File(resultUri.path!!)
                // Default options decode at full size. decodeFile returns null for an unreadable
                // file, and the !! below then throws.
                bitmap = BitmapFactory.decodeFile(f.absolutePath, sample)
                val newBitmap =
                    Bitmap.createScaledBitmap(bitmap!!, bitmap.width, bitmap.height, false)
                val metrics = DisplayMetrics()
                this.windowManager.defaultDisplay.getMetrics(metrics)
                screenWidth = metrics.widthPixels.toFloat()
                screenHeight = metrics.heightPixels.toFloat()
                val widthRatio: Float
                val imageHeight: Float
                val imageWidth: Float
                val heightRatio: Float
                val finalWidth: Float
                val finalHeight: Float
                imageWidth = newBitmap.width.toFloat()
                imageHeight = newBitmap.height.toFloat()
                // widthRatio is width over height and heightRatio is height over width, so multiplying one side by
                // these keeps the crop's aspect ratio.
                widthRatio = imageWidth / imageHeight
                heightRatio = imageHeight / imageWidth
                // Fit to the screen width, or to the screen height when only the height overflows
                finalWidth = if ((imageWidth > screenWidth)) {
                    screenWidth
                } else {
                    if (imageHeight > screenHeight) {
                        screenHeight * widthRatio
                    } else {
                        screenWidth
                    }
                }
                // Worked example on a 1080x1920 screen: 2160x1440 becomes 1080x720; 800x2400
                // becomes 640x1920; 540x360 is enlarged to 1080x720, because the last branch also
                // scales up to the screen width.
                finalHeight = if (imageWidth > screenWidth) {
                    screenWidth * heightRatio
                } else {
                    if (imageHeight > screenHeight) {
                        screenHeight
                    } else {
                        screenWidth * heightRatio
                    }
                }
                // With filter set to false the resize is done without bilinear filtering. The
                // result is written below at JPEG quality 100.
                val finalBitmap = Bitmap.createScaledBitmap(newBitmap, finalWidth.toInt(), finalHeight.toInt(), false)
                val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val dest = path.absolutePath + File.separator + AppConstants.folderName
                val folder = File(dest)
                // If the folder cannot be created, FileOutputStream throws below and the catch
                // shows the retry toast.
                folder.mkdirs()
                // The file is named by the current time to the second, formatted in the default
                // locale.
                val fileName = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpeg"
                val outFile = File(folder, fileName)
                outFile.renameTo(outFile)
                // Built from the same parts as outFile, so it names the same file.
                val savedPath =
                    path.absolutePath + File.separator + AppConstants.folderName + File.separator + fileName
                // This is set before the write, so it holds the path even when compress or the
                // stream fails below; then the editor is not opened.
                AppConstants.selectedImagePath =
                    path.absolutePath + File.separator + AppConstants.folderName + File.separator + fileName
                try {
                    // use closes the stream even when compress throws.
                    FileOutputStream(outFile).use { bos ->
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        bos.flush()
                    }
                    // The media scanner broadcast makes the new JPEG visible to MediaStore
                    // queries, including this screen's next load.
                    val contentUri = Uri.fromFile(File(savedPath))
                    sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            contentUri
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(this, resources.getString(R.string.please_try), Toast.LENGTH_SHORT).show()
                    return
                }
                // Posts to the looper of the current thread and runs after 500 ms. The
                // collage_view_single_click extra chooses PuzzleViewActivity over BeautyActivity.
                // The imageUri extra carries a plain file path, not a URI.
                Handler().postDelayed(
                    {
                        val intent = Intent(this@GalleryActivity, if (getIntent().getBooleanExtra("collage_view_single_click", false)) PuzzleViewActivity::class.java else BeautyActivity::class.java)
                        intent.putExtra("imageUri", outFile.path)
                        // CLEAR_TOP closes any activities above an existing instance of the target
                        // in this task; finish then removes this gallery as well.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                        finish()
                    },
                    500
                )
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toasty.custom(
                this,
                resources.getString(R.string.invalid_images),
                AppCompatResources.getDrawable(this, R.drawable.ic_baseline_highlight_off),
                ContextCompat.getColor(this, R.color.textsetcolortoast1),
                ContextCompat.getColor(this, R.color.white),
                1500,
                true,
                true
            ).show()
        }
    }

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        Analytics.logEvent(this, GalleryActivity::class.java.simpleName, Bundle())
        bottomAdLayout = findViewById(R.id.relative_bottom1)
        // The banner is requested only when AdManager reports a network. Otherwise its container
        // is hidden here.
        if (AdManager.isNetworkAvailable(this)) {
            if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                val bannerAdView: BannerAdView = findViewById(R.id.bannerView)
                bannerAdView.loadBanner(this, "YOUR_BANNER_AD_UNIT_ID", GalleryAdListener())
            } else {
                bottomAdLayout.visibility = View.GONE
            }
        } else {
            bottomAdLayout.visibility = View.GONE
        }
        photoRecycler = findViewById(R.id.recycler_photos)
        folderRecycler = findViewById(R.id.recycler_folders)
        doneButton = findViewById(R.id.btnDone)
        doneButton!!.isSelected = true
        val closeScreen = findViewById<ImageView>(R.id.closeScreen)
        // Both buttons use GalleryClickListener and differ only in the integer passed.
        closeScreen.setOnClickListener(GalleryClickListener(this, 0))
        doneButton!!.setOnClickListener(GalleryClickListener(this, 1))
        // Queries every image with no selection and no sort order. Rows therefore come in the
        // provider's default order, and the first row's file becomes the All Images cover.
        val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns._ID
        )

        val cursor: Cursor? = contentResolver.query(
            imagesUri,
            projection,
            null,
            null,
            null
        )
        var bucket: BeacketBean
        var bucketList = ArrayList<BeacketBean>()
        // A null cursor leaves bucketList empty, so the folder list shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The first entry is a pseudo-folder covering all images
                if (firstBucket) {
                    firstBucket = false
                    val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    bucket = BeacketBean()
                    bucket.id = ""
                    bucket.name = "All Images"
                    bucket.cover = cursor.getString(dataColumn)
                    bucket.imageId = ""
                    // The cursor's count is the total number of images, so All Images needs no
                    // per-folder query.
                    bucket.count = cursor.count
                    bucketList.add(bucket)
                }
                val bucketIdIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                val bucketNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                // One bean is created per image row, not per folder; the set below is what reduces
                // them.
                bucket = BeacketBean()
                bucket.id = cursor.getString(bucketIdIndex)
                bucket.name = cursor.getString(bucketNameIndex)
                bucket.cover = cursor.getString(dataIndex)
                // Folder counts start at zero and are filled in later by CountFolderImagesTask.
                bucket.count = 0
                bucket.imageId = cursor.getString(
                    cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                )
                // Rows with no folder name are left out of the list, although they still count
                // toward All Images.
                if (bucket.name != null) {
                    bucket.isCameraBucket = false
                    bucket.isImages = "IMAGES"
                    bucketList.add(bucket)
                }
            }
            cursor.close()
            // Drop duplicate buckets while keeping their order
            val set: MutableSet<BeacketBean?> = LinkedHashSet(bucketList.size)
            set.addAll(bucketList)
            bucketList = ArrayList(set.size)
            val bucketListIterator: Iterator<BeacketBean?> = set.iterator()
            while (bucketListIterator.hasNext()) {
                bucketList.add(bucketListIterator.next() as BeacketBean)
            }
        }
        buckets = bucketList
        folderAdapter = FolderAdapter(this, buckets, FolderSelectListener(this))
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        folderRecycler!!.layoutManager = layoutManager
        folderRecycler!!.adapter = folderAdapter
        // Both tasks go to AsyncTask's default serial executor. LoadImagePathsTask therefore
        // finishes its background work before CountFolderImagesTask starts. Each task posts its UI
        // update on the main thread.
        LoadImagePathsTask().execute()
        CountFolderImagesTask().execute()
    }

    /**
     * Rotates around the origin. createBitmap places the result in a new bitmap sized to the
     * rotated bounds, so a 400x300 bitmap turned 90 degrees comes back as 300x400. Filtering is
     * on.
     */
    fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Runs one MediaStore query per folder to fill in BeacketBean.count, then refreshes the folder
     * list. It changes the beans in buckets from the background thread; the adapter is told about
     * it only in onPostExecute, on the main thread.
     */
    inner class CountFolderImagesTask : AsyncTask<Void, Void?, Void?>() {
        override fun doInBackground(vararg p0: Void?): Void? {

            val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,

                MediaStore.Images.ImageColumns._ID
            )
            // Index 0 is the "All Images" entry, which already has its count
            for (i in 1 until buckets.size) {
                // Only the cursor's count is used; the projection and the sort order do not affect
                // it.
                val cursor: Cursor? = contentResolver.query(
                    imagesUri,
                    projection,
                    MediaStore.Images.Media.BUCKET_ID + " =?",
                    arrayOf(buckets[i].id),
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )


                if (cursor != null) {
                    // A folder with no matching rows keeps its count of 0.
                    if (cursor.count > 0) {
                        val bucket = buckets[i]
                        bucket.count = cursor.count

                        buckets[i] = bucket


                    }
                    cursor.close()
                }
            }
            return null


        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)

            folderAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Loads the file paths for the current bucketId and rebuilds the photo grid from them.
     */
    inner class LoadImagePathsTask : AsyncTask<Void, Void?, Void?>() {

        override fun onPreExecute() {
            super.onPreExecute()
            imagePaths = ArrayList()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            // The rows are collected into this local list and assigned to imagePaths in one step
            // at the end.
            val paths = ArrayList<String>()
            val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)

            // Both queries return the newest modified images first.
            val cursor: Cursor? = if (bucketId.equals("")) {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )
            } else {
                contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    MediaStore.Images.Media.BUCKET_ID + " =?",
                    arrayOf(bucketId),
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )
            }

            // A null cursor makes !! throw on the background thread.
            while (cursor!!.moveToNext()) {
                // The column index is looked up again for every row; the path comes from the DATA
                // column.
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                paths.add(path)
            }

            cursor.close()
            imagePaths = paths
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // Each run creates a new adapter and a new three-column grid layout manager, replacing
            // any earlier ones.
            photoAdapter = ImageAdapter(this@GalleryActivity, imagePaths, GalleryPhotoCallback(this@GalleryActivity))
            photoRecycler!!.layoutManager = GridLayoutManager(this@GalleryActivity, 3)
            photoRecycler!!.adapter = photoAdapter
            // The banner container is shown only when there are four or more images and a network;
            // with fewer images it stays hidden.
            if (imagePaths.size >= 4) {
                if (AdManager.isNetworkAvailable(this@GalleryActivity)) {
                    if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                            bottomAdLayout.visibility = View.VISIBLE
                    } else {
                        bottomAdLayout.visibility = View.GONE
                    }
                } else {
                    bottomAdLayout.visibility = View.GONE
                }

            } else {
                bottomAdLayout.visibility = View.GONE
            }
        }
    }
    /**
     * From the photo grid, back returns to the folder list instead of leaving. From the folder
     * list it calls ActivityFinisher.finishAll.
     */
    override fun onBackPressed() {
        if(photoRecycler!!.visibility==View.VISIBLE){
            photoRecycler!!.visibility = View.GONE
            doneButton!!.visibility = View.GONE
            folderRecycler!!.visibility = View.VISIBLE
        }else {
            ActivityFinisher.finishAll()
        }
    }


}
