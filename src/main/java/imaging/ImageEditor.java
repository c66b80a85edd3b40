/*
 * Only holds the listener interface through which a dialog returns an edited bitmap to its caller.
 */
package imaging;

import android.graphics.Bitmap;

/** Edits of a collage piece made in a dialog come back through this. */
public final class ImageEditor {
    public interface ImageListener {
        void onImageLoaded(Bitmap bitmap);
    }
}
