/*
 * A snapshot task for the filter view's render thread. It renders the filtered result if needed,
 * or reuses it, and passes the callback a mutable ARGB_8888 copy.
 */
package brush;

import zaldezo.selfie.photoeditor.accessories.collage.CaptureCallback;
import zaldezo.selfie.photoeditor.accessories.collage.view.PhotoEditorView;

/** On the render thread: hands a copy of the filtered image to the callback. */
public class CaptureRunnable implements Runnable {
    private final PhotoEditorView photoEditorView;
    private final CaptureCallback callback;

    public CaptureRunnable(PhotoEditorView photoEditorView, CaptureCallback callback) {
        this.photoEditorView = photoEditorView;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The copy is separate from the view's result. With an empty config, that result is the
        // source bitmap itself.
        callback.get(photoEditorView.glSurfaceView.getResultBitmap().copy(android.graphics.Bitmap.Config.ARGB_8888, true));
    }
}
