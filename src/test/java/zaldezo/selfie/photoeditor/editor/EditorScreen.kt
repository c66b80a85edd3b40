/*
 * Builds a drawn photo, launches the editor activity on it, and drives the editor's views under
 * Robolectric. photo and photoFile make the picture and save it to a file. launch starts
 * EditImageActivity on that file's path. launch then waits through settle until the editor view is
 * visible. tool, drag and render act on the editor once it is settled. Everything runs on the
 * paused main looper, so each helper advances it explicitly before reading views.
 */
package zaldezo.selfie.photoeditor.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.ads2.AppConstants
import editor.tools.ToolType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Launching the editor on a drawn photo, waiting for its tasks, and driving its views. */
object EditorScreen {
    /** 120 x 80: left half red, right half blue, a white bar along the top. */
    fun photo(): Bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).also {
        val canvas = Canvas(it)
        canvas.drawColor(Color.RED)
        // Clipping to x 60..120 makes the second drawColor paint only the right half. The top bar
        // is then set pixel by pixel over rows 0..9, so those rows are white across both halves.
        canvas.clipRect(60, 0, 120, 80)
        canvas.drawColor(Color.BLUE)
        canvas.clipOutRect(0, 0, 120, 80)
        for (x in 0 until 120) for (y in 0 until 10) it.setPixel(x, y, Color.WHITE)
    }

    fun photoFile(bitmap: Bitmap = photo(), name: String = "photo.png"): File {
        // The file goes in the app's cache directory, and a second call with the same name
        // overwrites it. PNG is lossless, so the colours read back exactly.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Offline unless asked: no banner, no sticker fetch. */
    fun launch(file: File = photoFile(), online: Boolean = false): EditImageActivity {
        if (!online) {
            val app = RuntimeEnvironment.getApplication()
            // Clearing the active network info makes the connectivity manager report no network to
            // the activity.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditImageActivity::class.java)
            .putExtra(AppConstants.IMAGE_PATH_KEY, file.absolutePath)
        // setup() takes the activity through create, start and resume before the wait below.
        val activity = Robolectric.buildActivity(EditImageActivity::class.java, intent).setup().get()
        settle { activity.photoEditorView.visibility == View.VISIBLE }
        return activity
    }

    /** Runs the main looper (and time, for the 2 s tool throttle and posted delays) until done. */
    fun settle(done: () -> Boolean = { false }) {
        // The 10 s deadline is wall-clock time, and on timeout the loop simply returns, so callers
        // must check their own condition afterwards. Each round advances the paused main looper by
        // 100 ms of virtual time. It then sleeps 5 ms of real time so background threads can post
        // their results.
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end)
    }

    fun tool(activity: EditImageActivity, type: ToolType) {
        // Three seconds of virtual time first puts any earlier tool tap outside the 2 s throttle.
        // If type is not in the adapter, position is -1 and the !! below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val position = activity.toolAdapter.items.indexOfFirst { it.type == type }
        activity.rvToolbar.scrollToPosition(position)
        // A condition that is already true gives exactly one 100 ms round, enough for the scrolled
        // row to be laid out.
        settle { true }
        activity.rvToolbar.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.wrapTool).performClick()
    }

    fun drag(view: View, vararg points: Pair<Float, Float>) {
        // The first point is sent as a down and every later one as a move, then an up at the last
        // point. One point gives a tap, and no points makes last() throw. Every event has time 0
        // and meta state 0.
        points.forEachIndexed { i, (x, y) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val (x, y) = points.last()
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    fun render(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
