/*
 * Receives a finished edited bitmap; BrushController holds one in its callback field.
 */
package brush;

import android.graphics.Bitmap;

/** Takes an edited image back as the new source. */
public interface FilterCallback {
    void onImageReady(Bitmap bitmap);
}
