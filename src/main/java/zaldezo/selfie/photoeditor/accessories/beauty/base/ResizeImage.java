/*
 * Decodes an image file and scales it to the given width, keeping its aspect ratio, into a mutable
 * ARGB_8888 bitmap.
 */
package zaldezo.selfie.photoeditor.accessories.beauty.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a photo and scales it to a width, keeping its aspect: every screen gets the same size. */
public class ResizeImage {
    public Bitmap getScaledBitmap(String path, int width) {
        // decodeFile returns null for a file it cannot read, and the next line then throws.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Example: a 3000 x 4000 photo at width 720 gives height 4000 * 720 / 3000 = 960. The
        // result is never below 1.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
    }
}
