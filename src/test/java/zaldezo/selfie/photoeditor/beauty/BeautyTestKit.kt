/*
 * Draws the two test pictures as PNG files in a given folder. settle lets the main looper and
 * background threads run, and stroke sends touch sequences. BeautyScreensTest samples points from
 * the face picture after scaling, so moving the drawn shapes moves those expected pixels.
 */
package zaldezo.selfie.photoeditor.beauty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Pictures drawn for the beauty tests, and the waits and strokes they share. */
object BeautyTestKit {
    /**
     * Compared exactly as ARGB with saved pixels, so it must survive PNG encoding unchanged, which
     * an opaque colour does.
     */
    val BACKGROUND = Color.rgb(30, 60, 160)
    val SKIN = Color.rgb(224, 172, 144)

    /** A face-like picture: a skin-toned oval on blue, with dark irises and red lips. */
    fun face(dir: File): File = save(dir, "face.png", Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888).apply {
        val c = Canvas(this)
        c.drawColor(BACKGROUND)
        c.drawOval(40f, 30f, 160f, 230f, Paint().apply { color = SKIN })
        val iris = Paint().apply { color = Color.rgb(60, 40, 30) }
        // Iris centres at (76, 94) and (124, 94), with a 6 px radius.
        c.drawCircle(76f, 94f, 6f, iris)
        c.drawCircle(124f, 94f, 6f, iris)
        c.drawOval(81f, 178f, 119f, 202f, Paint().apply { color = Color.rgb(200, 40, 60) })
    })

    /** A picture with no face: grey stripes. */
    fun plain(dir: File): File = save(dir, "plain.png", Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888).apply {
        val c = Canvas(this)
        c.drawColor(Color.rgb(90, 90, 90))
        // Ten light bars 10 px wide, every 20 px, at red 200 on a background of 90.
        for (x in 0 until 200 step 20) c.drawRect(x.toFloat(), 0f, x + 10f, 260f, Paint().apply { color = Color.rgb(200, 200, 200) })
    })

    private fun save(dir: File, name: String, bitmap: Bitmap): File {
        val file = File(dir, name)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Runs the main looper, letting background tasks finish, until done() holds. */
    fun settle(done: () -> Boolean = { false }) {
        // 300 rounds of at least 10 ms. done is checked after each idle. With the default done,
        // all 300 rounds run. On timeout it returns without failing.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** A finger stroke across a view, in its own coordinates. */
    fun stroke(view: View, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        // All events share down time t and are spaced 10 ms apart. One point sends only a press.
        // Two points send a press and a lift.
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
        }
    }
}
