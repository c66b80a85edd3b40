/*
 * Holds a task and a one-slot array; get stores the delivered bitmap in slot 0 for whoever shares
 * that array.
 */
package zaldezo.selfie.photoeditor.accessories.collage;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/** Receives the bitmap captured on the render thread for a waiting capture task. */
public class CaptureCallback {
    public final AsyncTask task;
    public final Bitmap[] result;

    public CaptureCallback(AsyncTask task, Bitmap[] result) {
        this.task = task;
        this.result = result;
    }

    public void get(Bitmap bitmap) {
        // result must have at least one element, and each call overwrites the previous bitmap.
        result[0] = bitmap;
    }
}
