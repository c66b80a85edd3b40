/*
 * Paints one kind of makeup onto a photo. The type from the intent picks the palette, title and
 * region; the region is built from the face landmarks held in BeautyActivity's static fields, and
 * render fills it with the chosen colour. Palette taps re-render at once, the slider only when it
 * is released. Done writes the result as a PNG to a fixed temp file and returns its Uri. If the
 * region can't be built, the screen closes with a toast.
 */
package zaldezo.selfie.photoeditor.accessories.beauty

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colorpicker.ColorAdapter
import ui.ActivityClickListener
import zaldezo.selfie.photoeditor.Ads.application.MyApplication
import zaldezo.selfie.photoeditor.R
import zaldezo.selfie.photoeditor.accessories.beauty.base.BeautyHelper
import zaldezo.selfie.photoeditor.accessories.beauty.base.Face
import zaldezo.selfie.photoeditor.accessories.beauty.base.RecyclerItemClickListener
import zaldezo.selfie.photoeditor.accessories.beauty.base.ResizeImage
import java.io.File
import java.io.FileOutputStream

/**
 * Lip colour, blush or foundation, as BeautyActivity's "isBlushChecked" extra says: the palette
 * colour is laid over the lips, the cheeks or the face found by the hub's detection, at the
 * slider's intensity. Done returns the image as a file Uri with 200 (300 for foundation).
 */
