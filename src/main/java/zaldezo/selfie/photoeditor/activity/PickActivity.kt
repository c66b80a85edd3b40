/*
 * Lets the user pick images from the device gallery, first by album and then from a grid of one
 * album's images. onCreate reads the select limits from the intent and queries MediaStore once to
 * build the album list, which starts with an "All Images" entry. It binds that list to the album
 * RecyclerView, then starts FolderCountTask to fill in per-album counts off the main thread.
 * LoadImagesTask loads the paths for the album named by bucketId into imagePaths and rebuilds the
 * image grid, and back switches from that grid to the album list. Each stage shows the bottom
 * banner area only when the network, the ad unit string and the item count allow.
 */
package zaldezo.selfie.photoeditor.activity

import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.FolderAdapter
import app.adapters.ImageAdapter
import app.ads2.AdManager
import app.ads2.AppConstants
import app.ui.AlbumSelectListener
import app.ui.BaseActivity
import app.ui.PickClickListener

import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView
import zaldezo.selfie.photoeditor.accessories.collage.model.BeacketBean

import analytics.Analytics

import app.adload.BannerAdCallback

class PickActivity : BaseActivity() {
    // Configuration Variables
    var maxSelectCount = 30 // Maximum number of items to select set default to 30
    /**
     * Taken from EXTRA_MIN_SELECT_COUNT when the intent has extras, with 2 if that key is missing;
     * onCreate closes the screen if it ends up below 1 or above maxSelectCount.
     */
    @JvmField
    var minSelectCount = 2  // Minimum number of items to select
    lateinit var titleView: TextView  // Reference to the toolbar title TextView
    /**
     * Index 0 holds the "All Images" entry with an empty id, so work done per real album, such as
     * FolderCountTask, starts at index 1.
     */
    var folders: ArrayList<BeacketBean> = arrayListOf()  // List of folders

    /**
     * Replaced rather than appended to: LoadImagesTask empties it in onPreExecute and assigns a
     * new list from the background thread before the grid adapter is built.
     */
    var imagePaths: ArrayList<String> = ArrayList()  // List of image file paths
    var albumAdapter: FolderAdapter? = null  // Adapter for the album list

    lateinit var imageAdapter: ImageAdapter  // Adapter for the image grid
    /**
     * An empty value means no filter, and LoadImagesTask then lists every image; this matches the
     * empty id given to the "All Images" entry.
     */
    var bucketId: String = ""  // Bucket ID for filtering images by folder
    /**
     * Makes onCreate insert the "All Images" entry only on the first cursor row; it is not reset
     * afterwards.
     */
    var isFirstRow: Boolean = true
    /**
     * Its size is the number that updateCountText displays.
     */
    @JvmField
    var selectedImages: ArrayList<String> = arrayListOf()  // List of selected images

    lateinit var totalImageText: TextView  // Reference to the total image count TextView
    lateinit var listItemSelectLayout: LinearLayout  // Layout for selected items
    lateinit var horizontalScrollView: HorizontalScrollView  // Scrollable view for selected items

    lateinit var doneButton: RelativeLayout  // "Done" button to confirm selection
    lateinit var backButton: ImageView  // Back button to return to the previous activity

