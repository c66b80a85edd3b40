package zaldezo.selfie.photoeditor.editor

import adjust.FilterAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import brush.BrushController
import brush.BrushGroup
import filters.FilterUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic.MosaicAdapter
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic.MosaicView
import zaldezo.selfie.photoeditor.accessories.collage.editor.filterscolor.DegreeSeekBar
import zaldezo.selfie.photoeditor.accessories.collage.view.PhotoEditorView

/** The rules under the editor's tools: presets, brush strokes, mosaic strokes, the degree wheel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EditorRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun photo(w: Int = 40, h: Int = 40): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(160, 100, 60))
        // a green square in the top left quarter
        for (x in 0 until w / 2) for (y in 0 until h / 2) bitmap.setPixel(x, y, Color.rgb(40, 180, 70))
        return bitmap
    }

    private fun touch(view: View, vararg points: Pair<Float, Float>) {
        points.forEachIndexed { i, (x, y) ->
            view.onTouchEvent(MotionEvent.obtain(0, 0, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val (x, y) = points.last()
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun render(view: View): Bitmap {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun filterPresetsChangeThePixelsAsNamed() {
        val src = photo()
        val previews = FilterUtils.createFilterPreviews(src)
        assertEquals(FilterUtils.FILTER_NAMES.size, previews.size)
        val byName = FilterUtils.FILTER_NAMES.map { it.name }.zip(previews.map { it.getPixel(30, 30) }).toMap()
        val orig = src.getPixel(30, 30)
        assertEquals(orig, byName["Original"])
        val mono = byName.getValue("Mono")
        assertTrue(Color.red(mono) == Color.green(mono) && Color.green(mono) == Color.blue(mono))
        assertTrue(Color.green(byName.getValue("Bright")) > Color.green(orig))
        assertTrue(Color.green(byName.getValue("Dark")) < Color.green(orig))
        val warm = byName.getValue("Warm")
        val cool = byName.getValue("Cool")
        assertTrue(Color.red(warm) > Color.red(orig) && Color.blue(warm) < Color.blue(orig))
        assertTrue(Color.red(cool) < Color.red(orig) && Color.blue(cool) > Color.blue(orig))
        val spread = { c: Int -> Color.red(c) - Color.blue(c) }
        assertTrue(spread(byName.getValue("Vivid")) > spread(orig))
        assertTrue(spread(byName.getValue("Fade")) < spread(orig))
        previews.forEach { assertEquals(255, Color.alpha(it.getPixel(5, 5))) }
    }

    @Test
    fun brushDrawsErasesAndStampsOneGroupPerGesture() {
        val editor = PhotoEditorView(context, null)
        editor.setImageSource(photo(100, 100))
        val brush = BrushController(BrushController.Builder(context, editor), null)
        brush.setBrushActive(true)
        val view = brush.brushView
        render(editor)
        view.setBrushColor(Color.BLUE)
        view.setBrushSize(10f)
        touch(view, 10f to 80f, 50f to 80f, 90f to 80f)
        assertEquals(1, view.undoStacks.size)
        assertEquals(Color.BLUE, render(view).getPixel(50, 80))
        // the eraser paints the photo back over the stroke
        view.setDrawMode(2)
        touch(view, 40f to 80f, 60f to 80f)
        assertEquals(photo(100, 100).getPixel(50, 80), render(view).getPixel(50, 80))
        assertEquals(Color.BLUE, render(view).getPixel(20, 80))
        // a new gesture drops what was undone
        view.redoStacks.push(view.undoStacks.pop())
        view.setDrawMode(3)
        view.setCurrentMagicBrush(BrushGroup(R.drawable.b1_icon, listOf(R.drawable.b1, R.drawable.b2), true, context))
        touch(view, 10f to 20f, 40f to 20f, 70f to 20f)
        assertTrue(view.redoStacks.isEmpty())
        assertEquals(3, view.undoStacks.peek().size)
        assertTrue(view.undoStacks.peek().all { it.region != null })
        assertNotEquals(0, Color.alpha(render(view).getPixel(40, 20)))
        assertEquals(3, brush.views.size)
    }

    @Test
    fun mosaicStrokesPaintThePatternOrUncoverTheBlur() {
        val view = MosaicView(context, null)
        val src = photo(100, 100)
        view.setImageBitmap(src)
        render(view)
        view.setMosaicItem(MosaicAdapter.MosaicItem(R.drawable.blue_mosoic, 0, 1))
        touch(view, 0f to 49f, 99f to 49f)
        assertEquals(1, view.drawnPaths.size)
        assertEquals(1, view.undoStack.size)
        val mosaic = FilterUtils.mosaic(src)
        val shown = render(view)
        assertEquals(mosaic.getPixel(49, 49), shown.getPixel(49, 49))
        assertEquals(src.getPixel(10, 10), shown.getPixel(10, 10))
        view.setMosaicItem(MosaicAdapter.MosaicItem(R.drawable.blur_mosoic, 0, MosaicAdapter.MosaicItem.ERASE))
        touch(view, 80f to 0f, 80f to 99f)
        assertEquals(0, Color.alpha(render(view).getPixel(80, 20)))
        assertTrue(view.redoStack.isEmpty())
    }

    @Test
    fun degreeWheelSetsTheAdjustmentThatChangesThePicture() {
        val wheel = DegreeSeekBar(context, null)
        wheel.minDegrees = -50
        wheel.maxDegrees = 50
        var reported = 0
        wheel.setScrollingListener(object : DegreeSeekBar.OnDegreeChangeListener {
            override fun onScroll(degrees: Int) { reported = degrees }
        })
        val step = wheel.pointSpacing
        touch(wheel, 200f to 10f, 200f - 5 * step to 10f)
        assertEquals(10, reported)
        touch(wheel, 200f to 10f, 200f - 100 * step to 10f)
        assertEquals(50, reported)
        val adapter = FilterAdapter({ }, context)
        val src = photo()
        assertEquals(src.getPixel(30, 30), FilterUtils.applyFilter(src, adapter.currentConfig()).getPixel(30, 30))
        adapter.setLevel(reported)
        assertTrue(Color.green(FilterUtils.applyFilter(src, adapter.currentConfig()).getPixel(30, 30)) > Color.green(src.getPixel(30, 30)))
    }
}
