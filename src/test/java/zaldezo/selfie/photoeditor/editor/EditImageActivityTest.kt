/*
 * Tests the photo editor activity under Robolectric, one job per test. Each test launches
 * EditImageActivity through the EditorScreen helpers, opens a tool, works it through the editor's
 * own views and reads pixels from the result. The keep helpers click a save button and then use
 * settle to wait until currentBitmap is a new object, so later reads see the edited image. Some
 * state lives beyond a single test: LastUpdate's throttle stamp is reset before each one, the save
 * tests set AdManager.currentScreen, and the sticker tests start TestServer before launching
 * online.
 */
package zaldezo.selfie.photoeditor.editor

import zaldezo.selfie.photoeditor.DecodingMediaStore
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import app.ads2.AdManager
import editor.tools.ToolType
import filters.FilterUtils
import app.promo.LastUpdate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.TestServer
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity
import zaldezo.selfie.photoeditor.accessories.collage.editor.featuresfoto.mosaic.MosaicFragment
import zaldezo.selfie.photoeditor.editor.EditorScreen.drag
import zaldezo.selfie.photoeditor.editor.EditorScreen.launch
import zaldezo.selfie.photoeditor.editor.EditorScreen.render
import zaldezo.selfie.photoeditor.editor.EditorScreen.settle
import zaldezo.selfie.photoeditor.editor.EditorScreen.tool
import java.io.File

