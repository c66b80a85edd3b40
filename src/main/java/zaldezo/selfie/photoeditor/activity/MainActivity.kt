/*
 * Builds the home screen and its update, ad, permission and exit flows. On creation it logs an
 * analytics event. When ads are not blocked it preloads an interstitial and starts a splash
 * countdown. With a network it asks Play for an immediate update and fills a native ad slot;
 * without one it shows the banner area instead. Tiles report taps to MainClickListener by index,
 * and the camera tile checks permissions before an interstitial that carries the CameraActivity
 * intent. An install-state listener is registered in onCreate and onResume and removed in onStop.
 * A throttled back press opens a rating dialog or an exit sheet, depending on a stored Feedback
 * flag.
 */
package zaldezo.selfie.photoeditor.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ads2.AdManager
import app.ui.ActionClickListener
import app.ui.BaseActivity
import app.ui.LaunchIntentCallback
import ui.RatingAnimListener
import app.ui.RatingDialogListener
import app.ui.RatingStarListener
import ui.SplashCountdownTimer
import app.ui.MainClickListener
import ui.ActivityClickListener
import ui.DialogClickListener
import zaldezo.selfie.photoeditor.Ads.admob.AppOpenManager
import zaldezo.selfie.photoeditor.R
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import analytics.Analytics
import app.adload.NativeAdLoader
import admodel.NativeAdWrapper

class MainActivity : BaseActivity() {
    lateinit var editionLayout: RelativeLayout
    lateinit var collageLayout: RelativeLayout
    lateinit var creationLayout: RelativeLayout
    lateinit var cameraLayout: RelativeLayout
    lateinit var bannerLayout: RelativeLayout
    lateinit var settingImage: ImageView
    /**
     * Shared by openCamera (800 ms gap) and onBackPressed (1200 ms gap), so each throttles the
     * other. For example, a camera tap at t=10000 followed by back at t=10900 gives 900 < 1200,
     * and the back press is ignored.
     */
    @JvmField var lastClickTime: Long = 0
    var splashTimer: CountDownTimer? = null
    var appUpdateManager: AppUpdateManager? = null
    var installStatus = InstallStatus.DOWNLOADED
    var cameraOpened = false
    var position = 0
    @JvmField var lastState = 0
    @JvmField var isNavigating = false
    lateinit var editor: SharedPreferences.Editor
    lateinit var sharedPreferences: SharedPreferences

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        editionLayout = findViewById<RelativeLayout>(R.id.beautyedition)
        collageLayout = findViewById<RelativeLayout>(R.id.beautycollage)
        creationLayout = findViewById<RelativeLayout>(R.id.beautycreation)
        cameraLayout = findViewById<RelativeLayout>(R.id.zaldezo)
        bannerLayout = findViewById<RelativeLayout>(R.id.banner_ll)
        settingImage = findViewById<ImageView>(R.id.setting)
        Analytics.logEvent(this, "MainActivity", Bundle())
        // The interstitial preload and the splash countdown both sit inside this check, so neither
        // runs when adsBlocked is true.
        if (!AdManager.adsBlocked) {
            // adRequestPending is set before the load call, so another pass through here while it
            // is still true issues no second request. interstitialManager is dereferenced with !!
            // and throws if it is null.
            if (AdManager.isNetworkAvailable(this) && !AdManager.adRequestPending) {
                if (!AdManager.interstitialManager!!.isLoaded()) {
                    AdManager.adRequestPending = true
                    AdManager.interstitialManager = NativeAdLoader.getInstance().loadInterstitial(this, "YOUR_INTERSTITIAL_AD_UNIT_ID")
                }
            }
            splashTimer = SplashCountdownTimer(this)
            splashTimer?.start()
        }

