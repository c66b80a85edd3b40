package zaldezo.selfie.photoeditor

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AppConstants
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import zaldezo.selfie.photoeditor.Ads.SplashActivity
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyActivity
import zaldezo.selfie.photoeditor.accessories.beauty.BeautyWhiteActivity
import zaldezo.selfie.photoeditor.accessories.collage.EditImageActivity
import zaldezo.selfie.photoeditor.accessories.collage.PuzzleViewActivity
import zaldezo.selfie.photoeditor.activity.CameraActivity
import zaldezo.selfie.photoeditor.activity.CreationActivity
import zaldezo.selfie.photoeditor.activity.GalleryActivity
import zaldezo.selfie.photoeditor.activity.LanguageActivity
import zaldezo.selfie.photoeditor.activity.MainActivity
import zaldezo.selfie.photoeditor.activity.PickActivity
import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity
import zaldezo.selfie.photoeditor.activity.SettingActivity
import zaldezo.selfie.photoeditor.beauty.BeautyTestKit
import zaldezo.selfie.photoeditor.extra.FeedBackActivity
import zaldezo.selfie.photoeditor.extra.PlayStoreActivityMore
import zaldezo.selfie.photoeditor.pickers.MediaStoreProvider
import zaldezo.selfie.photoeditor.pickers.crop
import zaldezo.selfie.photoeditor.pickers.forgetFileProviderRoots
import zaldezo.selfie.photoeditor.pickers.photo
import zaldezo.selfie.photoeditor.pickers.row

