/*
 * Lets the user whiten parts of a photo by brushing over it. The photo is scaled and run through a
 * filter pipeline to get a whitened copy, and the two are shown as stacked layers: the whitened
 * image underneath, and an editable copy of the original on top. Finger strokes punch soft
 * transparent holes in the top layer, so the whitened image shows through. Pressing the whiten or
 * erase button first flattens both layers into the top one, then puts either the whitened or the
 * original image underneath, so erasing brings back original pixels. Done writes the flattened
 * result to a temporary PNG and returns its file URI to the caller.
 */
package zaldezo.selfie.photoeditor.accessories.beauty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView
import zaldezo.selfie.photoeditor.Ads.application.MyApplication
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.base.ResizeImage
import zaldezo.selfie.photoeditor.accessories.beauty.draw.ImageViewTouchAndDraw

import analytics.Analytics
import app.ads2.AdManager
import app.adload.BannerAdCallback
import ui.ActivityClickListener
import ui.FilterFactory
import imagefilter.FilterPipeline
import imagefilter.SetFilterTask

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.abs

/**
 * The activity is the touch listener of the top draw view, so one onTouch handles both brushing
 * and pan/zoom gestures.
 */
class BeautyWhiteActivity : Activity(), View.OnTouchListener {
    // Edit modes passed to applyEdit
    companion object {
        /**
         * Puts the whitened bitmap under the top layer.
         */
        private const val WHITEN_MODE = 1
        /**
         * Puts the original bitmap under the top layer, so brushing reveals unwhitened pixels.
         */
        private const val ERASE_MODE = 2
    }

    var imagePath: String? = null
    var context: Context? = null
    var whitenButton: LinearLayout? = null
    var eraseButton: LinearLayout? = null
    var doneButton: ImageView? = null
    var zoomButton: LinearLayout? = null
    var touchImageView: TouchImageView? = null
    var drawViewBase: ImageViewTouchAndDraw? = null
    var drawViewOverlay: ImageViewTouchAndDraw? = null
    var whitenIcon: ImageView? = null
    var eraseIcon: ImageView? = null
    var whitenLabel: TextView? = null
    var eraseLabel: TextView? = null
    /**
     * Draws into maskBitmap; onTouch gives it a view-to-bitmap matrix before each stroke segment.
     */
    var maskCanvas: Canvas? = null
    /**
     * Top layer shown in drawViewOverlay; it starts as a copy of the original and loses alpha
     * wherever the brush passes. applyEdit replaces it with a new bitmap, and DoneClickListener
     * replaces it with the merged output.
     */
    var maskBitmap: Bitmap? = null
    var tempCanvas: Canvas? = null
    /**
     * Scratch composite of both layers built in applyEdit and recycled before each rebuild.
     */
    var resultBitmap: Bitmap? = null
    val initialMode = WHITEN_MODE
    var whitenedBitmap: Bitmap? = null
    var originalBitmap: Bitmap? = null
    var bitmapHeight = 0
    var bitmapWidth = 0
    var maskPaint: Paint? = null
    var strokePath: Path? = null
    /**
     * Last touch point in view coordinates; the canvas matrix maps it to bitmap pixels.
     */
    var lastX = 0f
    var lastY = 0f
    /**
     * Set by any touch or mode button; decides whether Done writes a file and which result code it
     * uses.
     */
    var hasEdits = false
    /**
     * Switched on by the zoom button and off by the whiten and erase buttons.
     */
    var panMode = false
    /**
     * True only for the first applyEdit call from onCreate.
     */
    var initialState = false
    var tempFile: File? = null
    /**
     * Result code sent back by Done when edits were made.
     */
    val resultCodeEdited = 500

    /**
     * Click listeners call this before highlighting their own button, so at most one tool looks
     * selected; it needs the icon and label views, which exist only after onCreate.
     */
    fun resetButtonStates() {
        whitenIcon!!.setImageResource(R.drawable.whitten_i_m)
        whitenLabel!!.setTextColor(resources.getColor(R.color.textcolor))
        eraseIcon!!.setImageResource(R.drawable.erase_i)
        eraseLabel!!.setTextColor(resources.getColor(R.color.textcolor))
    }

