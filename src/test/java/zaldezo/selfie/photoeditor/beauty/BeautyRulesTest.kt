/*
 * Calls BeautyHelper's static eye tools directly on small pixel arrays and bitmaps, with no
 * activity involved.
 */
package zaldezo.selfie.photoeditor.beauty

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zaldezo.selfie.photoeditor.accessories.beauty.base.BeautyHelper
import zaldezo.selfie.photoeditor.accessories.beauty.base.Landmark

/** The rules under the beauty screens: the eye tools. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeautyRulesTest {

    @Test
    fun eyeColourReplacesTheTintInsteadOfStacking() {
        // One half-transparent white pixel and one opaque white pixel.
        val once = intArrayOf(0x80FFFFFF.toInt(), 0xFFFFFFFF.toInt())
        val twice = once.copyOf()
        BeautyHelper.eyeColorBlendMultiply(once, Color.BLUE)
        BeautyHelper.eyeColorBlendMultiply(twice, Color.RED)
        BeautyHelper.eyeColorBlendMultiply(twice, Color.BLUE)
        // Red then blue matches blue alone, so a second colour replaces the first rather than
        // multiplying over it.
        assertEquals(once.toList(), twice.toList())
        // Opaque white times blue gives pure blue.
        assertEquals(0xFF0000FF.toInt(), once[1])
        // The half-transparent pixel keeps alpha 0x80 and gets blue 0x80, not 0xFF.
        assertEquals(0x80000080.toInt(), once[0])
    }

    private fun grey(size: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 100, 100)) }

    @Test
    fun enlargeMagnifiesAroundTheEyeCentre() {
        val src = grey(41)
        // A black square from 17 to 24 near the centre of the 41-pixel grey picture.
        Canvas(src).drawRect(17f, 17f, 24f, 24f, Paint().apply { color = Color.BLACK })
        // Four landmarks 10 px from (20, 20), left, right, top and bottom, with indices 36, 39, 37
        // and 40.
        val eye = listOf(Landmark(PointF(10f, 20f), 36), Landmark(PointF(30f, 20f), 39),
            Landmark(PointF(20f, 10f), 37), Landmark(PointF(20f, 30f), 40))
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        BeautyHelper.enlargeEyes(Canvas(out), src, eye, Rect(0, 0, 41, 41), 35, null)
        fun dark(b: Bitmap) = (0 until 41).sumOf { x -> (0 until 41).count { y -> Color.red(b.getPixel(x, y)) < 50 } }
        // Dark pixels must grow by more than half, and the corner far from the eye stays grey.
        assertTrue(dark(out) > dark(src) * 3 / 2)
        assertEquals(Color.rgb(100, 100, 100), out.getPixel(0, 0))
    }

    @Test
    fun darkCirclesGiveALighterCopyInsideTheOval() {
        val bag = grey(20)
        val oval = Path().apply { addOval(0f, 0f, 20f, 20f, Path.Direction.CW) }
        // The result is a new bitmap. Inside the oval, grey 100 becomes 140, the corner outside
        // stays 100, and the input bitmap is untouched.
        val out = BeautyHelper.removeDarkCircles(Canvas(), bag, oval, Paint(), Paint(), 20)
        assertNotSame(bag, out)
        assertEquals(140, Color.red(out.getPixel(10, 10)))
        assertEquals(100, Color.red(out.getPixel(0, 0)))
        assertEquals(100, Color.red(bag.getPixel(10, 10)))
    }
}