/** One test a job, through the editor's own views, on a photo the test draws. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [DecodingMediaStore::class])
class EditImageActivityTest {
    /**
     * A pixel counts as grey when its red, green and blue are equal; this is how the tests detect
     * Mono and splash output.
     */
    private fun grey(c: Int) = Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c)

    private fun EditImageActivity.image() = photoEditorView.currentBitmap

    /** Saves the open panel's work and waits until the image is replaced. */
    private fun EditImageActivity.keep(id: Int) {
        // The check uses identity (!==) because a kept edit must replace the bitmap object; a
        // change made in place would never end the wait.
        val before = image()
        findViewById<View>(id).performClick()
        settle { image() !== before }
    }

    private fun EditImageActivity.dialog(tag: String): DialogFragment {
        // Waits until a fragment is added under the tag. The cast then throws if that fragment is
        // not a DialogFragment.
        settle { supportFragmentManager.findFragmentByTag(tag) != null }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    private fun EditImageActivity.keepDialog(tag: String) {
        val before = image()
        dialog(tag).requireView().findViewById<View>(R.id.imgSave).performClick()
        settle { image() !== before }
    }

    /**
     * Scrolls to the position and waits until its holder is bound. With child left at View.NO_ID,
     * findViewById returns null and the click goes to the whole item.
     */
    private fun pick(list: androidx.recyclerview.widget.RecyclerView, position: Int, child: Int = View.NO_ID) {
        list.scrollToPosition(position)
        settle { list.findViewHolderForAdapterPosition(position) != null }
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        (item.findViewById<View>(child) ?: item).performClick()
    }

    /** The preview's pixel a sixth across, half down. */
    private fun preview(a: EditImageActivity) = render(a.photoEditorView).let { it.getPixel(it.width / 6, it.height / 2) }

    /** The editor on the drawn photo, its filter panel open with Mono picked. */
    private fun mono() = launch().also { a ->
        tool(a, ToolType.FILTER)
        settle { a.filterLayout.visibility == View.VISIBLE }
        // The position is found by the preset's name; if no preset is called Mono, indexOfFirst
        // gives -1.
        pick(a.rvFilterView, FilterUtils.FILTER_PRESETS.indexOfFirst { it.name == "Mono" })
    }

    // the tools' shared 2 s throttle stamp outlives a test; the clock starts over in the next
    @Before
    fun clearThrottle() {
        LastUpdate.timeMillis = 0
    }

    @Test
    fun opensTheScaledUprightPhoto() {
        // 2000 x 2400, top half red, bottom half blue, stored turned: EXIF says rotate 90
        val big = Bitmap.createBitmap(2000, 2400, Bitmap.Config.ARGB_8888)
        big.eraseColor(Color.RED)
        // Rows 1200 to 2399 are blue, so the top half stays red.
        for (y in 1200 until 2400) for (x in 0 until 2000) big.setPixel(x, y, Color.BLUE)
        val file = EditorScreen.photoFile(big, "big.png")
        ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "6"); saveAttributes() }
        val activity = launch(file)
        val shown = activity.image()
        // Turned upright the photo is 2400 x 2000, and both sides are shown scaled by 0.96 (2304 x
        // 1920). The turn puts the blue bottom on the left (x = 500) and the red top on the right
        // (x = 1800).
        assertEquals(2304, shown.width)
        assertEquals(1920, shown.height)
        assertEquals(Color.BLUE, shown.getPixel(500, 960))
        assertEquals(Color.RED, shown.getPixel(1800, 960))
        val preview = render(activity.photoEditorView)
        assertEquals(Color.RED, preview.getPixel(preview.width * 3 / 4, preview.height / 2))
    }

    @Test
    fun filterPreviewsAppliesAtIntensityAndKeeps() {
        val a = mono()
        assertTrue(grey(preview(a)))
        // At progress 0 the preview shows the unfiltered red. The bar goes back to 100 before
        // keeping, so the kept image is fully grey.
        a.filterIntensityBar.progress = 0
        assertEquals(Color.RED, preview(a))
        a.filterIntensityBar.progress = 100
        a.keep(R.id.imgSaveFilter)
        assertTrue(grey(a.image().getPixel(20, 40)))
        assertEquals(View.GONE, a.filterLayout.visibility)
    }

    @Test
    fun compareHeldShowsThePhotoBeforeTheFilter() {
        val a = mono()
        // Holding compare (DOWN) shows the photo without the filter, and releasing it (UP) brings
        // the grey back.
        a.compareFilter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(Color.RED, preview(a))
        a.compareFilter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(grey(preview(a)))
    }

    @Test
    fun adjustWheelChangesThePictureAndKeeps() {
        val a = launch()
        tool(a, ToolType.ADJUST)
        assertEquals(View.VISIBLE, a.adjustLayout.visibility)
        // pointSpacing is the wheel's distance between two points, so the drag moves the level ten
        // points to the left of x = 300.
        val step = a.adjustLevel.pointSpacing
        drag(a.adjustLevel, 300f to 10f, 300f - 10 * step to 10f)
        val preview = render(a.photoEditorView)
        // The preview pixel was pure red before, so any green shows that the adjustment changed
        // it.
        assertTrue(Color.green(preview.getPixel(preview.width / 6, preview.height / 2)) > 0)
        a.keep(R.id.imgSaveAdjust)
        assertTrue(Color.green(a.image().getPixel(20, 40)) > 0)
    }

    @Test
    fun overlayBlendsAtSeventyPercentAndKeeps() {
        val a = launch()
        tool(a, ToolType.OVERLAY)
        settle { a.overlayLayout.visibility == View.VISIBLE }
        pick(a.rvOverlayView, FilterUtils.OVERLAY_PRESETS.indexOfFirst { it.name == "Shade" })
        // Picking Shade sets the intensity bar to 70 without the test touching it.
        assertEquals(70, a.overlayIntensityBar.progress)
        a.keep(R.id.imgSaveOverlay)
        // red times the shade (64, 96, 160) at 70%: 255 - 0.7 * (255 - 64)
        assertEquals(121.0, Color.red(a.image().getPixel(20, 40)).toDouble(), 2.0)
    }

    @Test
    fun splashAndBlurComeBackFromTheCompareDialog() {
        val a = launch()
        tool(a, ToolType.SPLASH)
        a.keepDialog("SplashDialog")
        assertTrue(grey(a.image().getPixel(20, 40)))
        val b = launch()
        tool(b, ToolType.BLUR)
        b.keepDialog("BlurDialog")
        // At (60, 40) both red and blue must lie strictly between 0 and 255, showing that the two
        // halves were mixed by the blur.
        val edge = b.image().getPixel(60, 40)
        assertTrue(Color.red(edge) in 1..254 && Color.blue(edge) in 1..254)
    }

    @Test
    fun squarePutsThePhotoOnItsBlurredCopy() {
        val a = launch()
        tool(a, ToolType.INSTA)
        a.keepDialog("InstaDialog")
        // The square result is 120 x 120. The photo stays red at (20, 60), and the copy behind it
        // leaves (20, 5) opaque.
        assertEquals(120, a.image().width)
        assertEquals(120, a.image().height)
        assertEquals(Color.RED, a.image().getPixel(20, 60))
        assertNotEquals(0, Color.alpha(a.image().getPixel(20, 5)))
    }

    @Test
    fun brushDrawsInThePickedColourUndoesRedoesAndKeeps() {
        val a = launch()
        tool(a, ToolType.BRUSH)
        // Clicks the R.id.color child of the third swatch, which the test expects to be black.
        pick(a.rvColorBrush, 2, R.id.color)
        val view = a.brushController.brushView
        val y = view.height / 2f
        // through the photo frame: the locked sticker layer on top lets the strokes through
        val (left, top) = a.photoEditorView.left to a.photoEditorView.top
        // The stroke runs from 10% to 40% of the width along the middle row, so the 25% sample
        // below lies on it.
        drag(a.wrapPhotoView, left + view.width * 0.1f to top + y, left + view.width * 0.4f to top + y)
        val at = { render(view).getPixel((view.width * 0.25f).toInt(), y.toInt()) }
        assertEquals(Color.BLACK, at())
        a.findViewById<View>(R.id.undo).performClick()
        // After undo the sampled pixel is fully transparent; redo brings the black back.
        assertEquals(0, Color.alpha(at()))
        a.findViewById<View>(R.id.redo).performClick()
        assertEquals(Color.BLACK, at())
        a.keep(R.id.imgSaveBrush)
        assertEquals(Color.BLACK, a.image().getPixel((a.image().width * 0.25f).toInt(), a.image().height / 2))
        assertEquals(View.GONE, a.brushLayout.visibility)
    }

    @Test
    fun brushAndSaveKeepThePhotosSizeAndTheStrokesPlace() {
        AdManager.currentScreen = "PhotoEdit"
        val a = launch(EditorScreen.photoFile(Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }))
        tool(a, ToolType.BRUSH)
        pick(a.rvColorBrush, 2, R.id.color)
        val view = a.brushController.brushView
        // The brush view keeps the photo's 200:260 ratio, within 0.01.
        assertEquals(200f / 260, view.width.toFloat() / view.height, 0.01f)
        val (left, top) = a.photoEditorView.left to a.photoEditorView.top
        drag(a.wrapPhotoView, left + view.width * 0.1f to top + view.height * 0.5f, left + view.width * 0.4f to top + view.height * 0.5f)
        a.keep(R.id.imgSaveBrush)
        a.findViewById<View>(R.id.save).performClick()
        settle { shadowOf(a).peekNextStartedActivity() != null }
        // The saved file is found through the started activity's "path" extra.
        val saved = android.graphics.BitmapFactory.decodeFile(shadowOf(a).nextStartedActivity.getStringExtra("path"))
        assertEquals(200 to 260, saved.width to saved.height)
        // x = 50 is 25% across and y = 130 is halfway down, so it lies on the stroke; x = 150 is
        // 75% across and stays red.
        assertEquals(Color.BLACK, saved.getPixel(50, 130))
        assertEquals(Color.RED, saved.getPixel(150, 130))
    }

    @Test
    fun mosaicPaintsThePickedPatternAndSaves() {
        val a = launch()
        tool(a, ToolType.MOSAIC)
        // The mosaic panel opens as a MosaicFragment under the "SplashDialog" tag.
        val dialog = a.dialog("SplashDialog") as MosaicFragment
        // Waits until the mosaic view is measured, since the drag uses its width and height.
        settle { dialog.mosaicView.width > 0 }
        pick(dialog.recyclerView, 2)
        val view = dialog.mosaicView
        // One full-width stroke gives one undo entry. Undo empties drawnPaths, and redo puts the
        // stroke back before saving.
        drag(view, 0f to view.height * 0.6f, view.width - 1f to view.height * 0.6f)
        assertEquals(1, view.undoStack.size)
        dialog.requireView().findViewById<View>(R.id.undo).performClick()
        assertTrue(view.drawnPaths.isEmpty())
        dialog.requireView().findViewById<View>(R.id.redo).performClick()
        val before = a.image()
        dialog.requireView().findViewById<View>(R.id.imgSave).performClick()
        settle { a.image() !== before }
        // Row 48 is 60% down the 80-pixel-high photo (the save test reads it as 120 x 80), which
        // is the drag's row; mosaic pixels there are neither pure red nor pure blue.
        val row = (0 until 120).map { a.image().getPixel(it, 48) }
        assertTrue(row.any { it != Color.RED && it != Color.BLUE })
        assertEquals(Color.RED, a.image().getPixel(20, 20))
    }

    @Test
    fun stickersComeFromTheServerAndATapAddsOne() {
        TestServer.start()
        val a = launch(online = true)
        settle { a.stickerCategories.isNotEmpty() }
        tool(a, ToolType.STICKER)
        assertEquals(View.VISIBLE, a.stickerLayout.visibility)
        // The pager holds the two categories served by TestServer.
        assertEquals(2, a.stickerPager.adapter!!.itemCount)
        pick(EditImageActivity.stickerTabs, 0)
        // Tapping a sticker downloads it, adds it and closes the panel.
        settle { a.stickerView.stickerAdded }
        assertEquals(View.GONE, a.stickerLayout.visibility)
        val layer = render(a.stickerView)
        // Samples every second pixel of the sticker layer for any one that is not transparent.
        assertTrue((0 until layer.width step 2).any { x -> (0 until layer.height step 2).any { y -> Color.alpha(layer.getPixel(x, y)) != 0 } })
    }

    @Test
    fun textRefusesEmptyThenStylesAndAddsTheSticker() {
        val a = launch()
        tool(a, ToolType.TEXT)
        // Done with empty text only shows the enter_text toast and leaves the text panel open.
        a.doneIcon.performClick()
        assertEquals(a.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.textLayout.visibility)
        a.textInput.setText("Hi")
        assertEquals("Hi", a.textPreview.text.toString())
        a.changeFontIcon.performClick()
        pick(a.textRecycler, 0)
        a.changeColorIcon.performClick()
        pick(a.textColorRecycler, 0)
        assertEquals(Color.parseColor(a.colorPalette[0]), a.textPreview.currentTextColor)
        a.shadowIcon.performClick()
        a.shadowSeekBar.progress = 5
        // The shadow radius follows the bar directly (5 gives 5f). Letter spacing is progress
        // divided by ten, so 1 gives 0.1.
        assertEquals(5f, a.textPreview.shadowRadius)
        a.textSpaceIcon.performClick()
        a.textSpaceSeekBar.progress = 1
        assertEquals(0.1f, a.textPreview.letterSpacing)
        a.doneIcon.performClick()
        assertTrue(a.stickerView.stickerAdded)
        assertEquals(View.GONE, a.textLayout.visibility)
        assertEquals(ToolType.NONE, a.editMode)
    }

    @Test
    fun saveMergesStickersWritesAndOpensSaveAndShare() {
        AdManager.currentScreen = "PhotoEdit"
        val a = launch()
        val sticker = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        // The 40 x 40 green sticker must be merged into the saved file.
        a.addSticker(sticker)
        a.findViewById<View>(R.id.save).performClick()
        settle { shadowOf(a).peekNextStartedActivity() != null }
        val started = shadowOf(a).nextStartedActivity
        assertEquals("zaldezo.selfie.photoeditor.activity.SaveAndShareActivity", started.component!!.className)
        val saved = File(started.getStringExtra("path")!!).inputStream().use { android.graphics.BitmapFactory.decodeStream(it) }
        assertEquals(120, saved.width)
        // Reads all 120 x 80 saved pixels. Green comes from the merged sticker, and more than 1000
        // blue pixels come from the photo.
        val pixels = IntArray(120 * 80).also { saved.getPixels(it, 0, 120, 0, 0, 120, 80) }
        assertTrue(pixels.any { it == Color.GREEN })
        assertTrue(pixels.count { it == Color.BLUE } > 1000)
    }

    @Test
    fun backClosesThePanelAsksOnceThenLeaves() {
        val a = launch()
        tool(a, ToolType.BRUSH)
        // The first back closes the open panel. The second only shows the find_back toast. The
        // third finishes the activity.
        a.onBackPressed()
        assertEquals(View.GONE, a.brushLayout.visibility)
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertEquals(a.getString(R.string.find_back), ShadowToast.getTextOfLatestToast())
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    /** The editor, online, with its sticker panel open on the served stickers. */
    private fun stickerPanel(): EditImageActivity {
        TestServer.start()
        val a = launch(online = true)
        settle { a.stickerCategories.isNotEmpty() }
        tool(a, ToolType.STICKER)
        return a
    }

    @Test
    fun twoQuickStickerTapsAddTheTwoTappedStickers() {
        val a = stickerPanel()
        val list = EditImageActivity.stickerTabs
        // Waits until the second sticker's holder is bound, so both taps can follow each other
        // with no wait between them.
        settle { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // both downloads finish before the main thread runs again
        java.util.concurrent.CountDownLatch(1).also { done -> android.os.AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() } }.await()
        settle { a.stickerView.stickers.size == 2 }
        // Compares the pixel at (32, 32) of the served heart and star with the added stickers, in
        // tap order.
        val served = listOf("heart", "star").map { android.graphics.BitmapFactory.decodeFile("stubs/server-data/stickers.example/selfie_camera/stickers/$it.png").getPixel(32, 32) }
        assertEquals(served, a.stickerView.stickers.map { (it.drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(32, 32) })
    }

    @Test
    fun aStickerDownloadThatFailsAddsNoSticker() {
        val a = stickerPanel()
        // Points the first sticker at gone.png under the thumb base, whose download this test
        // expects to fail.
        a.stickerCategories[0].stickers[0].sticker_thumb = app.ads2.AppConstants.STICKER_THUMB_BASE + "gone.png"
        pick(EditImageActivity.stickerTabs, 0)
        // Waits for either outcome, so a sticker added by mistake ends the wait instead of hanging
        // it.
        settle { ShadowToast.getTextOfLatestToast() != null || a.stickerView.stickerAdded }
        assertEquals(a.getString(R.string.internet), ShadowToast.getTextOfLatestToast())
        assertFalse(a.stickerView.stickerAdded)
        // After a failed download the panel stays open.
        assertEquals(View.VISIBLE, a.stickerLayout.visibility)
    }
}