/** The app run from its launcher, hop by hop along the intents it starts itself, with the real Application. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DecodingMediaStore::class])
class JourneyTest {
    private val dcim get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)

    @Before
    fun phone() {
        TestServer.start()
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        forgetFileProviderRoots()
        shadowOf(Host.app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
    }

    /** Lets the looper and the app's threads run until [done], or fails. */
    private fun until(done: () -> Boolean) {
        repeat(1000) { if (done()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /** The next screen the app starts (the looper and the app's threads run meanwhile). */
    private fun next(): Intent {
        repeat(1000) { Host.run(100)?.let { return it }; Thread.sleep(10) }
        throw AssertionError("no screen started")
    }

    private fun Intent.screen() = component?.className

    /** Follows the next intent, which must name [type], and starts that screen. */
    private fun <T : Activity> follow(type: Class<T>): T {
        val intent = next()
        assertEquals(type.name, intent.screen())
        return type.cast(Host.launch(intent))
    }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** A first run: launcher → Splash → Language (the third language, Save) → Main. */
    private fun home(): MainActivity {
        assertEquals(SplashActivity::class.java, Host.launch(Host.launcherIntent()).javaClass)
        val language = follow(LanguageActivity::class.java)
        Host.idle()
        language.findViewById<RecyclerView>(R.id.languageListView).getChildAt(2).performClick()
        Host.idle()
        language.tap(R.id.save)
        return follow(MainActivity::class.java).also { Host.run(1500) }
    }

    @Test
    fun firstRunChoosesTheLanguageThenAReturningRunGoesHome() {
        val main = home()
        assertEquals("es", main.resources.configuration.locale.language)
        Host.launch(Host.launcherIntent())
        assertEquals(MainActivity::class.java.name, next().screen())
    }

    @Test
    fun homeTilesAndGearOpenTheirScreens() {
        val main = home()
        for ((tile, screen) in listOf(R.id.beautyedition to GalleryActivity::class.java, R.id.beautycollage to PickActivity::class.java,
                R.id.beautycreation to CreationActivity::class.java, R.id.zaldezo to CameraActivity::class.java, R.id.setting to SettingActivity::class.java)) {
            main.tap(tile)
            assertEquals(screen.name, next().screen())
            Host.run(1000) // past the tiles' 800 ms guard
        }
    }

    @Test
    fun galleryCropBeautyEditorSaveShareAndHome() {
        val media = MediaStoreProvider.install()
        media.addPhoto(File(dcim, "face.png"), "Camera")
        BeautyTestKit.face(dcim) // the photo in that row is a face
        home().tap(R.id.beautyedition)
        val gallery = follow(GalleryActivity::class.java)
        Host.idle()
        gallery.findViewById<RecyclerView>(R.id.recycler_folders).row(1).performClick()
        Host.idle()
        gallery.findViewById<RecyclerView>(R.id.recycler_photos).row(0).findViewById<View>(R.id.iv_photo).performClick()
        Host.run(1000) // past the Done button's 800 ms guard
        gallery.tap(R.id.btnDone)
        crop(gallery, next())
        val hub = follow(BeautyActivity::class.java)
        val picked = AppConstants.selectedImagePath
        until { BeautyActivity.faceLandmarks!!.isNotEmpty() }
        assertEquals(68, BeautyActivity.faceLandmarks!!.size)

        hub.tap(R.id.linMainWhiten)
        val whitenIntent = next()
        val whiten = Host.launch(whitenIntent) as BeautyWhiteActivity
        Host.idle()
        val top = whiten.findViewById<ImageView>(R.id.mViewWhite2)
        val points = listOf(20f, 100f, 180f, 260f, 300f).map { x ->
            FloatArray(2).also { top.imageMatrix.mapPoints(it, floatArrayOf(x, 100f)) }.let { it[0] to it[1] }
        }
        BeautyTestKit.stroke(top, *points.toTypedArray())
        whiten.tap(R.id.linDoneWhite)
        assertTrue(whiten.isFinishing)
        shadowOf(hub).receiveResult(whitenIntent, shadowOf(whiten).resultCode, shadowOf(whiten).resultIntent)
        hub.tap(R.id.linMainDone)
        val editor = follow(EditImageActivity::class.java)
        until { editor.photoEditorView.visibility == View.VISIBLE }
        editor.tap(R.id.save)
        val share = follow(SaveAndShareActivity::class.java)
        val saved = BitmapFactory.decodeFile(share.intent.getStringExtra("path"))
        val before = BitmapFactory.decodeFile(picked)
        assertEquals(before.width, saved.width)
        fun red(bitmap: android.graphics.Bitmap, y: Int) = (60..200).sumOf { Color.red(bitmap.getPixel(it, y)) } / 141
        assertTrue(red(saved, 100) > red(before, 100) + 25)
        assertEquals(red(before, 300).toDouble(), red(saved, 300).toDouble(), 4.0)
        share.tap(R.id.selhome)
        assertEquals(MainActivity::class.java.name, next().screen())
    }

    @Test
    fun cameraCaptureCropOpensTheHub() {
        val app = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Capture" } }
        shadowOf(Host.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), app)
        home().tap(R.id.zaldezo)
        val camera = follow(CameraActivity::class.java)
        val capture = next()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // the camera app writes its shot where it was told
        val shot = camera.filesDir.listFiles { f -> f.name.startsWith("JPEG_") }!!.single()
        photo(shot, 400, 300)
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        crop(camera, next())
        val hub = follow(BeautyActivity::class.java)
        // the shot, cropped and fitted to the screen's width, is the hub's photo: red left half, blue right half
        val shown = hub.sourceBitmap!!
        assertEquals(listOf(320, 240), listOf(shown.width, shown.height))
        val (left, right) = shown.getPixel(40, 120) to shown.getPixel(280, 120)
        assertTrue(Color.red(left) > 230 && Color.blue(left) < 25 && Color.blue(right) > 230 && Color.red(right) < 25)
    }

    @Test
    fun pickCollageSaveShareThenCreationsOpensIt() {
        Host.startProviders()
        val media = MediaStoreProvider.install()
        val photos = (0..1).map { i -> media.addPhoto(File(dcim, "p$i.jpg"), "Camera") }
        var main = home()
        main.tap(R.id.beautycollage)
        val pick = follow(PickActivity::class.java)
        Host.idle()
        pick.findViewById<RecyclerView>(R.id.gridViewListAlbum).row(1).performClick()
        Host.idle()
        val images = pick.findViewById<RecyclerView>(R.id.gridViewImage)
        for (i in 0..1) { images.row(i).findViewById<View>(R.id.iv_photo).performClick(); Host.idle() }
        Host.run(1000) // past the Done button's 800 ms guard
        pick.tap(R.id.btnDone)
        val collage = follow(PuzzleViewActivity::class.java)
        assertEquals(photos.reversed(), collage.intent.getStringArrayListExtra(AppConstants.EXTRA_IMAGE_PATHS))
        until { collage.loadingView.visibility == View.GONE }
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.suggestionok)?.performClick()
        collage.tap(R.id.save)
        val share = follow(SaveAndShareActivity::class.java)
        val path = share.intent.getStringExtra("path")!!
        assertEquals(1920, BitmapFactory.decodeFile(path).width)

        share.tap(R.id.selhome)
        main = follow(MainActivity::class.java)
        Host.run(1000)
        main.tap(R.id.beautycreation)
        val creations = follow(CreationActivity::class.java)
        val list = creations.findViewById<RecyclerView>(R.id.finalimage_Recycler)
        until { list.adapter != null }
        Host.idle()
        list.row(0).performClick()
        assertEquals(path, follow(SaveAndShareActivity::class.java).intent.getStringExtra("path"))
    }

    @Test
    fun settingsRowsSendTheirIntents() {
        home().tap(R.id.setting)
        val settings = follow(SettingActivity::class.java)
        fun open(id: Int): Intent { settings.tap(id); return next() }
        val language = Host.launch(open(R.id.relativelanguage))
        assertEquals(View.VISIBLE, language.findViewById<View>(R.id.img_back).visibility)
        assertEquals(FeedBackActivity::class.java, Host.launch(open(R.id.relativefeedback)).javaClass)
        val more = Host.launch(open(R.id.relativemore))
        assertEquals(PlayStoreActivityMore::class.java, more.javaClass)
        until { more.findViewById<RecyclerView>(R.id.recycler_view).adapter != null }
        assertEquals("market://details?id=zaldezo.selfie.photoeditor", open(R.id.relativerate).dataString)
        val share = open(R.id.relativeshare)
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=zaldezo.selfie.photoeditor"))
        assertEquals("https://policy.example/privacy-policy.html", open(R.id.relativeprivacy).dataString)
    }
}
