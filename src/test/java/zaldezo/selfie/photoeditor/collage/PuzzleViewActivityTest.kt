/*
 * Each test writes solid-colour photos to the cache folder and opens PuzzleViewActivity with their
 * paths. It waits for the loading view to go and dismisses the first-use tip, then drives tools
 * through their RecyclerView items. Results are read as pixels drawn from puzzleView. waitFor
 * advances the main looper in 50 ms steps and fails when the condition never holds. center samples
 * the middle of a piece's area. The sticker tests also need TestServer running.
 */
package zaldezo.selfie.photoeditor.collage

import zaldezo.selfie.photoeditor.DecodingMediaStore
import zaldezo.selfie.photoeditor.Host
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.CollageLayouts
import app.ads2.AppConstants
import app.promo.LastUpdate
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.TestServer
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity

/** The collage editor's jobs, driven through its views on photos drawn here. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [DecodingMediaStore::class])
class PuzzleViewActivityTest {
    /**
     * Getters, so they always reach the current controller's activity and view.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<PuzzleViewActivity>
    private val activity get() = controller.get()
    private val view get() = activity.puzzleView

    /** A 100x100 photo: [top] colour over [bottom] colour. */
    private fun photo(top: Int, bottom: Int = top): String {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply { drawColor(top); drawRect(0f, 50f, 100f, 100f, Paint().apply { color = bottom }) }
        // createTempFile gives each photo its own name, so one test's photos never overwrite each
        // other.
        val file = File.createTempFile("photo", ".png", app.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun open(vararg paths: String) {
        // Robolectric does not start manifest providers on its own.
        Host.startProviders()
        LastUpdate.timeMillis = 0
        SystemClock.sleep(2000)
        val intent = Intent(app, PuzzleViewActivity::class.java).putStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS, arrayListOf(*paths))
        controller = Robolectric.buildActivity(PuzzleViewActivity::class.java, intent).setup()
        waitFor { activity.loadingView.visibility == View.GONE }
        // The ?. chain makes this a no-op when no tip dialog is showing.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.suggestionok)?.performClick()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        // 300 rounds of 50 ms is 15 s of looper time.
        fail("timed out")
    }

    /**
     * The picture is drawn at the view's current size, so it follows layout and ratio changes.
     */
    private fun pixels() = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    private fun center(piece: Int, picture: Bitmap = pixels()) = view.puzzlePieces[piece].area.let { picture.getPixel(it.centerX().toInt(), it.centerY().toInt()) }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun item(list: Int, position: Int): View {
        val recycler = activity.findViewById<RecyclerView>(list)
        // A holder exists only for a bound item, so scroll first and then wait for the binding.
        recycler.scrollToPosition(position)
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps a tool of the main strip: 0 layout, 1 border, 2 ratio, 3 filter, 4 sticker, 5 text, 6 background. */
    private fun tool(position: Int) = item(R.id.rvConstraintTools, position).findViewById<View>(R.id.wrapTool).performClick()

    /** A tap at (x, y), or a drag from there to toX. */
    private fun tap(x: Float, y: Float, toX: Float = x) {
        val time = SystemClock.uptimeMillis()
        // All three events share one time. When toX equals x, the move goes nowhere and this is a
        // plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, y, 0))
    }

    @Test
    fun opensThePhotosInTheFirstLayoutForTheirCountAfterTheTip() {
        // The tip preference file starts empty, and the Dailog flag is set once the tip is shown.
        assertTrue(app.getSharedPreferences("puzzel_dailog", 0).all.isEmpty())
        open(photo(Color.RED), photo(Color.GREEN), photo(Color.BLUE))
        assertEquals(true, app.getSharedPreferences("puzzel_dailog", 0).getBoolean("Dailog", false))
        // Compares rows with the first layout offered for three photos.
        assertEquals((CollageLayouts.forCount(3)[0] as regularlayouts.RegularPuzzleLayout).rows, (view.puzzleLayout as regularlayouts.RegularPuzzleLayout).rows)
        val picture = pixels()
        assertEquals(setOf(Color.RED, Color.GREEN, Color.BLUE), (0..2).map { center(it, picture) }.toSet())
    }

    @Test
    fun aPhotoThatCantBeReadTakesABlankPieceAndTheOthersOpen() {
        open(photo(Color.RED), File(app.cacheDir, "gone.png").path)
        assertEquals(app.getString(R.string.invalid_images), ShadowToast.getTextOfLatestToast())
        // The missing file leaves a black piece, shows the invalid_images toast, and the red photo
        // still opens.
        assertEquals(setOf(Color.RED, Color.BLACK), (0..1).map { center(it) }.toSet())
    }

    @Test
    fun layoutToolSwitchesTheLayoutAndCloseRestoresIt() {
        open(photo(Color.RED), photo(Color.GREEN))
        val second = center(1)
        tool(0)
        item(R.id.puzzleList, 1).performClick()
        // Layout item 1 moves the second piece's top away from 6 but keeps its photo. Closing
        // restores 6.
        assertNotEquals(6f, view.puzzlePieces[1].area.top)
        assertEquals(second, center(1))
        click(R.id.imgCloseLayout)
        assertEquals(6f, view.puzzlePieces[1].area.top)
    }

    @Test
    fun borderToolSetsThePaddingAndTheRoundCorners() {
        open(photo(Color.RED), photo(Color.GREEN))
        tool(1)
        activity.findViewById<SeekBar>(R.id.sk_border).progress = 20
        activity.findViewById<SeekBar>(R.id.sk_border_radius).progress = 40
        // Border 20 moves the piece's left edge to 20. With radius 40, the corner pixel shows the
        // white background while the side still shows the photo.
        val area = view.puzzlePieces[0].area
        assertEquals(20f, area.left)
        val picture = pixels()
        assertEquals(Color.WHITE, picture.getPixel(area.left.toInt() + 2, area.top.toInt() + 2))
        assertEquals(center(0, picture), picture.getPixel(area.left.toInt() + 2, area.centerY().toInt()))
    }

    @Test
    fun ratioToolResizesTheCollage() {
        open(photo(Color.RED), photo(Color.GREEN))
        val second = center(1)
        tool(2)
        val ratios = (activity.findViewById<RecyclerView>(R.id.radioLayout).adapter as ratio.AspectRatioAdapter).ratios
        // The 16:9 entry is looked up in the adapter's list, not taken by position.
        item(R.id.radioLayout, ratios.indexOfFirst { it.width == 16 && it.height == 9 }).performClick()
        waitFor { view.width > view.height }
        assertEquals(16f / 9f, view.width.toFloat() / view.height, 0.02f)
        assertEquals(second, center(1))
    }

    @Test
    fun filterToolFiltersEveryPieceCloseRestoresThemAndAKeptFilterStays() {
        open(photo(Color.RED), photo(Color.GREEN))
        val first = center(0)
        // Saturation 0 turns each pixel grey, so red equals blue.
        val mono = filters.FilterUtils.FILTER_PRESETS.indexOfFirst { it.config == "@adjust saturation 0" }
        val filter = {
            SystemClock.sleep(2100)
            tool(3)
            waitFor { activity.filterLayout.visibility == View.VISIBLE && activity.loadingView.visibility == View.GONE }
        }
        filter()
        item(R.id.rvFilterView, mono).performClick()
        waitFor { activity.loadingView.visibility == View.GONE }
        val grey = center(0)
        assertEquals(Color.red(grey), Color.blue(grey))
        click(R.id.imgCloseFilter)
        // Closing without saving brings back the unfiltered piece.
        assertEquals(first, center(0))

        filter()
        item(R.id.rvFilterView, mono).performClick()
        waitFor { activity.loadingView.visibility == View.GONE }
        // Saving keeps the filter, so opening and closing the panel afterwards leaves the piece
        // grey.
        click(R.id.imgSaveFilter)
        filter()
        click(R.id.imgCloseFilter)
        assertEquals(grey, center(0))
    }

    @Test
    fun stickerToolAddsAStickerFromTheServer() {
        TestServer.start()
        open(photo(Color.RED), photo(Color.GREEN))
        tool(4)
        // The served sticker data gives two items.
        waitFor { PuzzleViewActivity.stickerRecycler?.adapter?.itemCount == 2 }
        assertEquals(2, activity.stickerData.size)
        item(R.id.recycler_tab_layout1, 0).performClick()
        // The thumb URL ends with the path under the stub server's data folder.
        assertTrue(activity.stickerData[0].stickers[1].sticker_thumb.endsWith("/stickers.example/selfie_camera/stickers/star.png"))
        waitFor { view.stickers.size == 1 }
        // The added sticker is drawn at the view centre.
        assertEquals(Color.parseColor("#E53935"), pixels().getPixel(view.width / 2, view.height / 2))
    }

    @Test
    fun textToolAddsTheTypedTextAndRefusesEmptyText() {
        open(photo(Color.RED), photo(Color.GREEN))
        tool(5)
        click(R.id.textstickerdone)
        // Done with empty text only shows the enter_text toast.
        assertEquals(app.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast())
        activity.findViewById<EditText>(R.id.edtext).setText("Hi")
        waitFor { activity.textPreview.width > 0 }
        // Spacing progress 1 gives letterSpacing 0.1 in the preview.
        activity.textSpaceSeek.progress = 1
        assertEquals(0.1f, activity.textPreview.letterSpacing)
        click(R.id.textstickerdone)
        assertEquals(1, view.stickers.size)
        assertEquals(View.GONE, activity.textLayout.visibility)
    }

    @Test
    fun backgroundToolColoursOrBlursTheGapsAndCloseRestoresIt() {
        open(photo(Color.RED), photo(Color.GREEN))
        tool(6)
        item(R.id.colorList, 1).performClick()
        // Two pixels right of the first piece lies in the gap between the pieces.
        val gap = view.puzzlePieces[0].area.right.toInt() + 2
        assertEquals(Color.BLACK, pixels().getPixel(gap, view.height / 2))
        click(R.id.tv_blur)
        item(R.id.backgroundList, 0).performClick()
        waitFor { view.background is android.graphics.drawable.BitmapDrawable }
        // The blurred background near the gap is within 0x20 per channel of the first piece's
        // colour.
        assertEquals(center(0), pixels().getPixel(gap, view.height / 2), 0x202020)
        click(R.id.imgCloseBackground)
        // Closing the panel brings back the white background.
        assertEquals(Color.WHITE, pixels().getPixel(gap, view.height / 2))
    }

    /** Piece tools: 0 replace, 1 crop, 2 filter, 3 rotate, 4 flip H, 5 flip V. */
    private fun pieceTool(position: Int) = item(R.id.rvPieceControl, position).performClick()

    @Test
    fun pieceToolsRotateFlipCropFilterAndReplaceTheTappedPiece() {
        open(photo(Color.RED, Color.BLUE), photo(Color.GREEN))
        // Takes the red-over-blue piece, whichever slot it landed in.
        val area = view.puzzlePieces.first { center(view.puzzlePieces.indexOf(it)) != Color.GREEN }.area
        tap(area.centerX(), area.centerY())
        assertEquals(View.VISIBLE, activity.pieceControlsRecycler.visibility)
        val top = { pixels().getPixel(area.centerX().toInt(), area.top.toInt() + 5) }
        val left = { pixels().getPixel(area.left.toInt() + 5, area.centerY().toInt()) }
        // Flip V puts blue at the top. Rotate then puts red on the left, and flip H swaps it for
        // blue.
        pieceTool(5)
        assertEquals(Color.BLUE, top())
        pieceTool(3)
        assertEquals(Color.RED, left())
        pieceTool(4)
        assertEquals(Color.BLUE, left())

        SystemClock.sleep(2100)
        pieceTool(1)
        waitFor { activity.supportFragmentManager.findFragmentByTag("CropDialogFragment")?.view != null }
        val crop = activity.supportFragmentManager.findFragmentByTag("CropDialogFragment") as dialog.CropDialogFragment
        // Crop choice 1 leaves the piece at a 4:5 width-to-height ratio.
        crop.requireView().findViewById<RecyclerView>(R.id.pieceChoices).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        crop.requireView().findViewById<View>(R.id.pieceDone).performClick()
        val cropped = (view.handlingPiece.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        assertEquals(4f / 5f, cropped.width.toFloat() / cropped.height, 0.02f)

        SystemClock.sleep(2100)
        pieceTool(2)
        waitFor { activity.supportFragmentManager.findFragmentByTag("FilterDialogFragment")?.view != null }
        val filter = activity.supportFragmentManager.findFragmentByTag("FilterDialogFragment") as filter.FilterDialogFragment
        val mono = filters.FilterUtils.FILTER_PRESETS.indexOfFirst { it.config == "@adjust saturation 0" }
        filter.requireView().findViewById<RecyclerView>(R.id.pieceChoices).findViewHolderForAdapterPosition(mono)!!.itemView.performClick()
        filter.requireView().findViewById<View>(R.id.pieceDone).performClick()
        // The grey filter makes the top sample's red equal its green.
        assertEquals(Color.red(top()), Color.green(top()))

        pieceTool(0)
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals("zaldezo.selfie.photoeditor.activity.GalleryActivity", gallery.component!!.className)
        // Replace opens GalleryActivity in single-click mode. The picked path comes back through a
        // new intent's "imageUri" extra, and the piece turns yellow.
        assertTrue(gallery.getBooleanExtra("collage_view_single_click", false))
        controller.newIntent(Intent().putExtra("imageUri", photo(Color.YELLOW)))
        waitFor { pixels().getPixel(area.centerX().toInt(), area.centerY().toInt()) == Color.YELLOW }
    }

    /** Taps save: the screen it opens, and the picture saved under its "path". */
    private fun save(): Pair<Intent, Bitmap> {
        click(R.id.save)
        // Saving finishes later, so wait until the next screen has been started.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        // The next screen gets the saved file under "path".
        return next to File(next.getStringExtra("path")!!).inputStream().use { BitmapFactory.decodeStream(it) }
    }

    @Test
    fun saveWritesTheCollageAndOpensSaveAndShareWithItsPath() {
        open(photo(Color.RED), photo(Color.GREEN))
        val first = center(0)
        val (next, saved) = save()
        assertEquals("zaldezo.selfie.photoeditor.activity.SaveAndShareActivity", next.component!!.className)
        // The saved collage is 1920 px wide, with the first piece in its left half.
        assertEquals(1920, saved.width)
        assertEquals(first, saved.getPixel(saved.width / 4, saved.height / 2), 0x080808)
    }

    @Test
    fun draggingTheLineBetweenTwoPiecesMovesTheSplitInTheSavedCollage() {
        open(photo(Color.RED), photo(Color.GREEN))
        val (left, right) = center(0) to center(1)
        // Dragging from the centre to three quarters of the width moves the split line.
        tap(view.width / 2f, view.height / 2f, view.width * 3 / 4f)
        val saved = save().second
        // After the drag, two thirds across is still the left photo, and five sixths is the right
        // one.
        assertEquals(left, saved.getPixel(saved.width * 2 / 3, saved.height / 2), 0x080808)
        assertEquals(right, saved.getPixel(saved.width * 5 / 6, saved.height / 2), 0x080808)
    }

    /**
     * Compares only the low three bytes (RGB), ignoring alpha, each within the low byte of
     * tolerance: 0x080808 allows 8.
     */
    private fun assertEquals(expected: Int, actual: Int, tolerance: Int) =
        assertTrue("%08x ~ %08x".format(expected, actual), (0..2).all { Math.abs((expected shr (8 * it) and 255) - (actual shr (8 * it) and 255)) <= (tolerance and 255) })

    @Test
    fun backClosesTheOpenPanelElseAsksBeforeLeaving() {
        open(photo(Color.RED), photo(Color.GREEN))
        tool(6)
        item(R.id.colorList, 1).performClick()
        // The first back closes the open background panel and undoes its colour. The second asks
        // before leaving.
        activity.onBackPressed()
        assertEquals(View.GONE, activity.changeBackgroundLayout.visibility)
        assertEquals(Color.WHITE, pixels().getPixel(view.puzzlePieces[0].area.right.toInt() + 2, view.height / 2))
        activity.onBackPressed()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.backclick).performClick()
        assertTrue(activity.isFinishing)
    }

    /** The collage of two photos, online, with its sticker panel open on the served stickers. */
    private fun stickerPanel() {
        TestServer.start()
        open(photo(Color.RED), photo(Color.GREEN))
        tool(4)
        waitFor { PuzzleViewActivity.stickerRecycler?.adapter?.itemCount == 2 }
    }

    @Test
    fun twoQuickStickerTapsAddTheTwoTappedStickers() {
        stickerPanel()
        val rows = listOf(item(R.id.recycler_tab_layout1, 0), item(R.id.recycler_tab_layout1, 1))
        rows.forEach { it.performClick() }
        // both downloads finish before the main thread runs again
        java.util.concurrent.CountDownLatch(1).also { done -> android.os.AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() } }.await()
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch's countdown runs only
        // after every task queued before it.
        waitFor { view.stickers.size == 2 }
        val served = listOf("heart", "star").map { BitmapFactory.decodeFile("stubs/server-data/stickers.example/selfie_camera/stickers/$it.png").getPixel(32, 32) }
        // Stickers are added in tap order, heart then star, each matching its served file's pixel.
        assertEquals(served, view.stickers.map { (it.drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(32, 32) })
    }

    @Test
    fun aStickerDownloadThatFailsAddsNoSticker() {
        stickerPanel()
        // Makes the first sticker's download fail.
        activity.stickerData[0].stickers[0].sticker_thumb = AppConstants.STICKER_THUMB_BASE + "gone.png"
        item(R.id.recycler_tab_layout1, 0).performClick()
        // The wait also ends if a sticker was wrongly added, so the assertions below catch that
        // case.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.internet) || view.stickers.isNotEmpty() }
        assertEquals(0, view.stickers.size)
        assertEquals(View.VISIBLE, activity.stickerLayout.visibility)
    }
}
