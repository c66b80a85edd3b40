/*
 * Scales bitmaps, and saves a bitmap as a PNG named by the current time in the app's folder under
 * the public Pictures directory.
 */
package imaging;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads2.AppConstants;

public class ImageUtils {
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Filtering smooths the result. The aspect ratio is not kept; the target size is used
        // exactly as given.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the image as Pictures/folderName/yyyyMMdd_HHmmss.png, where Creations lists it. */
    public static File saveToFile(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppConstants.folderName);
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // an IOException.
        dir.mkdirs();
        // The name changes once per second. A second save in the same second reuses the name, and
        // the stream overwrites the earlier file.
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored. try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
