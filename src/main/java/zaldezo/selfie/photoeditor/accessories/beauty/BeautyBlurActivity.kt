/*
 * Lets the user paint a blur onto a photo and paint it away again, then saves the result as a PNG
 * and returns its Uri. Two stacked ImageViewTouchAndDraw views do the work: the lower one shows
 * either the blurred copy or the original, and the upper one shows resultBitmap, which touch
 * strokes make transparent so the lower image shows through. applyBlurMode flattens both layers
 * into a fresh resultBitmap before it swaps the lower image, so earlier strokes survive a change
 * of tool or blur strength. onCreate scales the source, builds the blurred copy and the erasing
 * paint, and the Done handler composes the layers and writes them to a temp file.
 */
package zaldezo.selfie.photoeditor.accessories.beauty

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Bitmap.Config
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Paint.Cap
import android.graphics.Paint.Join
import android.graphics.Paint.Style
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.Ads.ads.bannerAds.BannerAdView
import zaldezo.selfie.photoeditor.Ads.application.MyApplication
import zaldezo.selfie.photoeditor.accessories.beauty.base.ResizeImage
import zaldezo.selfie.photoeditor.accessories.beauty.draw.ImageViewTouchAndDraw
import app.adload.BannerAdCallback
import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import ui.ActivityClickListener
import app.ads2.AdManager
import zaldezo.selfie.photoeditor.activity.ActivityFinisher
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BeautyBlurActivity : AppCompatActivity(), OnTouchListener,
    OnSeekBarChangeListener {
    /**
     * Path of the source image from the launching intent. Done replaces it with the temp file path
     * when there are changes to save.
     */
    private var imagePath: String? = null
    lateinit var eraseLayout: LinearLayout
    lateinit var mainBlurLayout: LinearLayout
    lateinit var zoomLayout: LinearLayout
    /**
     * Upper layer; it receives the touches and shows resultBitmap.
     */
    lateinit var eraseDrawView: ImageViewTouchAndDraw
    /**
     * Lower layer; it shows blurredBitmap in main mode and originalBitmap in erase mode.
     */
    lateinit var mainDrawView: ImageViewTouchAndDraw
    lateinit var opacityView: ImageView
    /**
     * Last seek bar value. It is only acted on when the user lifts the thumb.
     */
    private var progress = 0
    lateinit var seekBar: SeekBar
    lateinit var doneView: ImageView
    lateinit var eraseBlurView: ImageView
    lateinit var mainBlurView: ImageView
    lateinit var eraseLabel: TextView
    lateinit var mainLabel: TextView

    /**
     * Set by any touch or tool switch. It decides whether Done writes a file and which result code
     * it returns.
     */
    private var changed = false
    /**
     * Result code sent back with the saved image's Uri when something changed.
     */
    private val resultSaved = 400

    /**
     * True only between setup in onCreate and the first applyBlurMode call, which then uses
     * display() instead of flattening.
     */
    private var firstDraw = false
    /**
     * Set by the zoom tool and cleared by the main and erase tools. While it is set, touches pan
     * and zoom instead of painting.
     */
    private var panMode = false
    /**
     * Mode 1 puts the blurred image under the upper layer. Mode 2, written as a literal, puts the
     * original there.
     */
    private val modeMain = 1
    private var blurredBitmap: Bitmap? = null

    /**
     * Scratch bitmap for flattening. It is recycled on each flatten and in onDestroy.
     */
    private var composedBitmap: Bitmap? = null

    /**
     * Previous touch point in view coordinates. It serves as the control point of the next curve
     * segment.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Size of the scaled original. All working bitmaps share it, so drawing them at 0,0 lines them
     * up.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    private var resultBitmap: Bitmap? = null

    /**
     * Holds only the segment being drawn. It is reset after each drawPath.
     */
    private lateinit var strokePath: Path
    private lateinit var strokePaint: Paint
    /**
     * Draws into resultBitmap. A new one is made on each flatten, and onTouch sets its matrix on
     * every event.
     */
    private lateinit var resultCanvas: Canvas
    private lateinit var composeCanvas: Canvas
    /**
     * Scaled source image. Nothing draws on it; it is the base for every blur and for mode 2.
     */
    private var originalBitmap: Bitmap? = null


    public override fun onCreate(savedInstanceState: Bundle?) {
        // Applies the stored language choice before the layout is inflated.
        val prefs: SharedPreferences = getSharedPreferences("language_change", Context.MODE_PRIVATE)
        AdManager.setLocale(
            prefs.getString(
                "check_language",
                ""
            ), this
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beauty_blur)
        Analytics.logEvent(this, "BeautyBlurActivity", Bundle())

        val bannerContainer = findViewById<FrameLayout>(R.id.relative_bottom1)
        // The banner is requested only with a network connection; otherwise its container is
        // hidden.
        if (AdManager.isNetworkAvailable(this)) {
            if ("YOUR_BANNER_AD_UNIT_ID" != "") {
                val bannerAdView = findViewById<BannerAdView>(
                    R.id.bannerView
                )
                bannerAdView.loadBanner(
                    this, "YOUR_BANNER_AD_UNIT_ID",
                    BannerAdListener()
                )
            } else {
                bannerContainer.visibility = View.GONE
            }
        } else {
            bannerContainer.visibility = View.GONE
        }

        imagePath = intent.getStringExtra("imagePath")
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val resizeImage = ResizeImage()
        val size = metrics.widthPixels
        // The image is scaled with the screen width in pixels as the size. A null result throws
        // here through the !! operator.
        originalBitmap = resizeImage.getScaledBitmap(imagePath, size)!!
        imageWidth = originalBitmap!!.width
        imageHeight = originalBitmap!!.height

        zoomLayout = findViewById(R.id.linBlurZoom)
        mainBlurLayout = findViewById(R.id.linMainBlur)
        eraseLayout = findViewById(R.id.linEraseBlur)
        mainDrawView = findViewById(R.id.blurView1)
        eraseDrawView = findViewById(R.id.blurView2)
        opacityView = findViewById(R.id.img_opacity)
        doneView = findViewById(R.id.linearDone)

        eraseDrawView.setOnTouchListener(this)
        seekBar = findViewById(R.id.seekbarBlur)
        seekBar.setOnSeekBarChangeListener(this)
        // Progress is set before max, so 70 fits under the default maximum. Max then becomes 70,
        // so the first blur uses the strongest radius the bar allows.
        val initialProgress = 70
        seekBar.progress = initialProgress
        seekBar.max = 70
        seekBar.visibility = View.GONE
        blurredBitmap = blurBitmap(originalBitmap!!, initialProgress)

        // Alpha 0 with DST_IN multiplies the destination by the stroke's alpha, so each stroke
        // clears the upper layer and reveals the lower one. The blur mask feathers the stroke edge
        // so border pixels are only partly cleared. The 55 width is scaled by the canvas matrix
        // set in onTouch.
        strokePaint = Paint()
        strokePaint.alpha = 0
        strokePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        strokePaint.isAntiAlias = true
        strokePaint.strokeJoin = Join.ROUND
        strokePaint.strokeCap = Cap.ROUND
        strokePaint.style = Style.STROKE
        strokePaint.strokeWidth = 55f
        strokePaint.maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
        strokePaint.isFilterBitmap = false
        strokePath = Path()

        // resultBitmap starts as a full copy of the original, so nothing looks blurred until the
        // user paints.
        resultBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Config.ARGB_8888)
        resultCanvas = Canvas()
        resultCanvas.setBitmap(resultBitmap)
        resultCanvas.drawBitmap(originalBitmap!!, 0f, 0f, null)
        // With firstDraw set, applyBlurMode takes its display branch and puts the blurred image
        // under resultBitmap.
        firstDraw = true
        applyBlurMode(0, modeMain)

        val zoomIconView = findViewById<ImageView>(R.id.imgBlurZoom)
        mainBlurView = findViewById(R.id.imgMainBlur)
        eraseBlurView = findViewById(R.id.imgEraseBlur)
        val zoomTextView = findViewById<TextView>(R.id.txtBlurZoom)
        mainLabel = findViewById(R.id.txtMainBlur)
        eraseLabel = findViewById(R.id.txtEraseBlur)

        // The seek bar was hidden during setup and is shown once the layers are in place.
        seekBar.visibility = View.VISIBLE
        mainBlurLayout.setOnClickListener(MainBlurClickListener())
        eraseLayout.setOnClickListener(EraseBlurClickListener())
        doneView.setOnClickListener(DoneClickListener())
        zoomLayout.setOnClickListener(ZoomBlurClickListener())

        // Marks the main blur tool as active at start.
        mainBlurView.setImageResource(R.drawable.blur_i1)
        mainLabel.setTextColor(resources.getColor(R.color.howercolor))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActivityClickListener(this))
    }

    override fun onBackPressed() {
        ActivityFinisher.finishAll()
        // Leaving this way returns RESULT_CANCELED with an empty Intent.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()

        // Each working bitmap is recycled only if it exists and is not already recycled. Its field
        // is then nulled, so a second pass skips it.
        val rb = resultBitmap
        if (rb != null && !rb.isRecycled) {
            rb.recycle()
            resultBitmap = null
            System.gc()
        }
        val cb = composedBitmap
        if (cb != null && !cb.isRecycled) {
            cb.recycle()
            composedBitmap = null
            System.gc()
        }

        val bb = blurredBitmap
        if (bb != null && !bb.isRecycled) {
            bb.recycle()
            blurredBitmap = null
            System.gc()
        }

        val ob = originalBitmap
        if (ob != null && !ob.isRecycled) {
            ob.recycle()
            originalBitmap = null
            System.gc()
        }
    }

    // Stack blur: a horizontal pass into the colour arrays, then a vertical pass back into the pixels
    private fun blurBitmap(origin: Bitmap, radius: Int): Bitmap? {
        // The copy is made before the radius check. A radius below 1 returns null, and
        // onStopTrackingTouch raises 0 to 1 to avoid that.
        val bitmap = origin.copy(origin.config, true)
        if (radius < 1) {
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        val pixelCount = width * height
        val pixels = IntArray(pixelCount)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val maxXIndex = width - 1
        val maxYIndex = height - 1
        // Window width 2r+1; for the starting radius 70 that is 141 samples.
        val blurredAreaSize = radius + radius + 1
        val redIntArray = IntArray(pixelCount)
        val greenIntArray = IntArray(pixelCount)
        val blueIntArray = IntArray(pixelCount)
        val maxSize = Math.max(width, height)
        val indexArray = IntArray(maxSize)
        var i: Int
        // The divisor is ((2r+2)/2)² = (r+1)², the sum of the triangular weights 1..r+1..1. For r
        // = 1 the weights 1,2,1 sum to 4 = (1+1)².
        var divisor = (blurredAreaSize + 1) shr 1
        divisor *= divisor
        // Lookup table for sum/divisor. A weighted sum is at most 255·(r+1)², so every index stays
        // below 256·divisor.
        val divideTable = IntArray(256 * divisor)
        i = 0
        while (i < divideTable.size) {
            divideTable[i] = i / divisor
            i++
        }
        // Circular buffer of the RGB samples currently in the window, one slot per offset.
        val stack: Array<IntArray> = Array(blurredAreaSize) { IntArray(3) }
        val radiusPlusOne = radius + 1
        var pixelColor: Int
        var readPixelColor: Int
        var stackStart: Int
        var sir: IntArray
        // The add sums hold the weighted total. The stack sums hold the left half plus the centre,
        // which leaves as the window moves. The input sums hold the right half, which is arriving.
        var sumRedAddColor: Int
        var sumGreenAddColor: Int
        var sumBlueAddColor: Int
        var sumRedInputColor: Int
        var sumGreenInputColor: Int
        var sumBlueInputColor: Int
        var sumRedStackColor: Int
        var sumGreenStackColor: Int
        var sumBlueStackColor: Int
        var x: Int
        var y: Int
        var rowIndex = 0
        var rowStart = 0

        y = 0
        while (y < height) {
            sumRedAddColor = 0
            sumGreenAddColor = 0
            sumBlueAddColor = 0
            sumRedInputColor = 0
            sumGreenInputColor = 0
            sumBlueInputColor = 0
            sumRedStackColor = 0
            sumGreenStackColor = 0
            sumBlueStackColor = 0

            var radiusNegative = -radius
            while (radiusNegative <= radius) {
                // Offsets are clamped to the row, so the left edge repeats the first pixel. With r
                // = 2 at a row start, offsets -2, -1 and 0 all read pixel 0.
                val seedIndex = Math.min(maxXIndex, Math.max(radiusNegative, 0)) + rowIndex
                sir = stack[radiusNegative + radius]
                pixelColor = pixels[seedIndex]
                // The masks and shifts split the pixel into its 8-bit red, green and blue values.
                sir[0] = (pixelColor and 16711680) shr 16
                sir[1] = (pixelColor and 65280) shr 8
                sir[2] = pixelColor and 255
                // The centre sample weighs r+1 and the two window ends weigh 1.
                val weight = radiusPlusOne - Math.abs(radiusNegative)
                sumRedAddColor += sir[0] * weight
                sumGreenAddColor += sir[1] * weight
                sumBlueAddColor += sir[2] * weight
                // Positive offsets start in the incoming sums; the centre and the left side start
                // in the outgoing sums.
                if (radiusNegative > 0) {
                    sumRedInputColor += sir[0]
                    sumGreenInputColor += sir[1]
                    sumBlueInputColor += sir[2]
                } else {
                    sumRedStackColor += sir[0]
                    sumGreenStackColor += sir[1]
                    sumBlueStackColor += sir[2]
                }
                radiusNegative++
            }
            // stackStart marks the centre slot of the circular buffer.
            stackStart = radius
            x = 0
            while (x < width) {
                // The table turns the weighted sum into the average for this pixel, stored by its
                // linear index.
                redIntArray[rowIndex] = divideTable[sumRedAddColor]
                greenIntArray[rowIndex] = divideTable[sumGreenAddColor]
                blueIntArray[rowIndex] = divideTable[sumBlueAddColor]
                // Moving one step right lowers every weight on the left half and centre by 1, so
                // their plain sum is subtracted.
                sumRedAddColor -= sumRedStackColor
                sumGreenAddColor -= sumGreenStackColor
                sumBlueAddColor -= sumBlueStackColor
                // This slot holds the window's leftmost sample. It is removed from the outgoing
                // sums and reused for the incoming pixel.
                sir = stack[(stackStart - radius + blurredAreaSize) % blurredAreaSize]
                sumRedStackColor -= sir[0]
                sumGreenStackColor -= sir[1]
                sumBlueStackColor -= sir[2]
                if (y == 0) {
                    // The column that enters next, clamped to the last column. It is filled on the
                    // first row only and reused for every row, since all rows have the same width.
                    indexArray[x] = Math.min(x + radiusPlusOne, maxXIndex)
                }
                // rowStart is the offset of the current row start, so this reads the clamped
                // right-edge pixel of the same row.
                readPixelColor = pixels[indexArray[x] + rowStart]
                sir[0] = (readPixelColor and 16711680) shr 16
                sir[1] = (readPixelColor and 65280) shr 8
                sir[2] = readPixelColor and 255
                sumRedInputColor += sir[0]
                sumGreenInputColor += sir[1]
                sumBlueInputColor += sir[2]
                // Each weight on the right half rises by 1 as the window moves, so the incoming
                // sum is added.
                sumRedAddColor += sumRedInputColor
                sumGreenAddColor += sumGreenInputColor
                sumBlueAddColor += sumBlueInputColor
                // The centre advances. The new centre sample moves from the incoming sums to the
                // outgoing sums.
                stackStart = (stackStart + 1) % blurredAreaSize
                sir = stack[stackStart % blurredAreaSize]
                sumRedStackColor += sir[0]
                sumGreenStackColor += sir[1]
                sumBlueStackColor += sir[2]
                sumRedInputColor -= sir[0]
                sumGreenInputColor -= sir[1]
                sumBlueInputColor -= sir[2]
                rowIndex++
                x++
            }
            // rowIndex has already advanced by width during the row, and rowStart keeps pace with
            // it.
            rowStart += width
            y++
        }

        // The vertical pass reads the horizontal results from the colour arrays and writes the
        // final colours into pixels.
        x = 0
        while (x < width) {
            sumRedAddColor = 0
            sumGreenAddColor = 0
            sumBlueAddColor = 0
            sumRedInputColor = 0
            sumGreenInputColor = 0
            sumBlueInputColor = 0
            sumRedStackColor = 0
            sumGreenStackColor = 0
            sumBlueStackColor = 0
            // yi starts r rows above the image. max(0, yi) then clamps the top seeds to row 0.
            var yi = -radius * width
            var vmIndex: Int
            var rbs: Int
            rowIndex = -radius
            while (rowIndex <= radius) {
                vmIndex = Math.max(0, yi) + x
                sir = stack[rowIndex + radius]
                sir[0] = redIntArray[vmIndex]
                sir[1] = greenIntArray[vmIndex]
                sir[2] = blueIntArray[vmIndex]
                rbs = radiusPlusOne - Math.abs(rowIndex)
                sumRedAddColor += redIntArray[vmIndex] * rbs
                sumGreenAddColor += greenIntArray[vmIndex] * rbs
                sumBlueAddColor += blueIntArray[vmIndex] * rbs
                if (rowIndex > 0) {
                    sumRedInputColor += sir[0]
                    sumGreenInputColor += sir[1]
                    sumBlueInputColor += sir[2]
                } else {
                    sumRedStackColor += sir[0]
                    sumGreenStackColor += sir[1]
                    sumBlueStackColor += sir[2]
                }
                // yi stops advancing at the last row. A radius larger than the height therefore
                // repeats the bottom row instead of reading past it.
                if (rowIndex < maxYIndex) {
                    yi += width
                }
                rowIndex++
            }
            vmIndex = x
            stackStart = radius
            y = 0
            while (y < height) {
                // keep the alpha channel, replace the colour channels
                pixels[vmIndex] = pixels[vmIndex] and -0x1000000 or (divideTable[sumRedAddColor] shl 16) or (divideTable[sumGreenAddColor] shl 8) or divideTable[sumBlueAddColor]
                sumRedAddColor -= sumRedStackColor
                sumGreenAddColor -= sumGreenStackColor
                sumBlueAddColor -= sumBlueStackColor
                sir = stack[(stackStart - radius + blurredAreaSize) % blurredAreaSize]
                sumRedStackColor -= sir[0]
                sumGreenStackColor -= sir[1]
                sumBlueStackColor -= sir[2]
                if (x == 0) {
                    // Here the array holds the row offset (y+r+1, clamped to the last row) × width
                    // of the pixel entering from below. It is filled in column 0 and reused for
                    // the other columns.
                    indexArray[y] = Math.min(y + radiusPlusOne, maxYIndex) * width
                }
                rbs = x + indexArray[y]
                sir[0] = redIntArray[rbs]
                sir[1] = greenIntArray[rbs]
                sir[2] = blueIntArray[rbs]
                sumRedInputColor += sir[0]
                sumGreenInputColor += sir[1]
                sumBlueInputColor += sir[2]
                sumRedAddColor += sumRedInputColor
                sumGreenAddColor += sumGreenInputColor
                sumBlueAddColor += sumBlueInputColor
                stackStart = (stackStart + 1) % blurredAreaSize
                sir = stack[stackStart]
                sumRedStackColor += sir[0]
                sumGreenStackColor += sir[1]
                sumBlueStackColor += sir[2]
                sumRedInputColor -= sir[0]
                sumGreenInputColor -= sir[1]
                sumBlueInputColor -= sir[2]
                vmIndex += width
                y++
            }
            x++
        }

        // Only the colour channels changed, so the copy keeps the source's alpha.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    override fun onProgressChanged(
        seekBar: SeekBar,
        value: Int,
        fromUser: Boolean
    ) {
        // Only stored here; the costly blur waits for onStopTrackingTouch.
        progress = value
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // A radius of 0 would make blurBitmap return null, so it is raised to 1.
        if (progress == 0) {
            progress = 1
        }
        // Each new blur starts from the original, not from the previous blur.
        val blurred = blurBitmap(originalBitmap!!, progress)
        blurredBitmap = blurred!!.copy(Config.ARGB_8888, true)
        // Flattening first keeps the areas already revealed at the old strength. The new blur then
        // appears only where the user paints next.
        applyBlurMode(1, 1)
    }

    override fun onTouch(
        view: View,
        motionEvent: MotionEvent
    ): Boolean {
        changed = true
        val imageView = view as ImageViewTouchAndDraw

        // When panMode is true, touches are passed to both views for pan and zoom instead of
        // painting. An IllegalArgumentException from that handling falls through to return false.
        if (panMode) {
            // Both views switch to matrix scaling and image mode so they pan and zoom together.
            imageView.scaleType = ImageView.ScaleType.MATRIX

            mainDrawView.scaleType =
                ImageView.ScaleType.MATRIX

            try {
                mainDrawView.drawMode =
                    ImageViewTouchAndDraw.DrawMode.IMAGE

                eraseDrawView.drawMode =
                    ImageViewTouchAndDraw.DrawMode.IMAGE

                mainDrawView.onTouchEvent(motionEvent)
                return imageView.onTouchEvent(motionEvent)

            } catch (e: IllegalArgumentException) {
            }

        } else {
            // map the touch into bitmap coordinates and erase along the stroke
            val tempMatrix = Matrix()
            // Maps view coordinates to bitmap coordinates using only the translation and scale of
            // the image matrix. For a scale of 2 at offset (100,50), a touch at (300,250) becomes
            // ((300-100)·0.5, (250-50)·0.5) = (100,100).
            val viewMatrix = Matrix(imageView.imageMatrix)
            tempMatrix.reset()
            val matrixValues = FloatArray(9)
            viewMatrix.getValues(matrixValues)
            viewMatrix.invert(viewMatrix)
            val inverseValues = FloatArray(9)
            viewMatrix.getValues(inverseValues)
            tempMatrix.postTranslate(-matrixValues[2], -matrixValues[5])
            tempMatrix.postScale(inverseValues[0], inverseValues[4])
            // The path stays in view coordinates, and the canvas matrix moves it onto the bitmap.
            resultCanvas.matrix = tempMatrix

            val action = motionEvent.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    val eventX = motionEvent.x
                    val eventY = motionEvent.y
                    strokePath.reset()
                    strokePath.moveTo(eventX, eventY)
                    lastX = eventX
                    lastY = eventY
                    // The width is reset at the start of each stroke.
                    strokePaint.strokeWidth = 55f
                }

                MotionEvent.ACTION_MOVE -> {
                    val eventX = motionEvent.x
                    val eventY = motionEvent.y
                    val deltaX = Math.abs(eventX - lastX)
                    val deltaY = Math.abs(eventY - lastY)
                    // Moves under 1 pixel on both axes are ignored, so the last point is not
                    // updated for them.
                    if (deltaX >= 1 || deltaY >= 1) {
                        // Draws a curve from the previous midpoint, through the last point, to the
                        // new midpoint, and paints it at once. From last (10,10) to (20,30), the
                        // curve ends at (15,20), where the next segment starts.
                        strokePath.quadTo(lastX, lastY, (eventX + lastX) / 2, (eventY + lastY) / 2)
                        resultCanvas.drawPath(strokePath, strokePaint)
                        strokePath.reset()
                        strokePath.moveTo((eventX + lastX) / 2, (eventY + lastY) / 2)
                        lastX = eventX
                        lastY = eventY
                    }
                }

                MotionEvent.ACTION_UP -> strokePath.reset()
            }

            // Resetting the same bitmap refreshes the view so the new strokes show.
            imageView.setImageBitmap(resultBitmap)
            return true
        }
        return false
    }

    /**
     * Clears the highlight from both tools. Each click handler then highlights its own tool.
     */
    private fun resetToolIcons() {
        mainBlurView.setImageResource(R.drawable.blur_i)
        eraseBlurView.setImageResource(R.drawable.erase_i)
        mainLabel.setTextColor(resources.getColor(R.color.textcolor))
        eraseLabel.setTextColor(resources.getColor(R.color.textcolor))
    }

    /**
     * With lastMode 0 after the first draw, nothing happens. Any mode other than 1 or 2 flattens
     * without swapping the lower image.
     */
    private fun applyBlurMode(lastMode: Int, mode: Int) {
        if (firstDraw) {
            firstDraw = false
            when (mode) {
                modeMain -> {
                    mainDrawView.display(blurredBitmap, true)
                    eraseDrawView.display(resultBitmap, true)
                }

                2 -> {
                    mainDrawView.display(originalBitmap, true)
                    eraseDrawView.display(resultBitmap, true)
                }
            }
        } else if (lastMode != 0) {
            // Flattening stacks the lower image and the upper layer into composedBitmap, so the
            // upper layer becomes opaque and holds exactly what was visible.
            val currentDrawable = mainDrawView.getDrawable() as BitmapDrawable
            val lowerBitmap = currentDrawable.getBitmap()


            val overlayBitmap = (eraseDrawView.getDrawable() as BitmapDrawable).getBitmap()
            val cb: Bitmap? = composedBitmap
            if (cb != null) {
                cb.recycle()
                composedBitmap = null
            }
            composedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Config.ARGB_8888)
            composeCanvas = Canvas()
            composeCanvas.setBitmap(composedBitmap)
            composeCanvas.drawBitmap(lowerBitmap, 0f, 0f, null)
            composeCanvas.drawBitmap(overlayBitmap, 0f, 0f, null)
            val rb: Bitmap? = resultBitmap
            if (rb != null) {
                rb.recycle()
                resultBitmap = null
                // A fresh resultBitmap is made only if one existed, and it is filled with the
                // composite. Strokes after the swap erase this composite to reveal the new lower
                // image.
                resultBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Config.ARGB_8888)
            }

            resultCanvas = Canvas()
            resultCanvas.setBitmap(resultBitmap)
            resultCanvas.drawBitmap(composedBitmap!!, 0f, 0f, null)
            when (mode) {
                modeMain -> {
                    // In mode 1 strokes reveal the blur again; in mode 2 they reveal the original
                    // and so remove blur.
                    mainDrawView.setImageBitmap(blurredBitmap)
                    eraseDrawView.setImageBitmap(resultBitmap)
                    eraseDrawView.setOnTouchListener(this)
                }

                2 -> {
                    mainDrawView.setImageBitmap(originalBitmap)
                    eraseDrawView.setImageBitmap(resultBitmap)
                    eraseDrawView.setOnTouchListener(this)
                }
            }
        }
    }

    /**
     * Banner callback that takes no action when an ad loads.
     */
    internal class BannerAdListener : BannerAdCallback() {

        override fun onAdLoaded() {

        }

    }

    inner class MainBlurClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Flattens the layers and puts the current blurred image underneath, with the strength
            // bar shown.
            resetToolIcons()
            mainBlurView.setImageResource(R.drawable.blur_i1)
            mainLabel.setTextColor(resources.getColor(R.color.howercolor))
            changed = true
            panMode = false
            opacityView.visibility = View.VISIBLE
            seekBar.visibility = View.VISIBLE
            applyBlurMode(1, modeMain)

        }
    }

    inner class EraseBlurClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            resetToolIcons()
            eraseBlurView.setImageResource(R.drawable.erase_i1)
            eraseLabel.setTextColor(resources.getColor(R.color.howercolor))
            // Clears panMode so touches paint again. Passing modeMain as lastMode forces a
            // flatten before switching the lower image to the original.
            panMode = false
            changed = true
            applyBlurMode(modeMain, 2)
            // Blur strength does not apply in this mode, so its controls are hidden.
            opacityView.visibility = View.INVISIBLE
            seekBar.visibility = View.INVISIBLE

        }
    }

    inner class ZoomBlurClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Only turns panning on. The highlighted tool icon stays unchanged.
            seekBar.visibility = View.GONE
            if (!panMode) {
                panMode = true
            }

        }
    }

    inner class DoneClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            seekBar.visibility = View.GONE

            var saveImage: File
            if (changed) {
                // Stacks the lower image and the upper layer into one bitmap the size of the
                // original, so the saved image matches what is on screen.
                val original = originalBitmap!!
                val flattened = Bitmap.createBitmap(original.width, original.height, Config.ARGB_8888)
                val lowerBitmap = (mainDrawView.getDrawable() as BitmapDrawable).getBitmap()
                val bitmapCanvas = Canvas()
                bitmapCanvas.setBitmap(flattened)
                bitmapCanvas.drawBitmap(lowerBitmap, 0f, 0f, null)
                bitmapCanvas.drawBitmap(resultBitmap!!, 0f, 0f, null)
                resultBitmap = flattened
                val tempFolder = MyApplication.TEMP_FOLDER_NAME
                tempFolder.mkdirs()
                val fileName = "temp.png"
                // Always the same temp.png in the temp folder, so each save replaces the earlier
                // file.
                imagePath = MyApplication.TEMP_FOLDER_NAME
                    .toString() + File.separator + fileName

                val outputFile = File(imagePath!!)
                // Any existing file is deleted and recreated before the write. A failure to create
                // it is only logged.
                if (outputFile.exists()) {
                    val deleted = outputFile.delete()
                    try {
                        val created = outputFile.createNewFile()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }

                } else {
                    try {
                        val created = outputFile.createNewFile()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }

                }

                try {
                    val bos = BufferedOutputStream(FileOutputStream(outputFile))
                    // use closes the stream even when compress fails. PNG is lossless, so the
                    // quality value 100 does not affect the output.
                    bos.use {
                        if (!resultBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, bos)) throw IOException("PNG not written")
                        bos.flush()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed write leaves no file, so the check below sets no result.
                    outputFile.delete()
                }
                saveImage = File(imagePath!!)

            } else {
                // With no changes, the result points back at the input image path.
                saveImage = File(imagePath!!)
            }
            // The activity finishes only if the file exists; otherwise it stays open and sets no
            // result.
            if (saveImage.exists()) {
                var selectedImageUri: Uri
                selectedImageUri = Uri.fromFile(saveImage)

                val data = Intent()
                data.data = selectedImageUri
                // Both branches send the Uri. resultSaved marks an edited image and
                // RESULT_CANCELED marks an unchanged one.
                if (changed) {
                    setResult(resultSaved, data)
                } else {
                    setResult(RESULT_CANCELED, data)
                }
                changed = false
                finish()
            }
        }
    }

}
