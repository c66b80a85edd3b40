/*
 * Lists the JPEGs saved in Pictures/AppConstants.folderName and lets the user delete or share each
 * one. onCreate reads the folder on a single background thread. Then, on the main thread, it
 * builds a CreationAdapter over items and sets the visibility of the empty view, the list and the
 * ad area. The adapter calls onItemClicked, which deletes the file, and onMenuClicked, which opens
 * SaveAndShareActivity after an interstitial. Each removal from items is followed by
 * notifyDataSetChanged and the same visibility rules, and selectedPosition carries the clicked
 * index to the system delete callback.
 */
package zaldezo.selfie.photoeditor.activity

import analytics.Analytics
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CallbackDispatcher
import app.ads2.AdManager
import app.ads2.AppConstants
import app.ui.CreationLoadRunnable
import app.adapters.CreationAdapter
import app.ui.BaseActivity
import zaldezo.selfie.photoeditor.Ads.ads.nativeAds.NativeAdView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.model.CreationItem
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import java.util.concurrent.Executors
import ui.ActivityClickListener

@Suppress("DEPRECATION")
class CreationActivity : BaseActivity(),CreationAdapter.CreationListener {

    @JvmField
    var nativeAdView: NativeAdView? = null
    @JvmField
    var adsLayout: RelativeLayout? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var emptyLayout: RelativeLayout? = null
    @JvmField
    var adapter: CreationAdapter? = null
    /**
     * Filled on the background thread before the adapter is built; its entries are cast to
     * CreationItem when an item is clicked.
     */
    @JvmField
    var items:ArrayList<Any> = ArrayList()
    /**
     * Index of the item being deleted, set in onItemClicked and read by the deleteRequestLauncher
     * callback once the user answers the system dialog.
     */
    private var selectedPosition = -1





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creation)
        val bundle = Bundle()
        Analytics.logEvent(this, "CreationActivity", bundle)
        val context: Context = applicationContext ?: this
        // Requests an in-app review flow on every open; the finished task goes to
        // CallbackDispatcher along with the manager and this activity.
        val reviewManager = ReviewManagerFactory.create(context)
        reviewManager.requestReviewFlow().addOnCompleteListener(CallbackDispatcher(reviewManager, this))
        nativeAdView = findViewById(R.id.AdsNativeAds)
        adsLayout = findViewById(R.id.relative_ads_views)
        emptyLayout = findViewById(R.id.imagesaved)
        val backButton: ImageView = findViewById(R.id.cloasebtndownload)
        recyclerView = findViewById(R.id.finalimage_Recycler)
        emptyLayout!!.visibility = View.GONE
        backButton.setOnClickListener(ActivityClickListener(this))
        // One worker thread reads the folder; calling shutdown right after execute lets the queued
        // task run to its end and then frees the thread.
        val exec = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())
        exec.execute {
            // A new list is assigned before the folder is read, and the adapter is built only
            // afterwards on the main thread, so the worker fills a list no view holds yet.
            items = ArrayList()
            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            val folderPath = path.absolutePath +
                    "/" + AppConstants.folderName
            // listFiles returns null for a missing or unreadable folder, which lists as empty.
            // File order is not guaranteed.
            val files = File(folderPath).listFiles() ?: arrayOf()
            if(files!=null) {
                if (files.isNotEmpty()) {
                    for (file in files) {
                        val model = CreationItem(file.absolutePath)
                        items.add(model)
                    }


                }

                // Views and the adapter are touched only on the main thread, hence the post to the
                // main looper.
                handler.post {
                    val layoutManager = LinearLayoutManager(this@CreationActivity)
                    adapter = CreationAdapter(
                        items,
                            this@CreationActivity,
                        this@CreationActivity
                    )
                    recyclerView!!.layoutManager = layoutManager
                    recyclerView!!.adapter = adapter
                    // An empty folder shows the empty layout in place of the list.
                    if (items.size == 0) {
                        emptyLayout!!.visibility = View.VISIBLE
                        recyclerView!!.visibility = View.INVISIBLE
                    } else {
                        emptyLayout!!.visibility = View.INVISIBLE
                        recyclerView!!.visibility = View.VISIBLE
                    }
                    // The ad area shows only with at least two items, a network connection and a
                    // non-empty AdManager.fallbackAdUnitId, so with one item it stays hidden. The
                    // same check runs after each delete, so the area hides as the list shrinks.
                    if (items.size >= 2) {
                        if (AdManager.isNetworkAvailable(this@CreationActivity)) {
                            if(!AdManager.fallbackAdUnitId.equals("")) {
                                adsLayout!!.visibility = View.VISIBLE
                            } else {
                                adsLayout!!.visibility = View.GONE
                            }
                        } else {
                            adsLayout!!.visibility = View.GONE
                        }
                    } else {
                        adsLayout!!.visibility = View.GONE
                    }
                    // the native ad, where its area shows
                    CreationLoadRunnable(this@CreationActivity, 0).run()
                }
            }
        }
        exec.shutdown()

    }

    /**
     * Runs after the system delete dialog. It removes the item at selectedPosition only when the
     * user confirmed the delete.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val deleteRequestLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()
    ) {
        // RESULT_OK means the user approved the MediaStore delete; a declined dialog leaves the
        // list as it was.
        if (it.resultCode == RESULT_OK) {
            if (items.isNotEmpty()) {
                // Removes the entry that the click recorded, then refreshes the views with the
                // same empty-view and ad rules as onCreate.
                items.removeAt(selectedPosition)
                adapter?.notifyDataSetChanged()
                if (items.isNotEmpty()&& items.size != 0) {
                    emptyLayout!!.visibility = View.GONE
                    recyclerView!!.visibility = View.VISIBLE
                } else {
                    emptyLayout!!.visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                }
                if (items.size >= 2) {
                    if (AdManager.isNetworkAvailable(this)) {
                        if(!AdManager.fallbackAdUnitId.equals("")) {
                            adsLayout!!.visibility = View.VISIBLE
                        } else {
                            adsLayout!!.visibility = View.GONE
                        }
                    } else {
                        adsLayout!!.visibility = View.GONE
                    }
                } else {
                    adsLayout!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A click deletes the image. It first tries File.delete. If the file still exists, from
     * Android R on it asks MediaStore to delete it through the system dialog, and on older
     * versions it tries File.delete again.
     */
    override fun onItemClicked(position: Int) {
        val item = items[position] as CreationItem
        val file = File(item.imagePath)
        selectedPosition = position
        if (file.exists()) {
            var id: Long = 0
            val filePath = file.absolutePath
            val resolver: ContentResolver = contentResolver
            // Looks for the MediaStore row whose DATA column equals the file path. If several rows
            // match the last one wins, and if none matches id stays 0.
            val uri = MediaStore.Files.getContentUri("external")
            val selection = MediaStore.Images.Media.DATA + "=?"
            val selectionArgs = arrayOf(filePath)
            val projection = arrayOf(MediaStore.Images.Media._ID)
            val cursor: Cursor? = resolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    id = cursor.getString(idIndex).toLong()
                }
                cursor.close()
            }
            val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Built before the file is deleted so the system delete request below has a content
            // URI to name.
            val contentUri = ContentUris.withAppendedId(imagesUri, id)
            if (file.exists()) {
                file.delete()
            }
            try {
                if (!file.exists()) {
                    // The direct delete worked, so the entry is dropped, the views are refreshed
                    // and the path is rescanned so MediaStore can update its entry; the return
                    // skips the request below.
                    items.removeAt(selectedPosition)
                    adapter!!.notifyDataSetChanged()
                    file.absolutePath.apply {
                        MediaScannerConnection.scanFile(this@CreationActivity,arrayOf(this),
                            null, null)
                    }
                    if (items.isNotEmpty() && items.size != 0) {
                        emptyLayout!!.visibility = View.GONE
                        recyclerView!!.visibility = View.VISIBLE
                    } else {
                        emptyLayout!!.visibility = View.VISIBLE
                        recyclerView!!.visibility = View.GONE
                    }
                    if (items.size >= 2) {
                        if (AdManager.isNetworkAvailable(this@CreationActivity)) {
                            if(!AdManager.fallbackAdUnitId.equals("")) {
                                adsLayout!!.visibility = View.VISIBLE
                            } else {
                                adsLayout!!.visibility = View.GONE
                            }
                        } else {
                            adsLayout!!.visibility = View.GONE
                        }
                    } else {
                        adsLayout!!.visibility = View.GONE
                    }
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The file could not be deleted directly, so ask the user through MediaStore
            if(Build.VERSION.SDK_INT >Build.VERSION_CODES.Q) {
                try {
                    deleteRequestLauncher.also { c ->

                        val req: PendingIntent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            MediaStore.createDeleteRequest(contentResolver, arrayListOf(contentUri))
                        } else {
                            null
                        }
                        req?.apply {
                            c.launch(req.intentSender.run {
                                IntentSenderRequest.Builder(this).build()
                            }, null)

                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, resources.getString(R.string.please_try), Toast.LENGTH_SHORT).show()
                }
            } else {
                // On Q and older the item is removed from the list only when this delete
                // succeeds.
                if (file.exists()) {
                    file.delete()
                }
                if (file.exists()) return
                items.removeAt(selectedPosition)
                adapter!!.notifyDataSetChanged()

                if (items.isNotEmpty() && items.size != 0) {
                    emptyLayout!!.visibility = View.GONE
                    recyclerView!!.visibility = View.VISIBLE
                } else {
                    emptyLayout!!.visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                }
                if (items.size >= 2) {
                    if (AdManager.isNetworkAvailable(this@CreationActivity)) {
                        if(!AdManager.fallbackAdUnitId.equals("")) {
                            adsLayout!!.visibility = View.VISIBLE
                        } else {
                            adsLayout!!.visibility = View.GONE
                        }
                    } else {
                        adsLayout!!.visibility = View.GONE
                    }
                } else {
                    adsLayout!!.visibility = View.GONE
                }
            }

            // Reached after the delete request is launched or after the older-SDK delete; the scan
            // lets MediaStore catch up with the file's current state.
            file.absolutePath.apply {
                MediaScannerConnection.scanFile(this@CreationActivity, arrayOf(this),null,null)
            }
        }
    }

    /**
     * Opens SaveAndShareActivity with the file path under "path", only from the interstitial's
     * onComplete.
     */
    override fun onMenuClicked(position: Int) {

        val item = items[position] as CreationItem
        val intent  = Intent(this, SaveAndShareActivity::class.java).apply{
            putExtra("path",item.imagePath)
        }
        AdManager.showInterstitial(this, "ca-app-pub-0000000000000000/0000000000", object : AdManager.AdCallback {
            override fun onComplete() {
                this@CreationActivity.startActivity(intent)
            }
        })
    }





    override fun onBackPressed() {
        ActivityFinisher.handleBackPress()
    }
}
