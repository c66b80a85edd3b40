/*
 * Backs the picker tests with a media store and test photos. MediaStoreProvider keeps an in-memory
 * SQLite images table. install() registers the provider under the "media" authority, so the app's
 * MediaStore queries reach it and run their projections, selections and sort orders as real SQL.
 * Tests add rows through addPhoto, which first writes the JPEG with photo().
 * forgetFileProviderRoots resets a FileProvider cache between tests.
 */
package zaldezo.selfie.photoeditor.pickers

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import org.robolectric.Robolectric
import java.io.File

/** The phone's media store for the pickers' tests: the images table, queried with real SQL. */
class MediaStoreProvider : ContentProvider() {
    /**
     * A null path makes SQLite open an in-memory database, so each provider instance starts empty.
     */
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("create table images(_id integer primary key, _data text, bucket_id text, bucket_display_name text, date_modified integer)")
    }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        db.query("images", projection, selection, args, null, null, sort)
    /**
     * The new row's id is appended to the given URI as its last segment.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("images", null, values).toString())
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete("images", selection, args)
    /**
     * Updates change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
    /** MediaStore.createDeleteRequest: the system's delete confirmation, as a PendingIntent. */
    override fun call(method: String, arg: String?, extras: Bundle?) =
        Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)) }

    companion object {
        fun install(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    /** Writes a [w]x[h] photo to [file] and adds its row in the folder [bucket]; newer rows get later dates. */
    fun addPhoto(file: File, bucket: String, w: Int = 400, h: Int = 300): String {
        photo(file, w, h)
        val row = ContentValues().apply {
            // The bucket id is the name's hash as text, so photos added under the same folder name
            // share one id.
            put("_data", file.path); put("bucket_id", bucket.hashCode().toString()); put("bucket_display_name", bucket)
            put("date_modified", System.nanoTime())
        }
        db.insert("images", null, row)
        return file.path
    }
}

/** A [w]x[h] JPEG with a red left half and a blue right half. */
fun photo(file: File, w: Int = 400, h: Int = 300): File {
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    // Blue fills the whole bitmap; after clipping to x below w / 2, red covers only the left half.
    // With the defaults the split is at x 200.
    Canvas(bitmap).apply { drawColor(Color.BLUE); clipRect(0, 0, w / 2, h); drawColor(Color.RED) }
    file.parentFile!!.mkdirs()
    // JPEG at quality 95 is lossy, so colours near the split read back only approximately.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return file
}

/** FileProvider keeps each authority's roots for the life of the process; each test has new folders. */
fun forgetFileProviderRoots() =
    (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