    /**
     * With refresh 0 and initialState false, this does nothing.
     */
    fun applyEdit(refresh: Int, mode: Int) {
        // The first call only shows the prepared layers, without compositing anything.
        if (initialState) {
            initialState = false
            when (mode) {
                WHITEN_MODE -> {
                    drawViewBase!!.display(whitenedBitmap, true)
                    drawViewOverlay!!.display(maskBitmap, true)
                }
                ERASE_MODE -> {
                    drawViewBase!!.display(originalBitmap, true)
                    drawViewOverlay!!.display(maskBitmap, true)
                }
            }
            return
        }
        if (refresh != 0) {
            // Both drawables are taken as BitmapDrawables and drawn at the origin, top over
            // bottom, into a bitmapWidth x bitmapHeight composite.
            val bottomLayer = (drawViewBase!!.drawable as BitmapDrawable).bitmap
            val topLayer = (drawViewOverlay!!.drawable as BitmapDrawable).bitmap

            if (resultBitmap != null) {
                resultBitmap!!.recycle()
                resultBitmap = null
            }
            resultBitmap = Bitmap.createBitmap(
                bitmapWidth,
                bitmapHeight,
                Bitmap.Config.ARGB_8888
            )

            tempCanvas = Canvas()
            tempCanvas!!.setBitmap(resultBitmap)
            tempCanvas!!.drawBitmap(bottomLayer, 0f, 0f, null)
            tempCanvas!!.drawBitmap(topLayer, 0f, 0f, null)

            // The top layer has already been drawn into resultBitmap, so the old mask can be
            // recycled. The fresh mask gets the flattened image, which bakes every stroke made so
            // far into the top layer.
            if (maskBitmap != null) {
                maskBitmap!!.recycle()
                maskBitmap = null
                maskBitmap = Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapHeight,
                    Bitmap.Config.ARGB_8888
                )
            }
            maskCanvas = Canvas()
            maskCanvas!!.setBitmap(maskBitmap)
            maskCanvas!!.drawBitmap(resultBitmap!!, 0f, 0f, null)

            // Only the bottom layer changes between modes; the top always shows the flattened
            // mask.
            when (mode) {
                WHITEN_MODE -> {
                    drawViewBase!!.setImageBitmap(whitenedBitmap)
                    drawViewOverlay!!.setImageBitmap(maskBitmap)
                    drawViewOverlay!!.setOnTouchListener(this)
                }
                ERASE_MODE -> {
                    drawViewBase!!.setImageBitmap(originalBitmap)
                    drawViewOverlay!!.setImageBitmap(maskBitmap)
                    drawViewOverlay!!.setOnTouchListener(this)
                }
            }
        }
    }

    /**
     * Returns result code 0 with an empty intent, and clears hasEdits.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(0, Intent())
        hasEdits = false
        finish()
    }

    /**
     * Applies the stored language choice before the layout is inflated.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        AdManager.setLocale(
            getSharedPreferences("language_change", Context.MODE_PRIVATE).getString(
                "check_language",
                ""
            ), this
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beauty_white)

        Analytics.logEvent(this, "BeautyWhiteActivity", Bundle())


    val bannerContainer: FrameLayout = findViewById<FrameLayout>(R.id.relative_bottom1)
    // Without a network connection the banner container is hidden.
    if (AdManager.isNetworkAvailable(this)) {
        if ("ca-app-pub-0000000000000000/0000000000".isNotEmpty()) {

            val adView = findViewById<BannerAdView>(R.id.bannerView)
            adView.loadBanner(
                this,
                "ca-app-pub-0000000000000000/0000000000" ,
                BannerAdListener()

            )


        } else {
            bannerContainer.visibility = View.GONE

        }



    }else{
        bannerContainer.visibility = View.GONE
    }


        context = this
        imagePath = intent.getStringExtra("imagePath")
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The scaled bitmap's size becomes bitmapWidth and bitmapHeight, which every layer bitmap
        // below uses.
        originalBitmap = ResizeImage().getScaledBitmap(
            intent.getStringExtra("imagePath"),
            displayMetrics.widthPixels
        )
        bitmapWidth = originalBitmap!!.width
        bitmapHeight = originalBitmap!!.height
        zoomButton = findViewById(R.id.linWhiteZoom)
        whitenButton = findViewById(R.id.linWhiten)
        eraseButton = findViewById(R.id.linWhiteDone)
        drawViewBase = findViewById(R.id.mViewWhite1)
        drawViewOverlay = findViewById(R.id.mViewWhite2)
        doneButton = findViewById(R.id.linDoneWhite)
        touchImageView = findViewById(R.id.touch_image)
        // Only the top layer receives touches.
        drawViewOverlay!!.setOnTouchListener(this)

        val source = originalBitmap!!
        // Left null when the filter cannot be applied
        var filteredBitmap: Bitmap? = null
        // Any exception or OutOfMemoryError here leaves filteredBitmap null, which the check below
        // handles.
        try {
            val imageFilterPipeline = FilterPipeline(this)
            val whitenFilter = FilterFactory().createFilter(context!!)
            imageFilterPipeline.filter = whitenFilter
            val renderer = imageFilterPipeline.renderer
            renderer.enqueue(SetFilterTask(renderer, whitenFilter))
            imageFilterPipeline.currentBitmap = source
            imageFilterPipeline.renderer.setInputBitmap(source, false)
            filteredBitmap = imageFilterPipeline.process(source)
        } catch (e: Exception) {
        } catch (e: OutOfMemoryError) {
        }
        // Stays null if the filter threw an exception or ran out of memory: the screen has no
        // whitened layer to work with, so it says so and closes.
        whitenedBitmap = filteredBitmap
        if (whitenedBitmap == null) {
            Toast.makeText(this, R.string.please_try, Toast.LENGTH_SHORT).show()
            finish()
            return
        }


        // With DST_IN, the destination keeps its alpha multiplied by the paint's alpha, so alpha 0
        // makes every stroked pixel transparent.
        maskPaint = Paint()
        maskPaint!!.setAlpha(0)
        maskPaint!!.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
        maskPaint!!.setAntiAlias(true)
        maskPaint!!.setStyle(Paint.Style.STROKE)
        maskPaint!!.setStrokeJoin(Paint.Join.ROUND)
        maskPaint!!.setStrokeCap(Paint.Cap.ROUND)
        // This width is replaced by 55 on every ACTION_DOWN.
        maskPaint!!.setStrokeWidth(30f)
        // The blur gives strokes soft edges instead of hard cut lines.
        maskPaint!!.setMaskFilter(BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL))
        maskPaint!!.setFilterBitmap(false)
        strokePath = Path()
        maskBitmap = Bitmap.createBitmap(
            bitmapWidth,
            bitmapHeight,
            Bitmap.Config.ARGB_8888
        )
        maskCanvas = Canvas()
        maskCanvas!!.setBitmap(maskBitmap)
        // The top layer starts as an exact copy of the original, so the screen first looks
        // unedited.
        maskCanvas!!.drawBitmap(originalBitmap!!, 0f, 0f, null)
        // Makes applyEdit take its display-only path with the whiten mode.
        initialState = true
        applyEdit(0, initialMode)
        // These views are looked up after applyEdit, because its initial path does not use them.
        whitenIcon = findViewById(R.id.imgWhiten)
        eraseIcon = findViewById(R.id.imgWhiteErase)
        whitenLabel = findViewById(R.id.txtWhiten)
        eraseLabel = findViewById(R.id.txtWhiteErase)
        whitenButton!!.setOnClickListener(WhitenClickListener())
        eraseButton!!.setOnClickListener(EraseClickListener())
        doneButton!!.setOnClickListener(DoneClickListener())
        zoomButton!!.setOnClickListener(ZoomClickListener())
        // Marks whiten as the selected tool to match initialMode.
        whitenIcon!!.setImageResource(R.drawable.whitten_i_m1)
        whitenLabel!!.setTextColor(resources.getColor(R.color.howercolor))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(
            ActivityClickListener(this)
        )
    }

    /**
     * Each bitmap is recycled only if it still exists and is not already recycled.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (maskBitmap != null && !maskBitmap!!.isRecycled) {
            maskBitmap!!.recycle()
            maskBitmap = null
            System.gc()
        }
        if (resultBitmap != null && !resultBitmap!!.isRecycled) {
            resultBitmap!!.recycle()
            resultBitmap = null
            System.gc()
        }
        if (whitenedBitmap != null && !whitenedBitmap!!.isRecycled) {
            whitenedBitmap!!.recycle()
            whitenedBitmap = null
            System.gc()
        }
        if (originalBitmap != null && !originalBitmap!!.isRecycled) {
            originalBitmap!!.recycle()
            originalBitmap = null
            System.gc()
        }
    }

    /**
     * Flattens the current layers, then puts the whitened image back underneath.
     */
    inner class WhitenClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            resetButtonStates()
            whitenIcon!!.setImageResource(R.drawable.whitten_i_m1)
            whitenLabel!!.setTextColor(resources.getColor(R.color.howercolor))
            hasEdits = true
            panMode = false
            applyEdit(1, WHITEN_MODE)
        }
    }

    /**
     * Flattens the current layers, then puts the original underneath, so further strokes undo
     * whitening.
     */
    inner class EraseClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            resetButtonStates()
            eraseIcon!!.setImageResource(R.drawable.erase_i1)
            eraseLabel!!.setTextColor(resources.getColor(R.color.howercolor))
            hasEdits = true
            panMode = false
            applyEdit(1, ERASE_MODE)
        }
    }

    inner class DoneClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Without edits nothing is written, and imagePath still points at the input file.
            if (hasEdits) {
                // Merge the base layer with the mask into one bitmap
                val combined = Bitmap.createBitmap(
                    originalBitmap!!.width, originalBitmap!!.height, Bitmap.Config.ARGB_8888
                )
                val baseLayer = (drawViewBase!!.drawable as BitmapDrawable).bitmap
                val baseCanvas = Canvas()
                baseCanvas.setBitmap(combined)
                baseCanvas.drawBitmap(baseLayer, 0f, 0f, null)
                // The top layer is drawn over the bottom one, so its transparent holes show the
                // bottom image.
                baseCanvas.drawBitmap(maskBitmap!!, 0f, 0f, null)
                maskBitmap = combined

                // Save the edited bitmap to disk
                val activity = this@BeautyWhiteActivity
                val outputBitmap = activity.maskBitmap
                // TEMP_FOLDER_NAME is used as a File, so mkdirs creates the folder if it is
                // missing.
                val outputDir = MyApplication.TEMP_FOLDER_NAME
                outputDir.mkdirs()

                // The fixed name means each save overwrites the previous temp.png.
                activity.imagePath = MyApplication.TEMP_FOLDER_NAME
                    .toString() + File.separator + "temp.png"
                activity.tempFile = File(activity.imagePath)

                // Any older file is deleted first, so the new PNG starts from an empty file.
                if (activity.tempFile!!.exists()) {
                    activity.tempFile!!.delete()
                    try {
                        activity.tempFile!!.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        activity.tempFile!!.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                try {
                    val outputStream =
                        BufferedOutputStream(FileOutputStream(activity.tempFile))
                    outputStream.use {
                        // PNG ignores the quality value of 100; a false return is turned into an
                        // exception so the catch below removes the file.
                        if (!outputBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) throw IOException("PNG not written")
                        outputStream.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed write leaves no file, so the check below sets no result.
                    activity.tempFile!!.delete()
                }
            }

            // Return the file URI to the previous activity
            val resultFile = File(this@BeautyWhiteActivity.imagePath)
            // Without edits the caller gets its own input file back with result 0. If the file
            // does not exist, no result is set and the screen stays open.
            if (resultFile.exists()) {
                val resultUri = Uri.fromFile(resultFile)
                val resultIntent = Intent()
                resultIntent.setData(resultUri)
                if (this@BeautyWhiteActivity.hasEdits) {
                    this@BeautyWhiteActivity.setResult(resultCodeEdited, resultIntent)
                } else {
                    this@BeautyWhiteActivity.setResult(0, resultIntent)
                }
                this@BeautyWhiteActivity.hasEdits = false
                this@BeautyWhiteActivity.finish()
            }
        }
    }

    /**
     * Only switches panMode on; the whiten and erase buttons switch it off again.
     */
    inner class ZoomClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            if (!this@BeautyWhiteActivity.panMode) {
                this@BeautyWhiteActivity.panMode = true
                this@BeautyWhiteActivity.touchImageView!!.setPan(false)
            }
        }
    }

    /**
     * Any touch, even a pan, counts as an edit.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        hasEdits = true
        val touchedView = view as ImageViewTouchAndDraw
        touchedView.setScaleType(ImageView.ScaleType.MATRIX)
        // Both layers get the same event, so they zoom and pan together and stay aligned.
        if (panMode) {
            drawViewBase!!.setScaleType(ImageView.ScaleType.MATRIX)
            try {
                drawViewBase!!.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE)
                drawViewOverlay!!.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE)
                drawViewBase!!.onTouchEvent(event)
                return touchedView.onTouchEvent(event)
            } catch (ignored: IllegalArgumentException) {
            }
        } else {
            // Builds a matrix that maps view coordinates to bitmap pixels, for an image matrix
            // that only scales and translates. Example: scale 2 and translation (100, 50) turn
            // view point (300, 250) into (200, 200) after translating, then into (100, 100) after
            // scaling by 0.5, which is the pixel the matrix maps back to (300, 250).
            val translationMatrix = Matrix()
            val imageMatrix = Matrix(touchedView.getImageMatrix())
            translationMatrix.reset()
            val transformValues = FloatArray(9)
            imageMatrix.getValues(transformValues)
            val offsetX = -transformValues[Matrix.MTRANS_X]
            val offsetY = -transformValues[Matrix.MTRANS_Y]
            // After inversion the scale entries hold 1/scale, while the translation was read
            // beforehand.
            imageMatrix.invert(imageMatrix)
            imageMatrix.getValues(transformValues)
            val scaleX = transformValues[Matrix.MSCALE_X]
            val scaleY = transformValues[Matrix.MSCALE_Y]
            translationMatrix.postTranslate(offsetX, offsetY)
            translationMatrix.postScale(scaleX, scaleY)
            maskCanvas!!.setMatrix(translationMatrix)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val eventX = event.x
                    val eventY = event.y
                    strokePath!!.reset()
                    strokePath!!.moveTo(eventX, eventY)
                    lastX = eventX
                    lastY = eventY
                    // Each stroke brushes at 55 pixels wide.
                    maskPaint!!.setStrokeWidth(55f)
                }
                MotionEvent.ACTION_MOVE -> {
                    val touchX = event.x
                    val touchY = event.y
                    val deltaX = abs(touchX - lastX)
                    val deltaY = abs(touchY - lastY)
                    // Movements under one pixel on both axes are ignored, so the curve is not
                    // flooded with tiny segments.
                    if (deltaX >= 1.0f || deltaY >= 1.0f) {
                        // The curve runs from the previous midpoint to the new midpoint, with the
                        // last touch point as control. Example: last (10, 10) and touch (20, 14)
                        // end the segment at (15, 12).
                        strokePath!!.quadTo(lastX, lastY, (lastX + touchX) / 2.0f, (lastY + touchY) / 2.0f)
                        maskCanvas!!.drawPath(strokePath!!, maskPaint!!)
                        // Restarting at the midpoint means each segment is drawn onto the mask
                        // only once, instead of the whole path being redrawn over earlier strokes.
                        strokePath!!.reset()
                        strokePath!!.moveTo((lastX + touchX) / 2.0f, (lastY + touchY) / 2.0f)
                        lastX = touchX
                        lastY = touchY
                    }
                }
                MotionEvent.ACTION_UP -> strokePath!!.reset()
            }
            // Reassigns the mask so the view redraws with the new hole.
            touchedView.setImageBitmap(maskBitmap)
            // Returning true keeps MOVE and UP events coming to this listener.
            return true
        }
        // Reached only when a pan-mode touch throws IllegalArgumentException.
        return false
    }

    /**
     * Banner callback that takes no action when an ad loads.
     */
    class BannerAdListener : BannerAdCallback() {
        override fun onAdLoaded() {}
    }
}
