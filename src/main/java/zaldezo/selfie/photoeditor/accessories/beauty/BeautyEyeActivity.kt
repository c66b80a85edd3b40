/*
 * Lets the user retouch the eyes in a photo with eye color, enlarge, brighten and dark-circle
 * tools. The photo is scaled to the screen width and shown in a MakeUpView. A first background
 * task builds a Face from landmarks and bounds stored in BeautyActivity, then initializes each
 * tool that is not yet set up. Picking a tool opens the intensity panel and queues a task on the
 * serial executor: it repaints the committed savedSessionBitmap onto sessionCanvas, draws the
 * effect at the current intensity, then calls applyFilter and invalidate. Done commits the
 * preview, close discards it, and save returns the written file.
 */
package zaldezo.selfie.photoeditor.accessories.beauty

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView
import zaldezo.selfie.photoeditor.accessories.beauty.base.BeautyHelper
import zaldezo.selfie.photoeditor.accessories.beauty.base.Face
import zaldezo.selfie.photoeditor.accessories.beauty.base.Landmark
import zaldezo.selfie.photoeditor.accessories.beauty.base.MakeUpView
import zaldezo.selfie.photoeditor.accessories.beauty.base.RecyclerItemClickListener
import zaldezo.selfie.photoeditor.accessories.beauty.base.ResizeImage

import analytics.Analytics
import app.ads2.AdManager
import colorpicker.ColorAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import es.dmoral.toasty.Toasty
import ui.ActivityClickListener

import java.io.File

/**
 * The activity is its own click listener for the four tool tiles and the done, close and save
 * buttons, and its own touch listener for the compare button only.
 */
class BeautyEyeActivity : AppCompatActivity(), View.OnClickListener, View.OnTouchListener {
    private lateinit var toolbar: RelativeLayout
    private lateinit var bottomPanel: LinearLayout
    private lateinit var bottomMain: LinearLayout
    private lateinit var doneButton: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var compareButton: ImageView
    private lateinit var saveButton: ImageView
    private lateinit var intensitySeekBar: SeekBar
    private lateinit var eyeColorIcon: ImageView
    private lateinit var enlargeIcon: ImageView
    private lateinit var brightenIcon: ImageView
    private lateinit var darkCircleIcon: ImageView
    private lateinit var eyeColorLabel: TextView
    private lateinit var enlargeLabel: TextView
    private lateinit var brightenLabel: TextView
    private lateinit var darkCircleLabel: TextView
    private lateinit var bitmapContainer: LinearLayout
    private lateinit var paletteContainer: LinearLayout
    /**
     * Replaced in FaceDetectTask by the landmarks BeautyActivity holds, then handed to the Face
     * constructor.
     */
    var landmarks: List<Landmark>? = ArrayList()
    /**
     * Passed to setResult together with the saved file's Uri when the save button is pressed.
     */
    var resultCode = 100
    /**
     * Current tool, one of the companion constants; palette taps and seekbar releases dispatch on
     * it, and while it is NONE a seekbar release does nothing.
     */
    private var editMode = NONE
    /**
     * Latest seekbar value, written on the UI thread by SeekBarListener and read by each effect
     * task in the background; starts at 23, and every tool tile resets it to 15.
     */
    private var intensity = 23
    /**
     * Seekbar upper bound, so intensity stays within 0 to 35; at 35 the eye color alpha reaches 35
     * * 5 = 175 out of 255.
     */
    private var maxProgress = 35
    /**
     * Used three ways: as the divisor for the upward growth of the face rectangle, as the
     * multiplier for brightening strength (15 gives 30), and as the divisor of eyeRadius when
     * placing the lens on a pupil.
     */
    private var scaleFactor = 2
    private var alphaFactor = 5 // alpha of the eye color overlay is progress * 5
    private var context = this
    /**
     * Index into BeautyHelper.colorPaletteEyeColor used by EyeColorTask; set by palette taps and
     * reset to the first color whenever the eye color tool opens.
     */
    private var selectedColorIndex = 0
    private lateinit var paletteRecycler: RecyclerView
    lateinit var makeUpView: MakeUpView
    lateinit var savedImagePath: String
    /**
     * Untouched scaled photo; the compare button shows it from the main bar, and face bounds are
     * clamped against its size.
     */
    private lateinit var originalBitmap: Bitmap
    /**
     * Bounds of the largest detected face as left, top, right, bottom, filled by FaceDetectTask;
     * it stays all zero if no face has a positive area.
     */
    private lateinit var faceBounds: IntArray
    private lateinit var slideUpAnimation: Animation
    private lateinit var slideInAnimation: Animation
    private lateinit var headerLabel: TextView
    /**
     * Requested in onCreate before setContentView, because window features must be set before
     * content is added.
     */
    private val windowFeature = Window.FEATURE_NO_TITLE