    @JvmField
    var timestamp: Long = 0
    var bottomAdLayout: FrameLayout? = null
    lateinit var loadingLayout: RelativeLayout
    lateinit var imageGrid: RecyclerView  // RecyclerView for showing images
    lateinit var albumGrid: RecyclerView  // RecyclerView for showing albums
    /**
     * Called when the back button is pressed.
     * Returns from the image grid to the album list, otherwise finishes the activity.
     */
    override fun onBackPressed() {

        // A visible image grid means the user is inside an album, so back returns to the album
        // list instead of leaving.
        if (imageGrid.visibility == View.VISIBLE) {
            imageGrid.visibility = View.GONE  // Hide image grid
            albumGrid.visibility = View.VISIBLE  // Show album list
            // Same banner rule as onCreate: with fewer than two album entries, for example only
            // "All Images", the ad area stays hidden.
            if (folders.size >= 2) {
                if (AdManager.isNetworkAvailable(this@PickActivity)) {
                    if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                        bottomAdLayout!!.visibility = View.VISIBLE
                    } else {
                        bottomAdLayout!!.visibility = View.GONE

                    }
                } else {
                    bottomAdLayout!!.visibility = View.GONE

                }
            } else {
                bottomAdLayout!!.visibility = View.GONE

            }

            titleView.text = "Select Image"
        } else {
            // From the album list, leaving is handed to ActivityFinisher.
            ActivityFinisher.finishActivity()
        }
    }

    /**
     * onCreate is called when the activity is first created.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pick)
        Analytics.logEvent(this@PickActivity, "GalleryCollageActivity", Bundle())
        // Bound before any visibility change below, because those calls use !! and would throw on
        // null.
        bottomAdLayout =
            findViewById<View?>(R.id.relative_bottom1) as FrameLayout?
        if (AdManager.isNetworkAvailable(this@PickActivity)) {
            // Offline, or with an empty unit string, the container is hidden and no banner request
            // is made.
            if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                // Banner to be loaded
                (findViewById<View>(R.id.bannerView) as BannerAdView).loadBanner(
                    this@PickActivity,
                    "YOUR_BANNER_AD_UNIT_ID",
                    BannerAdListener()
                )

            } else {
                bottomAdLayout!!.visibility = View.GONE

            }
        } else {
            bottomAdLayout!!.visibility = View.GONE

        }
        loadingLayout =
            (findViewById<View?>(R.id.relativeloadingpick) as RelativeLayout?)!!
        // Get the count of selected items from intent if provided
        val data = intent.extras
        // Limits change only when extras exist: a bundle missing a key gives 9 for max and 2 for
        // min, while no bundle keeps the field defaults of 30 and 2.
        if (data != null) {
            data.getInt(
                AppConstants.EXTRA_MAX_SELECT_COUNT, 9
            ).also { maxSelectCount = it }
            data.getInt(
                AppConstants.EXTRA_MIN_SELECT_COUNT, 2
            ).also { minSelectCount = it }
            // Invalid limits close the screen, e.g. max 3 with min 5; finish() only schedules the
            // close, so the rest of onCreate still runs.
            if (minSelectCount > maxSelectCount) finish()
            if (minSelectCount < 1) finish()
        }

        // UI Initializations
        imageGrid = this.findViewById<View?>(R.id.gridViewImage) as RecyclerView

        albumGrid = this.findViewById<View?>(R.id.gridViewListAlbum) as RecyclerView
        totalImageText = this.findViewById<View?>(R.id.txtTotalImage) as TextView
        titleView = this.findViewById<View?>(R.id.title) as TextView
        doneButton = this.findViewById<View?>(R.id.btnDone) as RelativeLayout
        backButton = this.findViewById<View?>(R.id.ivBack) as ImageView

        // One pass over all external images: the first row seeds the "All Images" entry, and every
        // row yields a bucket entry with that image as its cover.
        val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID
        )
        val cursor = contentResolver.query(imageUri, projection, null, null, null)
        var list = ArrayList<BeacketBean>()

        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (isFirstRow) {
                    isFirstRow = false
                    val dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val beacketBean1 = BeacketBean()
                    beacketBean1.id = ""
                    beacketBean1.name = "All Images"
                    beacketBean1.cover = cursor.getString(dataColumnIndex)
                    beacketBean1.imageId = ""
                    // cursor.count is the total number of image rows, so the "All Images" entry
                    // already has its final count and FolderCountTask skips it.
                    beacketBean1.count = cursor.count
                    list.add(beacketBean1)
                }
                val bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)
                val bucketNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val beacketBean = BeacketBean()
                beacketBean.id = cursor.getString(bucketIdIndex)
                beacketBean.name = cursor.getString(bucketNameIndex)
                beacketBean.cover = cursor.getString(dataColumnIndex)
                // Left at zero here; FolderCountTask writes the real count afterwards.
                beacketBean.count = 0
                beacketBean.imageId =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                // Rows with a null bucket name get no album entry, though they are still included
                // in the "All Images" count.
                if (beacketBean.name != null) {
                    beacketBean.isCameraBucket = false
                    beacketBean.isImages = "IMAGES"
                    list.add(beacketBean)
                }
            }
            cursor.close()
            // Remove duplicate buckets while keeping their order
            val linkedHashSet: LinkedHashSet<*> = LinkedHashSet<Any?>(list)
            val uniqueFolders: ArrayList<*> = ArrayList<Any?>(linkedHashSet)
            list = uniqueFolders as ArrayList<BeacketBean>
        }

        this.folders = list
        listItemSelectLayout =
            this.findViewById<View?>(R.id.layoutListItemSelect) as LinearLayout

        horizontalScrollView =
            this.findViewById<View?>(R.id.horizontalScrollView) as HorizontalScrollView

        // Initialize the folder list if null

        if (folders == null) folders = ArrayList()

        // The adapter wraps the same list that FolderCountTask later edits in place and then
        // refreshes through this adapter.
        albumAdapter = FolderAdapter(
            this@PickActivity,
            folders!!,
            AlbumSelectListener(this@PickActivity)
        )
        albumGrid.layoutManager =
            LinearLayoutManager(this@PickActivity, RecyclerView.VERTICAL, false)
        albumGrid.adapter = albumAdapter

        // Checked once here against the album count; onBackPressed and LoadImagesTask apply the
        // rule again with their own thresholds.
        if (folders!!.size >= 2) {
            if (AdManager.isNetworkAvailable(this@PickActivity)) {
                if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                    bottomAdLayout!!.visibility = View.VISIBLE
                } else {
                    bottomAdLayout!!.visibility = View.GONE

                }
            } else {
                bottomAdLayout!!.visibility = View.GONE

            }
        } else {
            bottomAdLayout!!.visibility = View.GONE

        }
        loadingLayout.visibility = View.GONE

        // Started after albumAdapter is attached, because its onPostExecute calls
        // notifyDataSetChanged on that adapter.
        FolderCountTask().execute()
        // One listener type serves both buttons and tells them apart by the code: 0 for
        // doneButton, 1 for backButton.
        doneButton.setOnClickListener(PickClickListener(this@PickActivity, 0))
        backButton.setOnClickListener(PickClickListener(this@PickActivity, 1))
    }

    /**
     * Counts the images in each album in the background with one MediaStore query per bucket id,
     * then refreshes the album list on the main thread.
     */
    inner class FolderCountTask : AsyncTask<Void, Void, Any>()  {


        protected override fun doInBackground(vararg voids: Void): Any? {

            var i = 0
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID
            )
            i = 1
            // Starts at 1 to skip "All Images", whose count onCreate already set; each iteration
            // issues one query, so the cost grows with the number of entries.
            while (i < folders!!.size) {
                val imageCursor = this@PickActivity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "bucket_id =?",
                    arrayOf<String?>(folders!![i].id),
                    "date_modified DESC"
                )
                // A null cursor or an empty result leaves the count at the 0 set in onCreate.
                if (imageCursor != null && imageCursor.count > 0) {
                    val folder = folders!![i]
                    folder.count = imageCursor.count
                    folders!![i] = folder
                }
                // Closed on every iteration, including empty results, so cursors do not pile up
                // across buckets.
                imageCursor?.close()
                i++
            }


            return null

        }

        protected override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)

            // Runs on the main thread, so the counts written in the background show only after
            // this refresh.
            albumAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Loads the file paths of the chosen album, newest first by DATE_MODIFIED, and rebuilds the
     * image grid from them.
     */
    inner class LoadImagesTask : AsyncTask<Void, Void, Any>() {

        protected override fun doInBackground(vararg voids: Void): Any? {
            val activity = this@PickActivity
            val list = ArrayList<String>()
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            // An empty bucketId queries with no selection, so every image is listed; otherwise the
            // query is limited to that bucket id.
            if (activity.bucketId == "") {
                val cursor = activity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )
                // Each row adds its DATA column, the file path, in query order.
                while (cursor!!.moveToNext()) {
                    val absolutePathOfImage: String =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    list.add(absolutePathOfImage)
                }
                cursor.close()
            } else {
                // Only images of the selected bucket
                val cursor = activity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "bucket_id =?",
                    arrayOf(activity.bucketId),
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                )
                while (cursor!!.moveToNext()) {
                    val absolutePathOfImage: String =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    list.add(absolutePathOfImage)
                }
                cursor.close()
            }
            // A whole new list replaces the empty one set in onPreExecute.
            activity.imagePaths = list

            return null
        }

        protected override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            // A new adapter is built on each run instead of updating the old one, and the grid
            // shows three columns.
            imageAdapter = ImageAdapter(
                this@PickActivity,
                imagePaths,
                PickPhotoCallback(this@PickActivity)
            )
            imageGrid.layoutManager =
                GridLayoutManager(this@PickActivity, 3)
            imageGrid.adapter = imageAdapter

            // The banner shows only for albums of at least four images; a three-image album hides
            // it even when online.
            if (imagePaths.size >= 4) {
                if (AdManager.isNetworkAvailable(this@PickActivity)) {
                    if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                        bottomAdLayout!!.visibility = View.VISIBLE
                    } else {
                        bottomAdLayout!!.visibility = View.GONE

                    }
                } else {
                    bottomAdLayout!!.visibility = View.GONE

                }
            } else {
                bottomAdLayout!!.visibility = View.GONE

            }
            
        }

        protected override fun onPreExecute() {
            super.onPreExecute()
            // Clears the previous album's paths on the main thread before the background query
            // starts.
            imagePaths = ArrayList<String>()
        }
    }


    /**
     * Update the count of selected images.
     */
    fun updateCountText() {
        // Fills the R.string.text_images format with the selection count; for example, 3 selected
        // images put 3 in its placeholder.
        totalImageText.text =
            String.format(resources.getString(R.string.text_images), selectedImages.size)
    }

    /**
     * Does nothing when a banner loads; the container's visibility is set separately by the
     * item-count checks.
     */
    class BannerAdListener : BannerAdCallback() {
        override fun onAdLoaded() {
        }
    }
}