class BeautyLipActivity : AppCompatActivity(), SeekBar.OnSeekBarChangeListener {
    private lateinit var type: BeautyActivity.MakeupType
    private lateinit var originalBitmap: Bitmap
    private lateinit var resultBitmap: Bitmap
    private lateinit var preview: ImageView
    private lateinit var palette: IntArray
    private lateinit var region: Path
    private var colorIndex = 0
    private var intensity = 40

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beauty_lip)
        type = intent.getSerializableExtra("isBlushChecked") as BeautyActivity.MakeupType
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Loaded through ResizeImage against the screen width. This bitmap is never drawn on, so
        // every render starts clean.
        originalBitmap = ResizeImage().getScaledBitmap(intent.getStringExtra("imagePath"), metrics.widthPixels)
        // Any exception while building the Face or the region, such as an index past the
        // landmarks, ends the screen before the views are set up.
        try {
            region = makeupRegion(Face(BeautyActivity.faceLandmarks, BeautyActivity.faceBounds), type)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.find_face, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        palette = when (type) {
            BeautyActivity.MakeupType.LIPCOLOR -> BeautyHelper.colorPaletteLip
            BeautyActivity.MakeupType.BLUSH -> BeautyHelper.colorPaletteBlush
            BeautyActivity.MakeupType.FOUNDATION -> BeautyHelper.colorPaletteFoundation
        }
        findViewById<TextView>(R.id.txtLipHeader).setText(when (type) {
            BeautyActivity.MakeupType.LIPCOLOR -> R.string.beauty_lip
            BeautyActivity.MakeupType.BLUSH -> R.string.beauty_blush
            BeautyActivity.MakeupType.FOUNDATION -> R.string.beauty_foundation
        })
        preview = findViewById(R.id.lipImage)
        val recycler = findViewById<RecyclerView>(R.id.lipRecycleView)
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = ColorAdapter(palette, false)
        recycler.addOnItemTouchListener(RecyclerItemClickListener(this, ColorClickListener()))
        val seekBar = findViewById<SeekBar>(R.id.lipSeekBar)
        seekBar.max = 100
        seekBar.progress = intensity
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActivityClickListener(this))
        findViewById<ImageView>(R.id.linLipDone).setOnClickListener { save() }
        render()
    }

    private fun render() {
        // A fresh mutable copy each time, so a change of colour or intensity replaces the old
        // makeup instead of stacking on it.
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = palette[colorIndex]
        // Maps 0..100 to 0..255 in integer steps: the default 40 gives 102.
        paint.alpha = intensity * 255 / 100
        // Lips get a 2 px blur and keep a fairly sharp edge; blush and foundation get 12 px, a
        // much softer edge.
        paint.maskFilter = BlurMaskFilter(if (type == BeautyActivity.MakeupType.LIPCOLOR) 2f else 12f, BlurMaskFilter.Blur.NORMAL)
        Canvas(resultBitmap).drawPath(region, paint)
        preview.setImageBitmap(resultBitmap)
    }

    private fun save() {
        val folder = MyApplication.TEMP_FOLDER_NAME
        folder.mkdirs()
        val file = File(folder, "temp.png")
        // The same temp.png is overwritten on each save; the PNG format ignores the quality value.
        FileOutputStream(file).use { resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result code tells the caller which kind came back: 300 for foundation, 200 for lips
        // and blush.
        val code = if (type == BeautyActivity.MakeupType.FOUNDATION) 300 else 200
        setResult(code, Intent().setData(Uri.fromFile(file)))
        finish()
    }

    inner class ColorClickListener : RecyclerItemClickListener.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            colorIndex = position
            render()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only stores the value; render waits for the release in onStopTrackingTouch, so dragging
        // doesn't redraw.
        intensity = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        render()
    }

    companion object {
        /** The back button (ActivityClickListener type 3). */
        @JvmStatic
        fun handleClick(activity: BeautyLipActivity, view: View) {
            activity.onBackPressed()
        }

        private fun mean(vararg points: PointF) = PointF(points.sumOf { it.x.toDouble() }.toFloat() / points.size,
            points.sumOf { it.y.toDouble() }.toFloat() / points.size)

        /**
         * Lips: the outer lip outline less the inner one. Blush: a round patch on each cheek,
         * between the jaw, the lower eyelid and the nose. Foundation: the jaw line closed by the
         * rounded forehead above it, less the eyes and the mouth.
         */
        fun makeupRegion(face: Face, type: BeautyActivity.MakeupType): Path {
            val path = Path()
            // EVEN_ODD turns any shape inside another into a hole: the inner lip inside the outer
            // lip, or the eyes and mouth inside the face.
            path.fillType = Path.FillType.EVEN_ODD
            // Indexes 0, 8 and 16 are used below, so the jaw needs at least 17 points; with fewer,
            // the index throws and onCreate closes the screen.
            val jaw = face.jawLandmarks.map { it.point }
            when (type) {
                BeautyActivity.MakeupType.LIPCOLOR -> {
                    path.addPath(BeautyHelper.drawPath(face.outerLipLandmarks))
                    path.addPath(BeautyHelper.drawPath(face.innerLipLandmarks))
                }
                BeautyActivity.MakeupType.BLUSH -> {
                    // The radius is one ninth of the distance between jaw[0] and jaw[16]: 450 px
                    // apart gives 50 px circles.
                    val radius = Math.hypot((jaw[16].x - jaw[0].x).toDouble(), (jaw[16].y - jaw[0].y).toDouble()).toFloat() / 9
                    // Each cheek centre is the average of a jaw point, an eye point and an outer
                    // lip point on that side.
                    val left = mean(jaw[1], face.leftEyeLandmarks[5].point, face.outerLipLandmarks[0].point)
                    val right = mean(jaw[15], face.rightEyeLandmarks[4].point, face.outerLipLandmarks[6].point)
                    path.addCircle(left.x, left.y, radius, Path.Direction.CW)
                    path.addCircle(right.x, right.y, radius, Path.Direction.CW)
                }
                BeautyActivity.MakeupType.FOUNDATION -> {
                    // Raises the top above the highest jaw point by a third of the span down to
                    // jaw[8]: highest 200 and jaw[8] at 500 give 100.
                    val top = jaw.minOf { it.y } - (jaw[8].y - jaw.minOf { it.y }) / 3
                    val temples = (jaw[0].y + jaw[16].y) / 2
                    path.moveTo(jaw[0].x, jaw[0].y)
                    jaw.forEach { path.lineTo(it.x, it.y) }
                    // The oval spans jaw[0].x to jaw[16].x and is centred vertically on temples.
                    // From 0 degrees, the -180 sweep draws its upper half from the right end to
                    // the left, after a line from the last jaw point, and close returns to jaw[0].
                    // With temples 200 and top 100, the oval spans y 100 to 300.
                    path.arcTo(RectF(jaw[0].x, top, jaw[16].x, 2 * temples - top), 0f, -180f)
                    path.close()
                    path.addPath(BeautyHelper.drawPath(face.leftEyeLandmarks))
                    path.addPath(BeautyHelper.drawPath(face.rightEyeLandmarks))
                    path.addPath(BeautyHelper.drawPath(face.outerLipLandmarks))
                }
            }
            return path
        }
    }
}
