package zaldezo.selfie.photoeditor.start

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.activity.CameraActivity
import zaldezo.selfie.photoeditor.activity.CreationActivity
import zaldezo.selfie.photoeditor.activity.GalleryActivity
import zaldezo.selfie.photoeditor.activity.MainActivity
import zaldezo.selfie.photoeditor.activity.PickActivity
import zaldezo.selfie.photoeditor.activity.SettingActivity
import java.time.Duration

/** Home: the tiles and the gear after the interstitial step; back asks for a rating, then offers to leave. */
@RunWith(RobolectricTestRunner::class)
class MainTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"
        )
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        pass(1500)
    }

    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun tap(view: View) {
        view.performClick()
        pass(1500)
    }

    private fun opens(id: Int): android.content.Intent {
        tap(main.findViewById(id))
        return shadowOf(main).nextStartedActivity
    }

    private fun feedbackGiven() = main.getSharedPreferences("feedback_policy", Context.MODE_PRIVATE).getBoolean("Feedback", false)

    private fun rateDialog(star: Int): Dialog {
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(star))
        return dialog
    }

    @Test
    fun theTilesAndTheGearOpenTheirScreens() {
        // no native ad loads: its shimmer gives way to nothing
        assertEquals(View.GONE, main.findViewById<View>(R.id.shimmer_container_native).visibility)
        assertEquals(GalleryActivity::class.java.name, opens(R.id.beautyedition).component!!.className)
        val pick = opens(R.id.beautycollage)
        assertEquals(PickActivity::class.java.name, pick.component!!.className)
        assertEquals(9, pick.getIntExtra("MAX_SELECT_COUNT", 0))
        assertEquals(CreationActivity::class.java.name, opens(R.id.beautycreation).component!!.className)
        val camera = opens(R.id.zaldezo)
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertTrue(camera.getBooleanExtra("camera", false))
        assertEquals(SettingActivity::class.java.name, opens(R.id.setting).component!!.className)
    }

    @Test
    fun fiveStarsRecordTheRatingAndCloseTheDialog() {
        val dialog = rateDialog(R.id.star_5)
        assertEquals(2, main.lastState)
        assertEquals(R.drawable.emoji5, shadowOf(dialog.findViewById<ImageView>(R.id.imgEmoji).drawable).createdFromResId)
        tap(dialog.findViewById(R.id.btn_rate))
        assertFalse(dialog.isShowing)
        assertTrue(feedbackGiven())
    }

    @Test
    fun fewerStarsAskForWrittenFeedbackThatIsNotEmpty() {
        val rate = rateDialog(R.id.star_3)
        assertEquals(1, main.lastState)
        assertEquals(R.drawable.emoji3, shadowOf(rate.findViewById<ImageView>(R.id.imgEmoji).drawable).createdFromResId)
        tap(rate.findViewById(R.id.btn_rate))
        assertFalse(rate.isShowing)
        val feedback = ShadowDialog.getLatestDialog()
        tap(feedback.findViewById(R.id.txt_submit))
        assertEquals(main.getString(R.string.comment), ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isShowing)
        feedback.findViewById<EditText>(R.id.edit_views).setText("Too few stickers")
        tap(feedback.findViewById(R.id.txt_submit))
        assertFalse(feedback.isShowing)
        assertTrue(feedbackGiven())
    }

    @Test
    fun onceRatedBackOffersToLeave() {
        main.getSharedPreferences("feedback_policy", Context.MODE_PRIVATE).edit().putBoolean("Feedback", true).commit()
        main.onBackPressed()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        tap(sheet.findViewById<View>(R.id.no)!!)
        assertFalse(sheet.isShowing)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        tap((ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.yes)!!)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theUpdateSnackbarsInstallCompletesTheUpdate() {
        val store = FakeAppUpdateManager(main)
        main.appUpdateManager = store
        store.registerListener(main.installStateListener)
        store.setUpdateAvailable(2)
        store.startUpdateFlowForResult(store.appUpdateInfo.result, main, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), 101)
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        pass(500)
        tap(main.findViewById(com.google.android.material.R.id.snackbar_action))
        assertTrue(store.isInstallSplashScreenVisible)
    }
}
