/*
 * Each test draws a picture with BeautyTestKit, puts its path in AppConstants.selectedImagePath
 * and builds BeautyActivity, which settles until its dialog closes or a toast appears. Hub tabs
 * are clicked and the started intent captured. Child screens are built from those intents, driven
 * by clicks, strokes and seek bar releases, and their output is read from the file their result
 * intent names. The 200x260 pictures are shown scaled to 320x416, so pixel positions here are in
 * that scale: the iris drawn at (76, 94) sits near (121, 150).
 */
package zaldezo.selfie.photoeditor.beauty

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AppConstants
import colorpicker.ColorAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.Ads.application.MyApplication
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyBlurActivity
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyEyeActivity
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyLipActivity
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyWhiteActivity
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity
import zaldezo.selfie.photoeditor.beauty.BeautyTestKit.settle
import zaldezo.selfie.photoeditor.beauty.BeautyTestKit.stroke
import zaldezo.selfie.photoeditor.DecodingMediaStore
import java.io.File

/** The beauty screens, driven through their views on pictures drawn here, and the whitening they use. */
@RunWith(RobolectricTestRunner::class)
class BeautyScreensTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun hub(picture: File): BeautyActivity {
        // The hub reads the picture from this static field.
        AppConstants.selectedImagePath = picture.path
        val hub = Robolectric.buildActivity(BeautyActivity::class.java).setup().get()
        // Done means the face detection dialog has closed, or a toast has appeared for a picture
        // with no face.
        settle { ShadowDialog.getLatestDialog()?.isShowing == false || ShadowToast.getLatestToast() != null }
        return hub
    }

    private fun child(hub: BeautyActivity, tab: Int): Intent {
        hub.findViewById<View>(tab).performClick()
        // nextStartedActivity removes what it returns, so each call sees only the intent from the
        // click just made.
        return shadowOf(hub).nextStartedActivity
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun result(activity: Activity): Bitmap {
        // Only a finished screen has a result. Its data is a file uri, decoded here into the saved
        // picture.
        assertTrue(activity.isFinishing)
        return BitmapFactory.decodeFile(shadowOf(activity).resultIntent.data!!.path)
    }

    private fun bitmapOf(view: ImageView) = (view.drawable as BitmapDrawable).bitmap

    @Test
    @Config(shadows = [DecodingMediaStore::class])
    fun hubFindsTheFaceOpensEachToolTakesItsResultAndGoesOnToTheEditor() {
        val hub = hub(BeautyTestKit.face(tmp.root))
        // A face gives the full set of 68 landmarks.
        assertEquals(68, BeautyActivity.faceLandmarks!!.size)
        // The 200 px wide picture is shown at 320 px.
        assertEquals(320, bitmapOf(hub.findViewById(R.id.mainBitmap)).width)
        val tabs = mapOf(R.id.linMainEye to BeautyEyeActivity::class.java, R.id.linMainColor to BeautyLipActivity::class.java,
            R.id.linMainBlush to BeautyLipActivity::class.java, R.id.linMainFoundation to BeautyLipActivity::class.java,
            R.id.linMainBlur1 to BeautyBlurActivity::class.java, R.id.linMainWhiten to BeautyWhiteActivity::class.java)
        for ((tab, screen) in tabs) {
            val intent = child(hub, tab)
            assertEquals(screen.name, intent.component!!.className)
            // Every tab passes the same path under "imagePath".
            assertEquals(AppConstants.selectedImagePath, intent.getStringExtra("imagePath"))
        }
        val edited = File(tmp.root, "edited.png")
        edited.outputStream().use {
            // A green picture of the hub's scaled size, taken back as the whitening result.
            Bitmap.createBitmap(320, 416, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val before = hub.sourceBitmap!!
        // 500 is the whitening screen's result code, checked in the whiten test below.
        shadowOf(hub).receiveResult(child(hub, R.id.linMainWhiten), 500, Intent().setData(Uri.fromFile(edited)))
        // Taking a result recycles the hub's old bitmap, shows the new file, and passes its path
        // to later tabs and to the editor.
        assertTrue(before.isRecycled)
        assertEquals(Color.GREEN, bitmapOf(hub.findViewById(R.id.mainBitmap)).getPixel(5, 5))
        assertEquals(edited.path, child(hub, R.id.linMainBlur1).getStringExtra("imagePath"))
        val editor = child(hub, R.id.linMainDone)
        assertEquals(EditImageActivity::class.java.name, editor.component!!.className)
        assertEquals(edited.path, editor.getStringExtra(AppConstants.IMAGE_PATH_KEY))
    }

    @Test
    fun hubWithoutAFaceShowsTheFindFaceMessage() {
        hub(BeautyTestKit.plain(tmp.root))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_face), ShadowToast.getTextOfLatestToast())
        // With no face, the landmark list is empty, not null.
        assertTrue(BeautyActivity.faceLandmarks!!.isEmpty())
    }

    @Test
    fun hubBackAsksAndYesClearsTheLandmarksFreesThePhotoAndDeletesTheTempFolder() {
        val hub = hub(BeautyTestKit.face(tmp.root))
        val temp = MyApplication.TEMP_FOLDER_NAME
        // The folder is created here so its deletion can be seen after leaving.
        temp.mkdirs()
        File(temp, "temp.png").writeText("edit")
        val photo = hub.sourceBitmap!!
        hub.findViewById<View>(R.id.ivBack).performClick()
        // notbackclick dismisses the dialog and keeps the hub open. backclick finishes it, clears
        // landmarks, recycles the photo and deletes the folder.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.notbackclick).performClick()
        assertFalse(hub.isFinishing)
        hub.findViewById<View>(R.id.ivBack).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.backclick).performClick()
        assertTrue(hub.isFinishing)
        assertTrue(BeautyActivity.faceLandmarks!!.isEmpty())
        assertTrue(photo.isRecycled)
        assertFalse(temp.exists())
    }

    /** The eye screen, opened from the hub on a face, once its tools are set up. */
    private fun eyeScreen() = open(BeautyEyeActivity::class.java, child(hub(BeautyTestKit.face(tmp.root)), R.id.linMainEye))
        .also { eye -> settle { eye.makeUpView.isInitDarkCircle } }

    @Test
    fun eyeColourAndBrightenAreKeptComparedAndSavedBackToTheHub() {
        val eye = eyeScreen()
        val shown = eye.makeUpView.filterBitmap
        val pupil = shown.getPixel(121, 150)
        eye.findViewById<View>(R.id.linEyeColor).performClick()
        settle { shown.getPixel(121, 150) != pupil }
        val coloured = shown.getPixel(121, 150)
        assertTrue(Color.blue(coloured) > Color.blue(pupil) + 20)
        val compare = eye.findViewById<View>(R.id.imgEyeCompare)
        // Holding compare shows the pixel as it was before colouring, and releasing brings the
        // colour back, in the same bitmap.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertEquals(pupil, shown.getPixel(121, 150))
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(coloured, shown.getPixel(121, 150))
        // linIbDone closes the open tool before the next one starts.
        eye.findViewById<View>(R.id.linIbDone).performClick()
        val lid = shown.getPixel(103, 138)
        eye.findViewById<View>(R.id.linEyeBright).performClick()
        settle { shown.getPixel(121, 150) != coloured }
        // At the slider's first position, brighten adds 30 to the red of the coloured iris, and
        // the skin point at (103, 138) does not change.
        assertEquals(Color.red(coloured) + 30, Color.red(shown.getPixel(121, 150)))
        assertEquals(lid, shown.getPixel(103, 138))
        val slider = eye.findViewById<SeekBar>(R.id.eyeSeekBar)
        slider.progress = 35
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        settle { Color.red(shown.getPixel(121, 150)) != Color.red(coloured) + 30 }
        // Releasing at 35 gives +70 over the coloured iris, not +70 on top of +30.
        assertEquals(Color.red(coloured) + 70, Color.red(shown.getPixel(121, 150)))
        eye.findViewById<View>(R.id.linIbDone).performClick()
        eye.findViewById<View>(R.id.linEyeDone).performClick()
        // The eye screen returns 100, and the saved file matches what was shown. The blue corner
        // stays the background.
        assertEquals(100, shadowOf(eye).resultCode)
        val saved = result(eye)
        assertEquals(shown.getPixel(121, 150), saved.getPixel(121, 150))
        assertEquals(BeautyTestKit.BACKGROUND, saved.getPixel(5, 5))
        assertNotEquals(eye.savedImagePath, eye.makeUpView.saveBitmap()) // a later save leaves the hub's file alone
    }

    @Test
    fun quickSliderReleasesEndOnTheLastIntensity() {
        val eye = eyeScreen()
        val slider = eye.findViewById<SeekBar>(R.id.eyeSeekBar)
        fun release(progress: Int) {
            slider.progress = progress
            shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        }
        eye.findViewById<View>(R.id.linEyeBright).performClick()
        settle()
        release(35)
        settle()
        val shown = eye.makeUpView.filterBitmap
        val once = shown.copy(Bitmap.Config.ARGB_8888, false)
        repeat(20) { release(5); release(35) } // released faster than their tasks run
        settle()
        // After forty quick releases ending at 35, the picture equals one release at 35, so the
        // last intensity wins and nothing piles up.
        assertTrue(shown.sameAs(once))
    }

    @Test
    fun eyeScreenWithoutEyesShowsItsMessageAndCloses() {
        val hub = hub(BeautyTestKit.plain(tmp.root))
        val eye = open(BeautyEyeActivity::class.java, child(hub, R.id.linMainEye))
        // With no eyes, the screen finishes by itself with the find_eyes toast.
        settle { eye.isFinishing }
        assertTrue(eye.isFinishing)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.find_eyes), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun lipColourBlushAndFoundationColourTheirAreaAndAreSavedBack() {
        val hub = hub(BeautyTestKit.face(tmp.root))
        val original = BitmapFactory.decodeFile(AppConstants.selectedImagePath)
        // tab, result code, a point in its area (in the photo scaled to 320 px)
        for ((tab, code, x, y) in listOf(listOf(R.id.linMainColor, 200, 159, 288),
                listOf(R.id.linMainBlush, 200, 103, 213), listOf(R.id.linMainFoundation, 300, 159, 120))) {
            // All three tabs open BeautyLipActivity, each with its own result code: 200 for lips
            // and blush, 300 for foundation.
            val lip = open(BeautyLipActivity::class.java, child(hub, tab))
            settle()
            val palette = lip.findViewById<RecyclerView>(R.id.lipRecycleView)
            val swatch = palette.getChildAt(1)
            // A stroke of two equal points is a press and a lift on the second swatch.
            stroke(palette, swatch.left + 5f to swatch.top + 5f, swatch.left + 5f to swatch.top + 5f)
            lip.findViewById<View>(R.id.linLipDone).performClick()
            assertEquals(code, shadowOf(lip).resultCode)
            val made = result(lip)
            val before = Bitmap.createScaledBitmap(original, 320, 416, true)
            val colour = (palette.adapter as ColorAdapter).colors[1]
            // Distance from the swatch colour, as the sum of absolute RGB differences.
            fun far(c: Int) = Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour)) + Math.abs(Color.blue(c) - Color.blue(colour))
            // The point must end up more than 10 closer to the swatch colour than the unedited
            // scaled photo was.
            assertTrue(far(made.getPixel(x, y)) < far(before.getPixel(x, y)) - 10)
            assertEquals(BeautyTestKit.BACKGROUND, made.getPixel(5, 5))
            assertEquals(BeautyTestKit.BACKGROUND, made.getPixel(68, 52)) // beside the forehead
        }
    }

    private fun screen(cls: Class<out Activity>, picture: File): Activity {
        // Built directly, not from the hub, so only the "imagePath" extra is set.
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("imagePath", picture.path)
        return open(cls, intent).also { settle() }
    }

    /** A stroke along a row of the photo, through the view's image matrix. */
    private fun strokeRow(view: ImageView, y: Float, vararg xs: Float) {
        // Maps photo coordinates through imageMatrix into view coordinates, so the stroke follows
        // the same photo row however the photo is fitted.
        val points = xs.map { x -> FloatArray(2).also { p -> view.imageMatrix.mapPoints(p, floatArrayOf(x, y)) }.let { it[0] to it[1] } }
        stroke(view, *points.toTypedArray())
    }

    /**
     * Index 2 of the 3x3 matrix values is the x translation.
     */
    private fun translation(view: ImageView) = FloatArray(9).also { view.imageMatrix.getValues(it) }[2]

    /** Strokes rows 100 and 300, erases row 300, pans in zoom mode (both layers move), saves. */
    private fun brush(screen: Activity, top: Int, under: Int, erase: Int, zoom: Int, done: Int): Bitmap {
        val view = screen.findViewById<ImageView>(top)
        // Row 100 stays painted, row 300 is painted and then erased, and row 200 is never touched.
        strokeRow(view, 100f, 20f, 100f, 180f, 260f, 300f)
        strokeRow(view, 300f, 20f, 100f, 180f, 260f, 300f)
        screen.findViewById<View>(erase).performClick()
        strokeRow(view, 300f, 20f, 100f, 180f, 260f, 300f)
        screen.findViewById<View>(zoom).performClick()
        val before = translation(view)
        // In zoom mode a drag pans, and the layer underneath must end at the same translation.
        stroke(view, 100f to 100f, 140f to 100f, 180f to 100f)
        assertNotEquals(before, translation(view))
        assertEquals(translation(view), translation(screen.findViewById(under)))
        screen.findViewById<View>(done).performClick()
        return result(screen)
    }

    @Test
    fun blurStrokesRevealTheBlurEraseRestoresAndZoomPans() {
        val picture = BeautyTestKit.plain(tmp.root)
        val blur = screen(BeautyBlurActivity::class.java, picture)
        val made = brush(blur, R.id.blurView2, R.id.blurView1, R.id.linEraseBlur, R.id.linBlurZoom, R.id.linearDone)
        // The blur screen returns 400.
        assertEquals(400, shadowOf(blur).resultCode)
        val original = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.path), 320, 416, true)
        val stripes = (0 until 320).map { Color.red(original.getPixel(it, 100)) }
        val blurred = (0 until 320).map { Color.red(made.getPixel(it, 100)) }
        // The stripes are 90 and 200 red, a range of 110. Over x 60 to 200, the blurred row must
        // span less than 36.
        assertTrue(blurred.slice(60..200).max() - blurred.slice(60..200).min() < (stripes.max() - stripes.min()) / 3)
        // Row 200 was never stroked, and row 300 was stroked and then erased, so both match the
        // original exactly.
        assertEquals((0 until 320).map { original.getPixel(it, 200) }, (0 until 320).map { made.getPixel(it, 200) })
        assertEquals((60..200).map { original.getPixel(it, 300) }, (60..200).map { made.getPixel(it, 300) })
    }

    @Test
    fun whitenStrokesRevealTheBrightenedPhotoEraseRestoresAndZoomPans() {
        val picture = BeautyTestKit.plain(tmp.root)
        val white = screen(BeautyWhiteActivity::class.java, picture)
        val made = brush(white, R.id.mViewWhite2, R.id.mViewWhite1, R.id.linWhiteDone, R.id.linWhiteZoom, R.id.linDoneWhite)
        assertEquals(500, shadowOf(white).resultCode)
        val original = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.path), 320, 416, true)
        // Whitening adds 38 to red: 90 becomes 128 and 200 becomes 238.
        assertEquals((60..200).map { Color.red(original.getPixel(it, 100)) + 38 }, (60..200).map { Color.red(made.getPixel(it, 100)) })
        assertEquals((60..200).map { original.getPixel(it, 300) }, (60..200).map { made.getPixel(it, 300) })
        assertEquals((0 until 320).map { original.getPixel(it, 200) }, (0 until 320).map { made.getPixel(it, 200) })
    }
}