    /**
     * Routes the press through the back dispatcher, so any registered callbacks handle it before
     * the default finish.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    @SuppressLint("WrongConstant")
    public override fun onCreate(savedInstanceStateBundle: Bundle?) {
        // Runs before the layout is inflated, passing the language code stored under
        // check_language.
        AdManager.setLocale(this.getSharedPreferences("language_change", Context.MODE_PRIVATE).getString("check_language", ""), this)
        requestWindowFeature(windowFeature)
        super.onCreate(savedInstanceStateBundle)
        setContentView(R.layout.activity_beauty_eye)

        val bundle = Bundle()
        // Logs an event named after this screen, with an empty bundle.
        Analytics.logEvent(this, "BeautyEyeActivity", bundle)

        val bannerContainer = findViewById<FrameLayout>(R.id.relative_bottom1)

        // The banner loads only when a network is available and the unit id is non-empty; in both
        // other cases the banner container is collapsed.
        if (AdManager.isNetworkAvailable(this)) {
            // Show Banner Ad
            val bannerAdUnitId = "ca-app-pub-0000000000000000/0000000000"
            if (bannerAdUnitId != "") {
                val bannerView = findViewById<BannerAdView>(R.id.bannerView)
                bannerView.loadBanner(this, bannerAdUnitId, BannerAdListener())
            } else {
                // Hide Banner Layout
                bannerContainer.visibility = View.GONE
            }
        } else {
            // Hide Banner Layout
            bannerContainer.visibility = View.GONE
        }

        val windowManager: WindowManager = getWindowManager()
        // The back arrow gets its own listener object rather than going through onClick.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(
            ActivityClickListener(
                this
            )
        )

        bitmapContainer = findViewById(R.id.linEyeBitmap)
        findViewById<View>(R.id.linEyeColor).setOnClickListener(this)
        findViewById<View>(R.id.linEyeLarge).setOnClickListener(this)
        findViewById<View>(R.id.linEyeBright).setOnClickListener(this)
        findViewById<View>(R.id.linEyeDarkCircle).setOnClickListener(this)
        compareButton = findViewById(R.id.imgEyeCompare)
        // Compare uses a touch listener rather than a click listener, so it can act on both press
        // and release.
        compareButton.setOnTouchListener(this)
        doneButton = findViewById(R.id.linIbDone)
        saveButton = findViewById(R.id.linEyeDone)
        closeButton = findViewById(R.id.linIbClose)

        doneButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)

        eyeColorIcon = findViewById(R.id.imgEyeColor)
        enlargeIcon = findViewById(R.id.imgEyeLarge)
        brightenIcon = findViewById(R.id.imgEyeBright)
        darkCircleIcon = findViewById(R.id.imgEyeDarkCircle)

        eyeColorLabel = findViewById(R.id.txtEyeColor)
        enlargeLabel = findViewById(R.id.txtEyeLarge)
        brightenLabel = findViewById(R.id.txtEyeBright)
        headerLabel = findViewById(R.id.txtEyeHeader)
        darkCircleLabel = findViewById(R.id.txtEyeDarkCircle)
        toolbar = findViewById(R.id.toolar)
        // slideUpAnimation plays on the bottom panels when they switch; slideInAnimation plays on
        // the compare button when it reappears.
        slideUpAnimation =
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_upper_anim)
        slideInAnimation =
            AnimationUtils.loadAnimation(getApplicationContext(), R.anim.act_from_right)

        val displayMetrics = DisplayMetrics()
        windowManager.getDefaultDisplay().getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // Loads the image named by the imagePath extra, with the screen width in pixels as the
        // target; the container below is then given this bitmap's width and height and centered in
        // its parent.
        originalBitmap = ResizeImage().getScaledBitmap(getIntent().getStringExtra("imagePath"), screenWidth)
        val width = originalBitmap.width
        val height = originalBitmap.height
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        bitmapContainer.setLayoutParams(layoutParams)

        // Eye colors
        paletteRecycler = findViewById(R.id.eyeRecycleView)
        // Horizontal strip of eye colors; the adapter is rebuilt each time the eye color tool
        // opens.
        paletteRecycler.setHasFixedSize(true)
        paletteRecycler.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        paletteRecycler.setAdapter(ColorAdapter(BeautyHelper.colorPaletteEyeColor, false))
        // Taps on palette items go to ItemClickListener, which stores the position and re-renders
        // only in eye color mode.
        paletteRecycler.addOnItemTouchListener(
            RecyclerItemClickListener(
                context,
                ItemClickListener()
            )
        )

        // MakeUpView holds the canvases, bitmaps and eye data every effect task uses; it must
        // exist before the face task starts, because that task fills its face fields.
        makeUpView = MakeUpView(this, originalBitmap)
        bitmapContainer.addView(makeUpView)

        // execute() uses AsyncTask's default serial executor, so tool tasks queued later on
        // SERIAL_EXECUTOR start only after detection's background work has ended.
        FaceDetectTask(makeUpView, false).execute()

        intensitySeekBar = findViewById(R.id.eyeSeekBar)
        val linEyeSeekbar = findViewById<RelativeLayout>(R.id.linEyeSeekbar)
        paletteContainer = findViewById(R.id.linEyeRecycleView)
        bottomPanel = findViewById(R.id.linEyeBottom)
        bottomMain = findViewById(R.id.linEyeBottomMain)
        // The max and the starting value are set before the listener is attached, so 23 does not
        // pass through SeekBarListener; intensity already holds it.
        intensitySeekBar.setMax(maxProgress)
        intensitySeekBar.setProgress(intensity)
        intensitySeekBar.setOnSeekBarChangeListener(SeekBarListener())
    }

    /**
     * The tool tiles return from the first when block, so only the done, close and save buttons
     * reach the second one.
     */
    override fun onClick(view: View) {
        // Close, done and save hide the compare button; the next click here brings it back with a
        // slide-in.
        if (compareButton.getVisibility() == View.INVISIBLE) {
            compareButton.setVisibility(View.VISIBLE)
            compareButton.startAnimation(slideInAnimation)
        }
        when (view.id) {
            R.id.linEyeColor -> {
                toolbar.setVisibility(View.GONE)
                resetToolIcons()
                eyeColorIcon.setImageResource(R.drawable.eye_colour_i1)
                eyeColorLabel.setTextColor(getResources().getColor(R.color.howercolor))
                // setProgress calls onProgressChanged with fromUser false when the value changes,
                // so intensity is 15 before the task below reads it; if the bar already sits at
                // 15, intensity already equals 15.
                intensitySeekBar.setProgress(15)
                // Both GONE and INVISIBLE lead to VISIBLE, so the palette always shows in this
                // tool.
                if (paletteRecycler.getVisibility() == View.GONE) {
                    paletteRecycler.setVisibility(View.VISIBLE)
                } else if (paletteRecycler.getVisibility() == View.INVISIBLE) {
                    paletteRecycler.setVisibility(View.VISIBLE)
                }
                paletteRecycler.setAdapter(ColorAdapter(BeautyHelper.colorPaletteEyeColor, false))
                // While a tool is open the main bar is INVISIBLE rather than GONE; close and
                // onTouch test it for VISIBLE to tell whether a tool is open.
                bottomMain.setVisibility(View.INVISIBLE)
                bottomPanel.setVisibility(View.VISIBLE)
                if (intensitySeekBar.getVisibility() == View.INVISIBLE) {
                    intensitySeekBar.setVisibility(View.VISIBLE)
                }
                bottomPanel.startAnimation(slideUpAnimation)
                // APPLY is the eye color mode; palette taps re-render only while it is set.
                editMode = APPLY
                paletteContainer.setVisibility(View.VISIBLE)
                headerLabel.setText(getResources().getString(R.string.eye_color))
                // Each opening of this tool starts from the first palette color, matching the
                // freshly set adapter.
                selectedColorIndex = 0
                // Builds the first preview right away with color 0 and intensity 15, which gives
                // an alpha of 15 * 5 = 75.
                EyeColorTask(makeUpView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
                return
            }

            R.id.linEyeLarge -> {
                toolbar.setVisibility(View.GONE)
                resetToolIcons()
                enlargeIcon.setImageResource(R.drawable.enlarge_i1)
                enlargeLabel.setTextColor(getResources().getColor(R.color.howercolor))
                intensitySeekBar.setProgress(15)
                // The palette serves only eye color, so the other three tools hide both the
                // recycler and its container.
                if (paletteRecycler.getVisibility() == View.VISIBLE) {
                    paletteRecycler.setVisibility(View.GONE)
                }
                bottomPanel.setVisibility(View.VISIBLE)
                if (intensitySeekBar.getVisibility() == View.INVISIBLE) {
                    intensitySeekBar.setVisibility(View.VISIBLE)
                }
                bottomMain.setVisibility(View.INVISIBLE)
                bottomPanel.startAnimation(slideUpAnimation)
                editMode = ENLARGE
                paletteContainer.setVisibility(View.GONE)
                headerLabel.setText(getResources().getString(R.string.eye_large))
                // Queues the first enlarge preview at intensity 15.
                EnlargeEyesTask(makeUpView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
                return
            }

            R.id.linEyeBright -> {
                toolbar.setVisibility(View.GONE)
                resetToolIcons()
                brightenIcon.setImageResource(R.drawable.brighten_i1)
                brightenLabel.setTextColor(getResources().getColor(R.color.howercolor))
                intensitySeekBar.setProgress(15)
                if (paletteRecycler.getVisibility() == View.VISIBLE) {
                    paletteRecycler.setVisibility(View.GONE)
                }
                if (intensitySeekBar.getVisibility() == View.INVISIBLE) {
                    intensitySeekBar.setVisibility(View.VISIBLE)
                }
                bottomPanel.setVisibility(View.VISIBLE)
                bottomMain.setVisibility(View.INVISIBLE)
                bottomPanel.startAnimation(slideUpAnimation)
                editMode = BRIGHTEN
                headerLabel.setText(getResources().getString(R.string.eye_brightness))
                paletteContainer.setVisibility(View.GONE)
                // Queues the first brightening preview; the strength passed to BeautyHelper is 15
                // * 2 = 30.
                BrightenEyesTask(makeUpView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
                return
            }

            R.id.linEyeDarkCircle -> {
                toolbar.setVisibility(View.GONE)
                resetToolIcons()
                darkCircleIcon.setImageResource(R.drawable.darkcircle_i1)
                darkCircleLabel.setTextColor(getResources().getColor(R.color.howercolor))
                intensitySeekBar.setProgress(15)
                editMode = DARKCIRCLE
                headerLabel.setText(getResources().getString(R.string.eye_dark_circle))
                paletteContainer.setVisibility(View.GONE)
                if (paletteRecycler.getVisibility() == View.VISIBLE) {
                    paletteRecycler.setVisibility(View.GONE)
                }
                bottomPanel.setVisibility(View.VISIBLE)
                if (intensitySeekBar.getVisibility() == View.INVISIBLE) {
                    intensitySeekBar.setVisibility(View.VISIBLE)
                }
                bottomMain.setVisibility(View.INVISIBLE)
                bottomPanel.startAnimation(slideUpAnimation)
                // Queues the first dark-circle preview at intensity 15.
                DarkCircleTask(makeUpView).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
                return
            }
        }
        when (view.id) {
            R.id.linIbClose -> {
                toolbar.setVisibility(View.VISIBLE)
                intensitySeekBar.setMax(maxProgress)
                // With the main bar showing, no tool is open, so close leaves the screen without
                // setting a result.
                if (bottomMain.getVisibility() == View.VISIBLE) {
                    finish()
                    return
                }
                // Repaints the last committed image to drop the uncommitted preview, and the tool
                // panel then gives way to the main bar.
                val filterCanvas = makeUpView.filterCanvas
                filterCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0.0f, 0.0f, null)
                bottomPanel.setVisibility(View.GONE)
                bottomMain.setVisibility(View.VISIBLE)
                compareButton.setVisibility(View.INVISIBLE)
                bottomMain.startAnimation(slideUpAnimation)
                return
            }

            R.id.linIbDone -> {
                // saveBitmap returns a file path, and decoding it makes the current preview the
                // new committed base. Later tools start from this result, so effects stack only
                // through this button.
                makeUpView.savedSessionBitmap = BitmapFactory.decodeFile(makeUpView.saveBitmap())
                bottomPanel.setVisibility(View.GONE)
                bottomMain.setVisibility(View.VISIBLE)
                compareButton.setVisibility(View.INVISIBLE)
                bottomMain.startAnimation(slideUpAnimation)
                intensitySeekBar.setMax(maxProgress)
                toolbar.setVisibility(View.VISIBLE)
                return
            }

            R.id.linEyeDone -> {
                intensitySeekBar.setMax(maxProgress)
                // Saves through the MakeUpView and returns the written path to the caller as a
                // file Uri, with resultCode 100.
                savedImagePath = makeUpView.saveBitmap()
                val intent = Intent()
                intent.setData(Uri.fromFile(File(savedImagePath)))
                setResult(resultCode, intent)
                finish()
            }

            else -> return
        }
    }

    /**
     * Press and hold to compare. On the main bar the press swaps in the untouched photo; inside a
     * tool it swaps in the last committed image. Release puts back savedSessionBitmap or the
     * sessionBitmap preview respectively.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> if (bottomMain.getVisibility() == View.VISIBLE) {
                makeUpView.filterCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null)
                makeUpView.invalidate()
            } else {
                makeUpView.filterCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0.0f, 0.0f, null)
                makeUpView.invalidate()
            }

            MotionEvent.ACTION_UP -> if (bottomMain.getVisibility() == View.VISIBLE) {
                makeUpView.filterCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0.0f, 0.0f, null)
                makeUpView.invalidate()
            } else {
                makeUpView.filterCanvas.drawBitmap(makeUpView.sessionBitmap, 0.0f, 0.0f, null)
                makeUpView.invalidate()
            }
        }
        // Returning true consumes the press, so the matching ACTION_UP is delivered here too.
        return true
    }

    /**
     * Puts all four tiles back to their unselected icon and text color, so each tool branch can
     * then highlight just its own.
     */
    private fun resetToolIcons() {
        brightenIcon.setImageResource(R.drawable.brighten_i)
        brightenLabel.setTextColor(getResources().getColor(R.color.textcolor))

        eyeColorIcon.setImageResource(R.drawable.eye_colour_i)
        eyeColorLabel.setTextColor(getResources().getColor(R.color.textcolor))

        darkCircleIcon.setImageResource(R.drawable.darkcircle_i)
        darkCircleLabel.setTextColor(getResources().getColor(R.color.textcolor))

        enlargeIcon.setImageResource(R.drawable.enlarge_i)
        enlargeLabel.setTextColor(getResources().getColor(R.color.textcolor))
    }

    /**
     * Takes the detection results that BeautyActivity stores, picks the largest face, and fills
     * the MakeUpView's face, eye landmark lists and face rectangle from it.
     */
    inner class FaceDetectTask(var makeUpView: MakeUpView, boolean: Boolean) :
        AsyncTask<Void, Void, Any>() {
        /**
         * Runs on the UI thread after doInBackground; each init call is guarded by its flag, so a
         * tool that is already set up is not set up again.
         */
        override fun onPostExecute(obj: Any?) {
            if (obj!! as Boolean) {
                if (!this@BeautyEyeActivity.makeUpView.isInitEyeColor) this@BeautyEyeActivity.makeUpView.initEyeColor()
                if (!this@BeautyEyeActivity.makeUpView.isInitEnlarge) this@BeautyEyeActivity.makeUpView.initEnlargeEyes()
                if (!this@BeautyEyeActivity.makeUpView.isInitBrighten) this@BeautyEyeActivity.makeUpView.initBrightenEyes()
                if (!this@BeautyEyeActivity.makeUpView.isInitDarkCircle) this@BeautyEyeActivity.makeUpView.initDarkCircles()
            }
        }

        public override fun onPreExecute() {}

        /**
         * A null faceBounds makes the !! throw; like any exception here, it is caught, the user is
         * told no eyes were found, and the screen closes.
         */
        override fun doInBackground(vararg voidArr: Void): Any? {
            try {
                landmarks = BeautyActivity.faceLandmarks
                val detectedBounds = BeautyActivity.faceBounds
                faceBounds = IntArray(4)
                // detected faces come as groups of left, top, right, bottom; keep the largest one
                val count = detectedBounds!!.size / 4
                // A face replaces the current pick only when its area is strictly larger. Of equal
                // faces the first is kept, and faces of zero or negative size are never chosen.
                // Example: bounds 10, 20, 110, 140 give an area of 100 * 120 = 12000.
                var maxArea = 0
                for (index in 0 until count) {
                    val leftIndex = index * 4
                    val rightIndex = leftIndex + 2
                    val bottomIndex = leftIndex + 3
                    val topIndex = leftIndex + 1
                    val faceWidth = detectedBounds[rightIndex] - detectedBounds[leftIndex]
                    val area = (detectedBounds[bottomIndex] - detectedBounds[topIndex]) * faceWidth
                    if (area > maxArea) {
                        // Left and right are floored at 0, and top and bottom are capped at the
                        // bitmap height.
                        faceBounds[0] = Math.max(0, detectedBounds[leftIndex])
                        faceBounds[1] =
                            Math.min(detectedBounds[topIndex], originalBitmap.height)
                        faceBounds[2] =
                            Math.max(0, detectedBounds[rightIndex])
                        faceBounds[3] =
                            Math.min(detectedBounds[bottomIndex], originalBitmap.height)
                        maxArea = area
                    }
                }
                // Face takes the stored landmarks and the chosen bounds and supplies the per-eye
                // landmark lists and the face rectangle used below.
                val face = Face(landmarks, faceBounds)

                makeUpView.face = face

                // The eye landmarks are appended to the lists MakeUpView already holds rather than
                // replacing them.
                makeUpView.eyeLeftLandmarks.addAll(makeUpView.face.leftEyeLandmarks)
                makeUpView.eyeRightLandmarks.addAll(makeUpView.face.rightEyeLandmarks)
                makeUpView.faceRect = makeUpView.face.faceRect
                val rect = makeUpView.faceRect
                // Grows the face rectangle by an eighth of the width on each side, half the height
                // (scaleFactor 2) upward and an eighth of the height downward, clamped to the
                // bitmap. Each line reads width() or height() after the previous edits. For 100,
                // 100, 300, 340: left becomes 75 and top becomes max(0, -20) = 0. Right then grows
                // by 225 / 8 = 28 to 328, and bottom by 340 / 8 = 42 to 382, each capped by the
                // bitmap size.
                rect.left = Math.max(0, rect.left - rect.width() / 8)
                rect.top =
                    Math.max(
                        0,
                        rect.top - rect.height() / scaleFactor
                    )
                rect.right =
                    Math.max(
                        0,
                        Math.min(
                            originalBitmap.width,
                            rect.right + rect.width() / 8
                        )
                    )
                rect.bottom =
                    Math.max(
                        0,
                        Math.min(
                            originalBitmap.height,
                            rect.bottom + rect.height() / 8
                        )
                    )
            } catch (e: Exception) {
                // The toast and finish must run on the UI thread, so the failure handler is posted
                // there.
                runOnUiThread(ShowFindEyesToast())
            }
            return true
        }

        /**
         * Shows the find_eyes message in a custom toast for 1500 ms, then closes the screen.
         */
        inner class ShowFindEyesToast : Runnable {
            override fun run() {
                val message: String = this@BeautyEyeActivity.getResources().getString(R.string.find_eyes)
                val drawable = AppCompatResources.getDrawable(this@BeautyEyeActivity, R.drawable.ic_baseline_highlight_off)
                Toasty.custom(this@BeautyEyeActivity, message, drawable, ContextCompat.getColor(this@BeautyEyeActivity, R.color.textsetcolortoast1), ContextCompat.getColor(this@BeautyEyeActivity, R.color.white), 1500, true, true).show()
                this@BeautyEyeActivity.finish()
            }
        }
    }

    /**
     * Brightens each eye whose outline path exists, starting from the committed image.
     */
    inner class BrightenEyesTask(var makeUpView: MakeUpView) :
        AsyncTask<Void, Void, Any>() {
        override fun onPostExecute(obj: Any?) {
            makeUpView.applyFilter()
            makeUpView.invalidate()
        }

        override fun doInBackground(vararg voidArr: Void): Any? {
            // Intensity is read when the task runs, not when it was queued.
            makeUpView.progress = intensity
            val sessionCanvas = makeUpView.sessionCanvas
            // Every task first resets the preview to the committed image, so a new intensity
            // replaces the last preview rather than adding to it.
            sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0.0f, 0.0f, null)
            // The check uses eyeLeftPath, but the path that is drawn is rebuilt from
            // eyeLeftLandmarks.
            if (makeUpView.eyeLeftPath != null) {
                val tmpCanvas = makeUpView.tmpCanvas
                val savedBitmap = makeUpView.savedSessionBitmap
                val sessionCanvas1 = makeUpView.sessionCanvas
                val path = BeautyHelper.drawPath(makeUpView.eyeLeftLandmarks)
                val rect = makeUpView.brightLeftRect
                val paintPath = makeUpView.pathPaint
                val paintRect = makeUpView.rectPaint
                val paint = makeUpView.bitmapPaint
                val progress = makeUpView.progress
                val factor = scaleFactor
                // Strength is progress times scaleFactor, for example 15 * 2 = 30, at most 35 * 2
                // = 70.
                BeautyHelper.brightenEyes(sessionCanvas1, tmpCanvas, savedBitmap, path, rect, paintPath, paintRect, paint, progress * factor)
            }
            if (makeUpView.eyeRightPath != null) {
                val tmpCanvas2 = makeUpView.tmpCanvas
                val savedBitmap2 = makeUpView.savedSessionBitmap
                val sessionCanvas2 = makeUpView.sessionCanvas
                val path2 = BeautyHelper.drawPath(makeUpView.eyeRightLandmarks)
                val rect2 = makeUpView.brightRightRect
                val paintPath2 = makeUpView.pathPaint
                val paintRect2 = makeUpView.rectPaint
                val paint2 = makeUpView.bitmapPaint
                val progress2 = makeUpView.progress
                val factor2 = scaleFactor
                BeautyHelper.brightenEyes(sessionCanvas2, tmpCanvas2, savedBitmap2, path2, rect2, paintPath2, paintRect2, paint2, progress2 * factor2)
            }
            return null
        }
    }

    /**
     * A palette tap updates the chosen color even outside eye color mode, but re-renders only in
     * APPLY mode.
     */
    inner class ItemClickListener : RecyclerItemClickListener.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            selectedColorIndex = position
            if (editMode == APPLY) {
                EyeColorTask(makeUpView).executeOnExecutor(
                    AsyncTask.SERIAL_EXECUTOR
                )
            }
        }
    }

    inner class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Tracks every change, including programmatic ones from the tool tiles; no rendering
            // happens here.
            intensity = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        /**
         * Rendering waits for the release, so one drag queues one task rather than one per step.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            when (editMode) {
                APPLY -> EyeColorTask(makeUpView).executeOnExecutor(
                    AsyncTask.SERIAL_EXECUTOR
                )

                DARKCIRCLE -> DarkCircleTask(makeUpView).executeOnExecutor(
                    AsyncTask.SERIAL_EXECUTOR
                )

                BRIGHTEN -> BrightenEyesTask(makeUpView).executeOnExecutor(
                    AsyncTask.SERIAL_EXECUTOR
                )

                ENLARGE -> EnlargeEyesTask(makeUpView).executeOnExecutor(
                    AsyncTask.SERIAL_EXECUTOR
                )
            }
        }
    }

    /**
     * Enlarges each eye whose enlarge rectangle is non-empty, handing BeautyHelper the session
     * canvas and bitmap, that eye's landmarks, its rectangle and the intensity.
     */
    inner class EnlargeEyesTask(var makeUpView: MakeUpView) :
        AsyncTask<Void, Void, Any>() {
        override fun onPostExecute(obj: Any?) {
            makeUpView.applyFilter()
            makeUpView.invalidate()
        }

        override fun doInBackground(vararg voidArr: Void): Any? {
            val sessionCanvas: Canvas?
            makeUpView.progress = intensity
            sessionCanvas = makeUpView.sessionCanvas
            // Same reset as the other tasks; an eye with an empty rectangle stays as committed.
            sessionCanvas!!.drawBitmap(makeUpView.savedSessionBitmap, 0.0f, 0.0f, null)
            if (!makeUpView.enlargeLeftRect.isEmpty) {
                val sessionCanvas1: Canvas = makeUpView.sessionCanvas
                val sessionBitmap = makeUpView.sessionBitmap
                val leftLandmarks = makeUpView.eyeLeftLandmarks
                val rect = makeUpView.enlargeLeftRect
                val progress = makeUpView.progress
                val paint = makeUpView.bitmapPaint
                BeautyHelper.enlargeEyes(sessionCanvas1, sessionBitmap, leftLandmarks, rect, progress, paint)
            }
            if (!makeUpView.enlargeRightRect.isEmpty) {
                val sessionCanvas2 = makeUpView.sessionCanvas
                val sessionBitmap2 = makeUpView.sessionBitmap
                val rightLandmarks = makeUpView.eyeRightLandmarks
                val rect2 = makeUpView.enlargeRightRect
                val progress2 = makeUpView.progress
                val paint = makeUpView.bitmapPaint
                BeautyHelper.enlargeEyes(sessionCanvas2, sessionBitmap2, rightLandmarks, rect2, progress2, paint)
            }
            return null
        }
    }

    /**
     * Tints the irises. The palette color is blended into the lens mask pixels, and the mask is
     * drawn onto the lens bitmap. For each eye, the lens is cut to the eye outline, placed at the
     * pupil and blended onto the preview with a blurred, intensity-scaled alpha.
     */
    inner class EyeColorTask(var makeUpView: MakeUpView) : AsyncTask<Void, Void, Any>() {
        override fun onPostExecute(obj: Any?) {
            makeUpView!!.applyFilter()
            makeUpView!!.invalidate()
        }

        override fun doInBackground(vararg voidArr: Void?): Any? {
            var sessionCanvas: Canvas
            sessionCanvas = makeUpView!!.sessionCanvas
            sessionCanvas!!.drawBitmap(makeUpView!!.savedSessionBitmap, 0.0f, 0.0f, null)
            // Without mask pixels, the preview is only reset to the committed image.
            if (makeUpView!!.eyeLensMaskPix != null) {

                BeautyHelper.eyeColorBlendMultiply(
                    makeUpView!!.eyeLensMaskPix,
                    BeautyHelper.colorPaletteEyeColor[selectedColorIndex]
                )
                val eyeLensMask = makeUpView!!.eyeLensMask

                val maskPixels = makeUpView!!.eyeLensMaskPix
                // Writes the whole pixel array back into the mask bitmap, with offset 0, a stride
                // equal to the width, and the full width and height.
                eyeLensMask!!.setPixels(
                    maskPixels,
                    0,
                    makeUpView!!.eyeLensMask!!.width,
                    0,
                    0,
                    makeUpView!!.eyeLensMask!!.width,
                    makeUpView!!.eyeLensMask!!.height
                )

                if (makeUpView!!.eyeLens != null && !makeUpView!!.eyeLens!!.isRecycled) {
                    // A fresh Canvas wraps eyeLens on each run, and the mask is drawn onto it with
                    // no paint.
                    makeUpView!!.eyeLensCanvas = Canvas(makeUpView!!.eyeLens!!)
                    if (makeUpView!!.eyeLensMask != null && !makeUpView!!.eyeLensMask!!.isRecycled()) {
                        makeUpView!!.eyeLensCanvas!!.drawBitmap(
                            makeUpView!!.eyeLensMask!!,
                            0.0f,
                            0.0f,
                            null
                        )
                        if (makeUpView!!.eyeColorLeftBp != null && !makeUpView!!.eyeColorLeftBp!!.isRecycled()) {
                            var leftEyeBitmap = makeUpView!!.eyeColorLeftBp!!
                            val leftEyeCanvas = Canvas(leftEyeBitmap)
                            var leftMaskRect = makeUpView!!.leftMaskRect
                            var maskWidth = makeUpView!!.leftMaskRect!!.width()
                            var maskHeight = makeUpView!!.leftMaskRect!!.height()
                            var leftSource = makeUpView!!.savedSessionBitmap
                            // copy the left eye area of the photo
                            leftEyeCanvas!!.drawBitmap(leftSource, leftMaskRect, Rect(0, 0, maskWidth, maskHeight), null)

                            if (makeUpView!!.eyeLeftLandmarks != null
                                && makeUpView!!.eyeLeftLandmarks!!.size != 0
                            ) {
                                // The outline path is rebuilt from the landmarks and stored back
                                // on the view. It is then moved by minus the mask rectangle's
                                // corner into the eye bitmap's coordinates: with the rectangle at
                                // 250, 160, a landmark at 270, 180 lands at 20, 20.
                                makeUpView!!.eyeLeftPath =
                                    BeautyHelper.drawPath(makeUpView!!.eyeLeftLandmarks)
                                var leftEyePath = makeUpView!!.eyeLeftPath
                                var offsetX = -makeUpView!!.leftMaskRect!!.left - 0.0f
                                var offsetY = -makeUpView!!.leftMaskRect!!.top - 0.0f
                                // clear everything outside the eye outline
                                leftEyePath!!.offset(offsetX, offsetY)
                                // The inverse fill covers everything outside the outline, so
                                // drawing it with CLEAR wipes the pixels around the eye and keeps
                                // the inside.
                                makeUpView!!.eyeLeftPath!!.fillType = Path.FillType.INVERSE_EVEN_ODD
                                val clearPaint = Paint()
                                clearPaint.setXfermode(
                                    PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                                )
                                leftEyeCanvas.drawPath(makeUpView!!.eyeLeftPath!!, clearPaint)
                                // SRC_IN keeps the drawn lens only where the eye bitmap still has
                                // pixels, that is, inside the outline left by the clear.
                                val lensPaint = Paint()
                                lensPaint.setXfermode(
                                    PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                                )
                                if (makeUpView!!.eyeLens != null && !makeUpView!!.eyeLens!!.isRecycled) {
                                    if (makeUpView!!.pupilLeft != null) {
                                        // Places the lens corner at the pupil minus eyeRadius /
                                        // scaleFactor, shifted into eye-bitmap coordinates: pupil
                                        // x 300, eyeRadius 40 and mask left 250 give 300 - 40 / 2
                                        // - 250 = 30.
                                        leftEyeCanvas.drawBitmap(
                                            makeUpView!!.eyeLens!!,
                                            (makeUpView!!.pupilLeft!!.x - this@BeautyEyeActivity.makeUpView.eyeRadius / scaleFactor - makeUpView!!.leftMaskRect!!.left).toFloat(),
                                            (makeUpView!!.pupilLeft!!.y - this@BeautyEyeActivity.makeUpView.eyeRadius / scaleFactor - makeUpView!!.leftMaskRect!!.top).toFloat(),
                                            lensPaint
                                        )

                                        var previewCanvas = makeUpView!!.sessionCanvas
                                        var committedBitmap = makeUpView!!.savedSessionBitmap
                                        // Repaints the committed image onto the preview again
                                        // right before the tinted eyes are composited.
                                        previewCanvas!!.drawBitmap(committedBitmap!!, 0.0f, 0.0f, null)
                                        val blendPaint = Paint()
                                        makeUpView!!.progress = intensity
                                        // Alpha grows with intensity: 15 gives 75 and 35 gives
                                        // 175, out of 255.
                                        blendPaint!!.setAlpha(
                                            makeUpView!!.progress * alphaFactor
                                        )

                                        // A 2 px normal blur softens the edges of the tinted
                                        // patch.
                                        blendPaint.setMaskFilter(
                                            BlurMaskFilter(
                                                2.0f,
                                                BlurMaskFilter.Blur.NORMAL
                                            )
                                        )
                                        if (makeUpView!!.eyeColorLeftBp != null && !makeUpView!!.eyeColorLeftBp!!.isRecycled) {
                                            // The patch is drawn back at the mask rectangle's
                                            // corner, undoing the shift used to build it.
                                            makeUpView!!.sessionCanvas!!.drawBitmap(
                                                makeUpView!!.eyeColorLeftBp!!,
                                                makeUpView!!.leftMaskRect!!.left.toFloat(),
                                                makeUpView!!.leftMaskRect!!.top.toFloat(),
                                                blendPaint
                                            )

                                            if (makeUpView!!.eyeColorRightBp != null && !makeUpView!!.eyeColorRightBp!!.isRecycled()) {
                                                val rightEyeBitmap = makeUpView!!.eyeColorRightBp!!
                                                val rightEyeCanvas = Canvas(rightEyeBitmap)
                                                val rightSource: Bitmap = makeUpView!!.savedSessionBitmap
                                                // copy the right eye area of the photo
                                                rightEyeCanvas!!.drawBitmap(
                                                    rightSource,
                                                    makeUpView!!.rightMaskRect,
                                                    Rect(
                                                        0,
                                                        0,
                                                        makeUpView!!.rightMaskRect!!.width(),
                                                        makeUpView!!.rightMaskRect!!.height()
                                                    ),
                                                    null
                                                )
                                                if (makeUpView!!.eyeRightLandmarks != null
                                                    && makeUpView!!.eyeRightLandmarks!!.size != 0
                                                ) {
                                                    makeUpView!!.eyeRightPath =
                                                        BeautyHelper.drawPath(makeUpView!!.eyeRightLandmarks)
                                                    // The right eye repeats the left steps with its own
                                                    // mask rectangle, path and pupil, reusing the clear,
                                                    // lens and blend paints.
                                                    makeUpView!!.eyeRightPath!!.offset(
                                                        -makeUpView!!.rightMaskRect!!.left - 0.0f,
                                                        -makeUpView!!.rightMaskRect!!.top - 0.0f
                                                    )

                                                    makeUpView!!.eyeRightPath!!.fillType = Path.FillType.INVERSE_EVEN_ODD

                                                    rightEyeCanvas!!.drawPath(
                                                        makeUpView!!.eyeRightPath!!,
                                                        clearPaint
                                                    )
                                                    if (makeUpView!!.eyeLens != null && !makeUpView!!.eyeLens!!.isRecycled()) {
                                                        if (makeUpView!!.pupilRight != null) {
                                                            rightEyeCanvas!!.drawBitmap(
                                                                makeUpView!!.eyeLens!!,
                                                                (makeUpView!!.pupilRight!!.x - this@BeautyEyeActivity.makeUpView.eyeRadius / scaleFactor - makeUpView!!.rightMaskRect!!.left).toFloat(),
                                                                (makeUpView!!.pupilRight!!.y - this@BeautyEyeActivity.makeUpView.eyeRadius / scaleFactor - makeUpView!!.rightMaskRect!!.top).toFloat(),
                                                                lensPaint
                                                            )
                                                            if (makeUpView!!.eyeColorRightBp != null && !makeUpView!!.eyeColorRightBp!!.isRecycled) {
                                                                makeUpView!!.sessionCanvas!!.drawBitmap(
                                                                    makeUpView!!.eyeColorRightBp!!,
                                                                    makeUpView!!.rightMaskRect!!.left.toFloat(),
                                                                    makeUpView!!.rightMaskRect!!.top.toFloat(),
                                                                    blendPaint
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }
                                }
                            }
                        }
                    }

                }

            }

            return null
        }

    }

    /**
     * Removes dark circles: BeautyHelper returns a patch for each eye bag, which is drawn onto the
     * preview at the bag rectangle's top-left corner.
     */
    inner class DarkCircleTask(var makeUpView: MakeUpView) :
        AsyncTask<Void, Void, Any>() {
        override fun onPostExecute(obj: Any?) {
            makeUpView.applyFilter()
            makeUpView.invalidate()
        }

        override fun doInBackground(vararg voidArr: Void): Any? {
            val sessionCanvas = makeUpView.sessionCanvas
            sessionCanvas.drawBitmap(makeUpView.savedSessionBitmap, 0.0f, 0.0f, null)
            // Reads intensity directly; unlike the other tasks, it does not copy it into
            // makeUpView.progress.
            var bp: Bitmap? = BeautyHelper.removeDarkCircles(
                makeUpView.tmpCanvas,
                makeUpView.leftEyeBag,
                makeUpView.leftEyeBagPath,
                makeUpView.pathPaint,
                makeUpView.rectPaint,
                intensity
            )
            if (bp != null && !bp.isRecycled) {
                makeUpView.sessionCanvas.drawBitmap(
                    bp,
                    makeUpView.leftRectBag.left.toFloat(),
                    makeUpView.leftRectBag.top.toFloat(),
                    null
                )
                bp = BeautyHelper.removeDarkCircles(
                    makeUpView.tmpCanvas,
                    makeUpView.rightEyeBag,
                    makeUpView.rightEyeBagPath,
                    makeUpView.pathPaint,
                    makeUpView.rectPaint,
                    intensity
                )
                if (bp != null && !bp.isRecycled) {
                    makeUpView.sessionCanvas.drawBitmap(
                        bp,
                        makeUpView.rightRectBag.left.toFloat(),
                        makeUpView.rightRectBag.top.toFloat(),
                        null
                    )
                    // The right patch is recycled once it has been drawn.
                    bp.recycle()
                }
            }
            return null
        }
    }

    /**
     * Edit modes stored in editMode; NONE holds until the first tool is chosen.
     */
    companion object {
        private const val NONE = 0
        private const val APPLY = 1
        private const val ENLARGE = 2
        private const val BRIGHTEN = 3
        private const val DARKCIRCLE = 4
    }
}
