/*
 * Tests the collage view under Robolectric by building a 900 x 900 view, giving it a layout from
 * CollageLayouts and one solid-colour photo per area, then drawing it to a bitmap to see which
 * colour lands where. The first test walks every layout for 2 to 9 photos. It checks the area
 * count, that the areas' sizes add up to the whole view, that each area shows its own photo, and
 * that PuzzleLayoutFactory rebuilds the same layout from its info. The second test feeds touches
 * through dispatchTouchEvent to check tap selection, a short drag and a swap.
 */
package zaldezo.selfie.photoeditor.collage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.activity.CollageLayouts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleLayoutFactory
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.puzzle.PuzzleView

/** The collage view's rules: the layouts for each photo count, and moving photos between areas. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PuzzleViewTest {
    /**
     * Nine colours, one per photo for up to nine photos, so piece i is drawn in colors[i] and a
     * sampled pixel's colour names the photo it came from.
     */
    private val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK, Color.DKGRAY)

    /**
     * The 40 x 30 shape matches no area, so the corner check below only passes if a piece is
     * scaled to fill its whole area.
     */
    private fun solid(color: Int) = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * The view is measured and laid out at 900 x 900 before the layout and pieces are set; the
     * size check expects the areas to add up to 900 squared.
     */
    private fun view(n: Int, layoutIndex: Int = 0) = PuzzleView(RuntimeEnvironment.getApplication()).apply {
        measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        layout(0, 0, 900, 900)
        setPuzzleLayout(CollageLayouts.forCount(n)[layoutIndex])
        // Pieces are added in order, and the tests expect area i to show piece i.
        addPieces((0 until n).map { solid(colors[it]) })
    }

    /**
     * Draws the view straight onto a fresh bitmap of its own size, with no window needed.
     */
    private fun pixels(view: View) = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun everyLayoutForNPhotosHasNAreasThatTileTheViewEachShowingItsPhoto() {
        // The range 2..9 stays within the nine colours.
        for (n in 2..9) {
            for ((index, layout) in CollageLayouts.forCount(n).withIndex()) {
                val view = view(n, index)
                val areas = view.puzzleLayout.areas
                assertEquals("count $n layout $index", n, areas.size)
                // The areas' sizes must sum to 810000 square pixels, within 1.
                assertEquals(900f * 900f, areas.sumOf { (it.width() * it.height()).toDouble() }.toFloat(), 1f)
                val picture = pixels(view)
                areas.forEachIndexed { i, area ->
                    assertEquals(colors[i], picture.getPixel(area.centerX().toInt(), area.centerY().toInt()))
                    // A pixel one inside the area's bottom-left corner catches a photo that is
                    // centred but does not cover its area.
                    assertEquals(colors[i], picture.getPixel(area.left.toInt() + 1, area.bottom.toInt() - 1))
                }
                // Rebuilding from info must give the same class, and its type must equal the
                // layout's index in forCount(n).
                val again = PuzzleLayoutFactory.create(layout.info)
                assertEquals(layout.javaClass, again.javaClass)
                assertEquals(index, again.info.type)
            }
        }
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // Down time and event time are both now, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    @Test
    fun tapSelectsAPieceDragBackKeepsItCoveringAndDropOnAnotherSwaps() {
        // The two-photo layout 0 puts piece 0 under x = 200 and piece 1 under x = 700, as the swap
        // checks below show.
        val view = view(2)
        var selected = -1
        view.setOnPieceSelectedListener { _, position -> selected = position }
        touch(view, MotionEvent.ACTION_DOWN, 200f, 450f)
        touch(view, MotionEvent.ACTION_UP, 200f, 450f)
        assertEquals(0, selected)
        assertEquals(view.puzzlePieces[0], view.handlingPiece)

        // A 200 px drag that stays in the left area swaps nothing, and the red piece must still
        // reach the left edge at x = 5.
        touch(view, MotionEvent.ACTION_DOWN, 200f, 450f)
        touch(view, MotionEvent.ACTION_MOVE, 400f, 450f)
        touch(view, MotionEvent.ACTION_UP, 400f, 450f)
        assertEquals(Color.RED, pixels(view).getPixel(5, 450))

        // Dropping in the other area swaps the two photos: green now shows at 200 and red at 700.
        touch(view, MotionEvent.ACTION_DOWN, 200f, 450f)
        touch(view, MotionEvent.ACTION_MOVE, 700f, 450f)
        touch(view, MotionEvent.ACTION_UP, 700f, 450f)
        val picture = pixels(view)
        assertEquals(Color.GREEN, picture.getPixel(200, 450))
        assertEquals(Color.RED, picture.getPixel(700, 450))
    }
}
