/*
 * Static helpers for the eye tools and the make-up colour lists. drawPath turns landmarks into a
 * closed outline. brightenEyes and removeDarkCircles lighten pixels through a colour-matrix filter
 * drawn under a clip. enlargeEyes remaps pixels radially around the eye's centre.
 * eyeColorBlendMultiply recolours a mask's pixel array in place. Each method works only on the
 * canvases, bitmaps and paints it is given; the Paint passed in keeps the colour filter that was
 * set on it.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.List;

/** The eye retouch operations and the make-up palettes. */
public class BeautyHelper {
    /**
     * Every palette entry is an opaque ARGB int, with 0xFF in the alpha byte.
     */
    public static final int[] colorPaletteEyeColor = {0xFF3A7BD5, 0xFF2E8B57, 0xFF8B5A2B, 0xFF9E7B4F,
            0xFF708090, 0xFF7B68EE, 0xFF40E0D0, 0xFF556B2F};
    public static final int[] colorPaletteLip = {0xFFC2185B, 0xFFD32F2F, 0xFFAD1457, 0xFF8E2431,
            0xFFE57373, 0xFFF06292, 0xFF6A1B4D};
    public static final int[] colorPaletteBlush = {0xFFF48FB1, 0xFFFF8A80, 0xFFE57373, 0xFFFFAB91,
            0xFFCE93D8};
    public static final int[] colorPaletteFoundation = {0xFFF3D3BD, 0xFFE8BE9F, 0xFFD9A683,
            0xFFC68B62, 0xFF9C6644};

    /** A closed outline through the landmarks, in photo coordinates. */
    public static Path drawPath(List<Landmark> landmarks) {
        Path path = new Path();
        // The first landmark starts the outline and each later one adds a straight edge. An empty
        // list gives an empty path.
        for (int i = 0; i < landmarks.size(); i++) {
            if (i == 0) path.moveTo(landmarks.get(i).point.x, landmarks.get(i).point.y);
            else path.lineTo(landmarks.get(i).point.x, landmarks.get(i).point.y);
        }
        // Closing adds the edge from the last landmark back to the first, which clipPath needs to
        // get a filled region.
        path.close();
        return path;
    }

    /** Brightens the pixels of src inside the eye outline by amount per channel, onto dst. */
    public static void brightenEyes(Canvas dst, Canvas tmp, Bitmap src, Path eyePath, Rect rect,
                                    Paint paintPath, Paint paintRect, Paint paint, int amount) {
        // The fifth column of each colour row adds amount to R, G and B, and the alpha row is the
        // identity. Results clamp at 255: with amount 30, a channel of 100 becomes 130 and 240
        // becomes 255.
        paintRect.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                1, 0, 0, 0, amount, 0, 1, 0, 0, amount, 0, 0, 1, 0, amount, 0, 0, 0, 1, 0})));
        // save and restore keep the eye clip from limiting later drawing on dst.
        dst.save();
        dst.clipPath(eyePath);
        // The same rect is used as source and destination, so the patch lands unscaled on its own
        // spot. Pixels outside the outline are left as they were in dst.
        dst.drawBitmap(src, rect, rect, paintRect);
        dst.restore();
    }

    /**
     * Magnifies the eye inside rect around the eye's centre: a pixel at distance d of radius r
     * takes the one at d * (1 - s * (1 - (d / r)^2)), s = progress / 100, so the edge stays put.
     */
    public static void enlargeEyes(Canvas dst, Bitmap src, List<Landmark> eye, Rect rect, int progress, Paint paint) {
        int w = rect.width(), h = rect.height();
        float cx = 0, cy = 0;
        for (Landmark l : eye) {
            // Dividing each coordinate before adding gives the mean of the landmarks, which is the
            // eye's centre.
            cx += l.point.x / eye.size();
            cy += l.point.y / eye.size();
        }
        // The radius is the distance from the centre to the nearest side of rect, so the whole
        // circle lies inside the patch.
        float radius = Math.min(Math.min(cx - rect.left, rect.right - cx), Math.min(cy - rect.top, rect.bottom - cy));
        // With a centre on or next to an edge of rect there is no room to magnify, and nothing is
        // drawn.
        if (radius <= 1) return;
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, rect.left, rect.top, w, h);
        float strength = progress / 100f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = rect.left + x - cx, dy = rect.top + y - cy;
                float d = (float) Math.sqrt(dx * dx + dy * dy) / radius;
                // Example with progress 50 (s = 0.5): at d = 0, f = 0.5; at d = 0.5, f = 1 - 0.5 *
                // 0.75 = 0.625; at d = 1 and beyond, f = 1. Inner pixels sample closer to the
                // centre, so the middle is spread outwards.
                float f = d < 1 ? 1 - strength * (1 - d * d) : 1;
                // Clamping keeps a rounded sample position inside the patch, so the lookup in in[]
                // can never leave the array.
                int sx = Math.min(w - 1, Math.max(0, Math.round(cx + dx * f) - rect.left));
                int sy = Math.min(h - 1, Math.max(0, Math.round(cy + dy * f) - rect.top));
                out[y * w + x] = in[sy * w + sx];
            }
        }
        // A new bitmap is built from out on every call and placed at the patch's corner on dst.
        dst.drawBitmap(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888), rect.left, rect.top, paint);
    }

    /**
     * Tints the lens mask in place: each pixel becomes the colour times the mask's level (its
     * alpha), alpha kept, so a second colour replaces the first rather than stacking on it.
     */
    public static void eyeColorBlendMultiply(int[] pix, int color) {
        for (int i = 0; i < pix.length; i++) {
            // The unsigned shift gives the alpha as 0..255 with no sign extension.
            int a = pix[i] >>> 24;
            // Example: a red channel of 200 with a mask alpha of 128 gives 200 * 128 / 255 = 100.
            // Where the alpha is 0 the pixel becomes fully transparent.
            int r = ((color >> 16) & 255) * a / 255, g = ((color >> 8) & 255) * a / 255, b = (color & 255) * a / 255;
            pix[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /** A new copy of the under-eye patch, lightened inside its outline by intensity (0..35). */
    public static Bitmap removeDarkCircles(Canvas tmp, Bitmap bag, Path bagPath, Paint paintPath, Paint paintRect, int intensity) {
        // The filtered result goes into a mutable copy, so bag itself stays unchanged.
        Bitmap out = bag.copy(Bitmap.Config.ARGB_8888, true);
        // Each channel is scaled and then raised: with intensity 20, a channel of 100 becomes 100
        // * 1.2 + 20 = 140, clamped at 255.
        float scale = 1 + intensity / 100f;
        paintRect.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                scale, 0, 0, 0, intensity, 0, scale, 0, 0, intensity, 0, 0, scale, 0, intensity, 0, 0, 0, 1, 0})));
        Canvas canvas = new Canvas(out);
        // The outline is in patch coordinates, matching the draw at 0,0. Outside it the copy keeps
        // the original pixels.
        canvas.clipPath(bagPath);
        canvas.drawBitmap(bag, 0, 0, paintRect);
        return out;
    }
}