        val relativeAdsViews: RelativeLayout = findViewById(R.id.relative_ads_views)
        if (AdManager.isNetworkAvailable(this)) {
            // Without a network appUpdateManager stays null, so onResume and onStop skip the
            // listener through their null checks.
            appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateManager!!.registerListener(installStateListener!!)
            // Request code 101 reaches onActivityResult, which only forwards it to the base class.
            appUpdateManager!!.appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)) appUpdateManager!!.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        101
                    )
                }
            // With a network the banner area is hidden in favour of the native slot; offline, the
            // else branch does the reverse.
            bannerLayout.visibility = View.GONE
            val flAdplaceholder: FrameLayout = findViewById(R.id.fl_adplaceholder)
            val shimmerContainerNative: ShimmerFrameLayout =
                findViewById(R.id.shimmer_container_native)
            // A native ad already held in AdManager.nativeAdSecond is shown directly and
            // isHomeAdShown is set. Otherwise a new ad is loaded into the same placeholder and
            // shimmer container.
            if (AdManager.nativeAdSecond == null) {
                NativeAdLoader.getInstance().loadNativeAd(
                    this,
                    "YOUR_NATIVE_AD_UNIT_ID",
                    R.layout.custom_native_admob_free_size,
                    flAdplaceholder,
                    shimmerContainerNative
                )
            } else {
                AdManager.isHomeAdShown = true
                NativeAdLoader.getInstance().showNativeAd(
                    this, NativeAdWrapper(
                        R.layout.custom_native_admob_free_size,
                        AdManager.nativeAdSecond!!
                    ), flAdplaceholder, shimmerContainerNative
                )
            }
        } else {
            relativeAdsViews.visibility = View.GONE
            bannerLayout.visibility = View.VISIBLE
        }
        // Indices 0 to 4 tell the shared MainClickListener which control was tapped. Index 5 is
        // used by the exit sheet's Yes button and index 6 by the snackbar's Install action.
        editionLayout.setOnClickListener(MainClickListener(this, 0))
        collageLayout.setOnClickListener(MainClickListener(this, 1))
        creationLayout.setOnClickListener(MainClickListener(this, 2))
        cameraLayout.setOnClickListener(MainClickListener(this, 3))
        settingImage.setOnClickListener(MainClickListener(this, 4))
    }

    /**
     * Only DOWNLOADED and INSTALLED are handled. DOWNLOADED offers the install snackbar, INSTALLED
     * makes the listener unregister itself, and every other status is ignored.
     */
    var installStateListener: InstallStateUpdatedListener = object : InstallStateUpdatedListener {
            override fun onStateUpdate(installState: InstallState) {
                if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar()
                } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null) {
                        appUpdateManager!!.unregisterListener(this)
                    }
                }
            }
        }

    /**
     * The press animation plays on every tap, even on taps the 800 ms check then drops. For
     * example, taps at 5000 and 5600 differ by 600 < 800, so the second one animates and returns.
     */
    fun openCamera(view: View){
        cameraLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_pressed))
        if (SystemClock.elapsedRealtime() - lastClickTime < 800) return
        lastClickTime = SystemClock.elapsedRealtime()
        AdManager.currentScreen = "Camera"
        cameraOpened = true
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("camera", true)
        // All three permissions must be granted for the interstitial path; otherwise all three
        // are requested.
        if (ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                "android.permission.CAMERA"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The app-open flag is cleared before the interstitial and set back to true in
            // onResume. The interstitial receives the CameraActivity intent through
            // LaunchIntentCallback.
            AppOpenManager.getInstance().appOpenAdEnabled = false
            AdManager.showInterstitial(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                LaunchIntentCallback(this, intent)
            )
        } else {
            AppOpenManager.getInstance().appOpenAdEnabled = false
            // Runs the base class onResume, not this class's override
            super.onResume()
            // Rationale and options are passed as null. The result goes to
            // PermissionResultCallback, whose onGranted only restores the app-open flag, so after
            // granting, the camera opens only on another tap.
            Permissions.check(
                this,
                arrayOf(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
                ),
                null,
                null,
                PermissionResultCallback()
            )
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar up until it is acted on or dismissed. The Install
     * action goes to MainClickListener with index 6.
     */
    fun showUpdateSnackbar() {
        val snackbar: Snackbar = Snackbar.make(
            findViewById(R.id.coordinatorLayout_main),
            "New app is ready!",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction("Install", MainClickListener(this, 6))
        snackbar.setActionTextColor(resources.getColor(R.color.colorPrimary))
        snackbar.show()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is never called here, so the back press itself does not finish the activity; what
     * happens next is left to the listeners of the dialog it opens.
     */
    override fun onBackPressed() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1200) return
        lastClickTime = SystemClock.elapsedRealtime()

        // Preferences are read again on every back press. A Feedback value that is false or absent
        // leads to the rating dialog, and true leads to the exit sheet.
        sharedPreferences = getSharedPreferences("feedback_policy", MODE_PRIVATE)
        editor = sharedPreferences.edit()
        if (!sharedPreferences.getBoolean("Feedback", false)) {
            // The rating dialog cannot be cancelled by back or by an outside touch, so it closes
            // only through its own controls.
            val dialog = Dialog(this, R.style.UserDialog2)
            val attributes = dialog.window!!.attributes
            // At the bottom, and the screen behind is not dimmed.
            attributes.gravity = Gravity.BOTTOM
            attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            dialog.window!!.attributes = attributes
            // It is requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_rate)
            val btnClose = dialog.findViewById<ImageView>(R.id.imgclose)
            val txtRate = dialog.findViewById<TextView>(R.id.btn_rate)
            val txtRateNo = dialog.findViewById<TextView>(R.id.btn_rate_no)
            val rateStarLayout = dialog.findViewById<LinearLayout>(R.id.rate_star)
            val lottieRate = dialog.findViewById<LottieAnimationView>(R.id.lottie_rate)
            val imgEmoji = dialog.findViewById<ImageView>(R.id.imgEmoji)
            val starOne = dialog.findViewById<ImageView>(R.id.star_1)
            val starTwo = dialog.findViewById<ImageView>(R.id.star_2)
            val starThree = dialog.findViewById<ImageView>(R.id.star_3)
            val starFour = dialog.findViewById<ImageView>(R.id.star_4)
            val starFive = dialog.findViewById<ImageView>(R.id.star_5)
            // The animation listener receives the star row and the Lottie view it belongs to.
            lottieRate.addAnimatorListener(RatingAnimListener(rateStarLayout, lottieRate))
            btnClose.setOnClickListener(ActionClickListener(btnClose, this, dialog))
            txtRateNo.setOnClickListener(DialogClickListener(txtRateNo, this))
            // Each star listener gets its own star, the other four stars in order, the rate
            // button, the emoji image and its position from 0 to 4.
            starOne.setOnClickListener(RatingStarListener(starOne, this, txtRate, imgEmoji, starTwo ,starThree ,starFour ,starFive ,0))
            starTwo.setOnClickListener(RatingStarListener(starTwo ,this, txtRate, imgEmoji, starOne ,starThree ,starFour ,starFive , 1))
            starThree.setOnClickListener(RatingStarListener(starThree, this, txtRate, imgEmoji, starOne ,starTwo ,starFour ,starFive , 2))
            starFour.setOnClickListener(RatingStarListener(starFour, this, txtRate, imgEmoji, starOne ,starTwo, starThree, starFive, 3))
            starFive.setOnClickListener(RatingStarListener(starFive, this, txtRate, imgEmoji, starOne, starTwo, starThree ,starFour, 4))
            // The rate button gets the dialog and the value 0 through RatingDialogListener.
            txtRate.setOnClickListener(RatingDialogListener(this, dialog, 0))
            dialog.show()

        } else {
            // The exit sheet path. Each findViewById below uses !!, so a layout missing one of
            // these ids throws here.
            val bottomDialog = BottomSheetDialog(this, R.style.SheetDialog)
            bottomDialog.setContentView(R.layout.dialog_exit)
            val relativeAdsViews: RelativeLayout = bottomDialog.findViewById<RelativeLayout>(R.id.relative_ads_views)!!
            if (AdManager.isNetworkAvailable(this)) {
                if (AdManager.tertiaryAdUnitId == "") {
                    relativeAdsViews.visibility = View.GONE
                } else {
                    val flAdplaceholder = bottomDialog.findViewById<FrameLayout>(R.id.fl_adplaceholder)!!
                    val shimmerContainerNative = bottomDialog.findViewById<ShimmerFrameLayout>(R.id.shimmer_container_native)!!
                    // The exit sheet always loads a fresh native ad from the tertiary unit id and
                    // never reuses AdManager.nativeAdSecond as onCreate can.
                    NativeAdLoader.getInstance().loadNativeAd(
                        this,
                        AdManager.tertiaryAdUnitId,
                        R.layout.custom_native_admob_free_size,
                        flAdplaceholder,
                        shimmerContainerNative
                    )
                }
            } else {
                relativeAdsViews.visibility = View.GONE
            }
            val yesRate = bottomDialog.findViewById<TextView>(R.id.yes)!!
            val noRate = bottomDialog.findViewById<TextView>(R.id.no)!!
            val tvRate = bottomDialog.findViewById<TextView>(R.id.tv)!!
            yesRate.isSelected = true
            noRate.isSelected = true
            tvRate.isSelected = true
            // Yes reports index 5 to MainClickListener, and No hands the sheet to
            // ActivityClickListener.
            yesRate.setOnClickListener(MainClickListener(this, 5))
            noRate.setOnClickListener(ActivityClickListener(bottomDialog))
            bottomDialog.show()
        }
    }

    /**
     * Re-enables app-open ads after the permission and interstitial paths have turned them off,
     * before the base class resumes.
     */
    override fun onResume() {
        AppOpenManager.getInstance().appOpenAdEnabled = true
        // onStop unregisters the update listener; it is registered again here (the manager keeps
        // each listener once).
        appUpdateManager?.registerListener(installStateListener)
        super.onResume()
    }

    /**
     * Removes the update listener while the activity is stopped; onResume adds it again.
     */
    override fun onStop() {
        if (appUpdateManager != null) {
            appUpdateManager!!.unregisterListener(installStateListener!!)
        }
        super.onStop()
    }

    /**
     * Does the same as the camera path's permission branch, but asks only for the two storage
     * permissions and launches nothing afterwards.
     */
    fun requestStoragePermissions() {
        AppOpenManager.getInstance().appOpenAdEnabled = false
        // Runs the base class onResume, not this class's override
        super.onResume()
        Permissions.check(
            this,
            arrayOf<String>(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            ),
            null,
            null,
            PermissionResultCallback()
        )
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the activity. onGranted
     * restores the app-open flag, onBlocked calls super and returns false, and onJustBlocked and
     * onDenied only delegate to super.
     */
    class PermissionResultCallback : PermissionHandler() {
        override fun onGranted() {
            AppOpenManager.getInstance().appOpenAdEnabled = true
        }

        override fun onBlocked(context: Context?, blockedPermissions: ArrayList<String?>): Boolean {
            super.onBlocked(context, blockedPermissions)
            return false
        }

        override fun onJustBlocked(
            context: Context?,
            justBlockedPermissions: ArrayList<String?>,
            deniedPermissions: ArrayList<String?>
        ) {
            super.onJustBlocked(context, justBlockedPermissions, deniedPermissions)
        }

        override fun onDenied(context: Context?, deniedPermissions: ArrayList<String?>) {
            super.onDenied(context, deniedPermissions)
        }
    }

    companion object {
        /** The picker mode last set by a home tile (100 photo edit, 200 collage) or a collage
         *  piece's Replace (300); 500 until one is set. ImageAdapter marks a selection only for 100. */
        @JvmField var galleryMode = 500
    }
}
