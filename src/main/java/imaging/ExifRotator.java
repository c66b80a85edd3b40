/*
 * Turns a bitmap stored in any EXIF orientation upright in one step, by building the matching
 * rotation or mirror matrix.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

public class ExifRotator {
    /** The upright image for an EXIF orientation (rotations and mirrors); 1 returns it as is. */
    public static Bitmap rotate(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setScale(1, -1); break;
            // postScale mirrors after rotating, which flips the image across its main diagonal.
            // Mirroring first would flip it across the other diagonal.
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90); break;
            // Normal, undefined and unknown orientations return the same bitmap, not a copy.
            default: return bitmap;
        }
        // Filtering smooths the resampling. A 90 or 270 degree turn swaps the dimensions, so 4000
        // by 3000 becomes 3000 by 4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
